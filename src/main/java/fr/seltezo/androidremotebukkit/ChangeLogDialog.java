/*
 * Shows the changelog string resource, parsed as HTML, in an alert dialog with a title and an OK
 * button that only closes it; each call to show builds a new dialog.
 */
package fr.seltezo.androidremotebukkit;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;

/**
 * Dialog showing what changed in this version
 */
public class ChangeLogDialog
{
	private Activity activity;

	public ChangeLogDialog(Activity activity)
	{
		this.activity = activity;
	}

	public void show()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.changelog_title)
				.setMessage(Html.fromHtml(activity.getString(R.string.changelog)))
				.setPositiveButton(android.R.string.ok, null);
		builder.create().show();
	}
}
