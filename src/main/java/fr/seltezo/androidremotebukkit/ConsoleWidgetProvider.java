/*
 * Builds home screen console widgets: onUpdate rebuilds every given id through updateAppWidget,
 * which points the widget's list at ConsoleWidgetService and shows the empty view while the list
 * has no rows. updateAppWidget is public and static and needs only a context, the manager and an
 * id.
 */
package fr.seltezo.androidremotebukkit;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

/**
 * Home screen widget listing the console of the server chosen in the settings
 */
public class ConsoleWidgetProvider extends AppWidgetProvider
{
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		for (int appWidgetId : appWidgetIds)
		{
			updateAppWidget(context, appWidgetManager, appWidgetId);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId)
	{
		// the rows come from ConsoleWidgetService, one factory per widget
		Intent intent = new Intent(context, ConsoleWidgetService.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// Intent equality ignores extras, so the intent's own URI is stored as its data to make
		// the intents of different widget ids compare unequal.
		intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

		RemoteViews widget = new RemoteViews(context.getPackageName(), R.layout.console_widget);
		widget.setRemoteAdapter(R.id.console_widget_list, intent);
		widget.setEmptyView(R.id.console_widget_list, R.id.console_widget_empty);

		appWidgetManager.updateAppWidget(appWidgetId, widget);
	}
}
