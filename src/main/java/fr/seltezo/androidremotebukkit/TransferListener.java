/*
 * Follows one FTP data transfer through the ftp4j listener callbacks and mirrors it in a
 * notification, a toast and a horizontal progress dialog, then acts on the finished file according
 * to its download, open or upload kind. Each callback posts its work to Utils.handler. started
 * must come first, because the dialog and notification builder it creates are used by every later
 * callback. Each instance takes a fresh id from a static counter and registers itself in transfers
 * under that id, which also serves as notification id and pending-intent request code.
 */
package fr.seltezo.androidremotebukkit;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import fr.seltezo.androidremotebukkit.fragment.BrowserFragment;
import fr.seltezo.androidremotebukkit.fragment.WebViewFragment;

import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TransferListener implements FTPDataTransferListener {

	public static final String INTENT_ACTION_OPEN_TRANSFER_DIALOG = "open_transfer_dialog";
	public static final String INTENT_TRANSFER_LISTENER_ID = "transfer_listener_id";

	/**
	 * Counter for the next instance id; each constructor takes its value and then increments it,
	 * so ids go 0, 1, 2 in construction order.
	 */
	private static int ID_NOTIF_DOWNLOAD = 0;

	public static int ACTION_OPEN_FILE = 0;
	public static int ACTION_DOWNLOAD_FILE = 1;
	public static int ACTION_UPLOAD_FILE = 2;
	public static int ACTION_CREATE_FILE = 3;
	
	/**
	 * Instances keyed by id; the progress notification's intent carries this id, so the transfer
	 * can be found again from it.
	 */
	public static Map<Integer,TransferListener> transfers = new HashMap<Integer, TransferListener>();

	public ProgressDialog dialog;
	private String fileName;
	private int action;

	/**
	 * Running byte count, added to by the transfer callback and read later by the posted
	 * runnables.
	 */
	private volatile long transfered = 0;
	private long size;

	private NotificationCompat.Builder mBuilder;
	private final int id;
	private FileItem descriptor;

	public TransferListener(String fileName, long size, int action) {
		id = ID_NOTIF_DOWNLOAD++;
		this.size = size;
		this.fileName = fileName;
		this.action = action;
		transfers.put(id, this);
	}

	public TransferListener setDescriptor(FileItem item)
	{
		this.descriptor = item;
		return this;
	}

	@Override
	public void started() {
		Utils.handler.post(new Runnable() {

			@Override
			public void run() {
				// A create action keeps this generic in-progress title.
				int title = R.string.transfer_in_progress;

				if(action == ACTION_OPEN_FILE)
				{
					title = R.string.opening_file;
				}
				else if(action == ACTION_DOWNLOAD_FILE)
				{
					title = R.string.download_file;
				}
				else if(action == ACTION_UPLOAD_FILE)
				{
					title = R.string.uploading;
				}

				mBuilder = new NotificationCompat.Builder(Utils.currentActivity)
				.setSmallIcon(action == ACTION_UPLOAD_FILE ? android.R.drawable.stat_sys_upload : android.R.drawable.stat_sys_download)
				.setContentTitle(Utils.currentActivity.getString(title))
				.setContentIntent(showProgressIntent())
				.setContentText(fileName);
				NotificationManager mNotifyMgr = (NotificationManager) Utils.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
				// The notification and the dialog both exist before any progress arrives; tapping
				// the notification goes through showProgressIntent.
				mNotifyMgr.notify(id, mBuilder.build());
				Toast.makeText(Utils.currentActivity, R.string.transfer_in_progress, Toast.LENGTH_LONG)
				.show();

				dialog = new ProgressDialog(Utils.currentActivity);
				dialog.setTitle(Utils.currentActivity.getString(title));
				dialog.setMessage("");
				dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				dialog.setProgress(0);
				dialog.setMax(100);
				dialog.setCancelable(false);
				dialog.setButton(DialogInterface.BUTTON_NEUTRAL, Utils.currentActivity.getText(android.R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The abort runs on a new thread because it works on the FTP connection;
						// when the abort is reported through aborted, failed dismisses this
						// dialog.
						new Thread()
						{
							@Override
							public void run() {
								try {
									BrowserFragment.ftp.abortCurrentDataTransfer(true);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.start();
					}
				});
				dialog.show();
			}
		});
	}

	@Override
	public void transferred(final int length) {
		transfered += length;
		Utils.handler.post(new Runnable() {

			@Override
			public void run() {
				// Reads the count when the runnable runs, not when it was posted, so the bar may
				// jump ahead. size must be above zero: 512000 of 1024000 bytes gives 51200000 /
				// 1024000 = 50%.
				int percent = (int) ((transfered * 100) / size);
				dialog.setProgress(percent);
				// Sizes are shown in whole kilobytes, truncated: 1536 bytes shows as 1.
				int trans = (int) (transfered / 1024f);
				int total = (int) (size / 1024f);
				dialog.setMessage(trans + "/" + total+ " ko");
			}
		});
	}

	@Override
	public void completed() {
		Utils.handler.post(new Runnable() {

			@Override
			public void run() {
				dialog.dismiss();
				NotificationManager mNotifyMgr = (NotificationManager) Utils.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
				// The progress notification is removed on every successful end; download and
				// upload then post a new one under the same id.
				mNotifyMgr.cancel(id);
				if(ACTION_DOWNLOAD_FILE == action)
				{
					// The downloaded file is in the download dir under its remote name.
					File file = new File(Utils.getDownloadDir(), fileName);
					PendingIntent resultPendingIntent = null;
					try{
						// If building the open intent fails, the pending intent stays null and the
						// done notification has no tap action.
						resultPendingIntent = PendingIntent.getActivity(Utils.currentActivity, 0,Utils.openFileIntent(file),PendingIntent.FLAG_UPDATE_CURRENT);
					} catch(IOException e){ e.printStackTrace();}				

					mBuilder.setContentTitle(Utils.currentActivity.getString(R.string.downloaded_file))
					.setContentIntent(resultPendingIntent)
					.setSmallIcon(android.R.drawable.stat_sys_download_done);
					mNotifyMgr.notify(id, mBuilder.build());
					Toast.makeText(Utils.currentActivity, R.string.downloaded_file, Toast.LENGTH_LONG)
					.show();
				}
				else if(ACTION_CREATE_FILE == action)
				{
					// nothing more to do for a created file
				}
				else if(ACTION_OPEN_FILE == action)
				{
					if(isTextFile())
					{		
						// Text files are shown in the app from the descriptor given to
						// setDescriptor; other files are handed to an external viewer from the
						// temp dir.
						Utils.openFragment(new WebViewFragment().setFile(descriptor));
					}
					else
					{
						File file = new File(Utils.getTempDir(), fileName);
						try {
							Utils.currentActivity.startActivity(Utils.openFileIntent(file));
						} catch (IOException e) {
							e.printStackTrace();
						}								
					}
				}
				else if(ACTION_UPLOAD_FILE == action)
				{
					mBuilder.setContentTitle(Utils.currentActivity.getString(R.string.uploaded_file))
					.setSmallIcon(android.R.drawable.stat_sys_upload_done);
					mNotifyMgr.notify(id, mBuilder.build());
					Toast.makeText(Utils.currentActivity, R.string.uploaded_file, Toast.LENGTH_LONG)
					.show();
				}
			}
		});
	}

	@Override
	public void aborted() {
		// A user cancel is reported the same way as an error.
		failed();
	}

	@Override
	public void failed() {
		Utils.handler.post(new Runnable() {

			@Override
			public void run() {
				dialog.dismiss();
				Toast.makeText(Utils.currentActivity, Utils.currentActivity.getString(R.string.error_has_occured), Toast.LENGTH_LONG)
				.show();				
			}
		});
	}

	public boolean isTextFile()
	{
		// Suffix match after lowercasing, so "Server.LOG" counts as text.
		String n = fileName.toLowerCase();
		return n.endsWith(".txt") || n.endsWith(".log")  || n.endsWith(".bat")  || n.endsWith(".gradle")  || n.endsWith(".java")  || n.endsWith(".xml") ||  n.endsWith(".yml") || n.endsWith(".config") || n.endsWith(".cfg") || n.endsWith(".html") ||  n.endsWith(".xhtml")  || n.endsWith(".sh")  || n.endsWith(".json")  || n.endsWith(".info")  || n.endsWith(".properties") ;
	}

	private PendingIntent showProgressIntent()
	{
		Intent intent = new Intent(Utils.currentActivity,MainActivity.class);
		intent.setAction(INTENT_ACTION_OPEN_TRANSFER_DIALOG);
		intent.putExtra(INTENT_TRANSFER_LISTENER_ID, id);

		// Using id as the request code keeps each transfer's pending intent separate; with one
		// shared code, FLAG_UPDATE_CURRENT would overwrite the extras of an earlier transfer's
		// intent.
		return PendingIntent.getActivity(Utils.currentActivity, id, intent,PendingIntent.FLAG_UPDATE_CURRENT);

	}
}
