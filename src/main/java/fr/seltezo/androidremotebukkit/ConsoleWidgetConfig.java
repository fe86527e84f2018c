package fr.seltezo.androidremotebukkit;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class ConsoleWidgetConfig extends Activity {
	int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	Button configOkButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set the result to CANCELED.  This will cause the widget host to cancel
		// out of the widget placement if they press the back button.
		setResult(RESULT_CANCELED);

		setContentView(R.layout.config);
		configOkButton = (Button)findViewById(R.id.okconfig);
		configOkButton.setOnClickListener(configOkButtonOnClickListener);

		// Find the widget id from the intent. 
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// If they gave us an intent without the widget id, just bail.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}
	}

	private View.OnClickListener configOkButtonOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			final Context context = ConsoleWidgetConfig.this;

			// When the button is clicked, update the widget and return that they
			// clicked OK.
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ConsoleWidgetProvider.updateAppWidget(context, appWidgetManager, mAppWidgetId);
			Toast.makeText(context, 
					"HelloWidgetConfig.onClick(): " + mAppWidgetId, 
					Toast.LENGTH_LONG).show();

			// Make sure we pass back the original appWidgetId
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
			setResult(RESULT_OK, resultValue);
			ConsoleWidgetConfig.this.finish();
		}		
	};
}
