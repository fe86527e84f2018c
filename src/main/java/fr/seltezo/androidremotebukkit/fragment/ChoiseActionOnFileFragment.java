/*
 * Shows the actions for one remote file and runs the chosen one. Open and download fetch the file
 * on worker threads, into the temp or the download directory. Cut hands the file to the browser's
 * paste button, and delete removes it and then reloads the listing. The file is kept in a static
 * field, so it survives recreation of the dialog within the process.
 */
package fr.seltezo.androidremotebukkit.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import fr.seltezo.androidremotebukkit.FileItem;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.TransferListener;
import fr.seltezo.androidremotebukkit.Utils;

import java.io.File;
import java.io.IOException;

public class ChoiseActionOnFileFragment extends DialogFragment
{
	public static int ID_NOTIF_DOWNLOAD = 0;
	public static FileItem descriptor;
	
	public ChoiseActionOnFileFragment setFile(FileItem f)
	{
		descriptor = f;
		return this;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(R.array.actions_on_file, new DialogInterface.OnClickListener()
		{
		   // The index must follow the order of R.array.actions_on_file: open, download, cut,
		   // delete.
		   public void onClick(DialogInterface dialog, int index)
		   {
			   if(index == 0)//open
			   {
				   new Thread(){
				        public void run(){
				        	try {
				        		// localFileName runs first, so a server name cannot point outside
				        		// the temp directory; a rejected name ends in the catch below.
				        		File file = new File(Utils.getTempDir(), localFileName(descriptor.getName()));

								// The bare name resolves against the client's current directory,
								// which is the listed one.
								BrowserFragment.ftp.download(descriptor.getName(),file,
										new TransferListener(descriptor.getName(),descriptor.ftpFile.getSize(),TransferListener.ACTION_OPEN_FILE).setDescriptor(descriptor));
							} catch (Exception e) {
								e.printStackTrace();
							}
				        }
				    }.start();
			   }
			   else if(index == 1)//download
			   {
				   new Thread()
				   {
				       public void run()
				       {
				        	try {
				        		File file = new File(Utils.getDownloadDir(),localFileName(descriptor.getName()));

								// Reports progress through a listener built with the download
								// action, and saves the file under the download directory.
								BrowserFragment.ftp.download(	descriptor.getName(),
																file,
																new TransferListener(descriptor.getName(),descriptor.ftpFile.getSize(),TransferListener.ACTION_DOWNLOAD_FILE));
							} catch (Exception e)
				        	{
								e.printStackTrace();
							}
				        }
				    }.start();
			   }
			   else if(index == 2)//cut
			   {
				   // Only marks the file. BrowserFragment's button performs the rename, and its
				   // listing check rejects a name clash.
				   BrowserFragment.fileToMove = descriptor;
				   BrowserFragment.currentBrowser.fab.setImageResource(R.drawable.ic_action_paste);
				   Toast.makeText(Utils.currentActivity, R.string.cuted, Toast.LENGTH_LONG).show();
			   }
			   else if(index == 3)//delete
			   {
				   new Thread(){
					   public void run(){
						   try {
							BrowserFragment.ftp.deleteFile(descriptor.getName());
							// Runs on this worker thread, so the blocking listing is allowed; the
							// toast below follows the refresh.
							BrowserFragment.currentBrowser.loadData(BrowserFragment.currentPath); 
							
							Utils.handler.post(new Runnable()
							{
								public void run(){
									Toast.makeText(Utils.currentActivity, R.string.deleted, Toast.LENGTH_LONG).show();
								}
							});
							
						} catch (Exception e) {
							e.printStackTrace();
							Utils.handler.post(new Runnable()
							{
								public void run(){
									Toast.makeText(Utils.currentActivity, R.string.error_has_occured, Toast.LENGTH_LONG).show();
								}
							});
						}
					}
				   }.start();
			   }
		   }
		}).setTitle(R.string.action);

		return builder.create();
	}

	/**
	 * Accepts only a plain name with no directory part. "plugins.jar" passes, while "../x" and
	 * "a/b" become "x" and "b", differ from the input, and throw. An empty name, "." and ".." are
	 * rejected as well.
	 */
	private static String localFileName(String name) throws IOException
	{
		if(name == null)
			throw new IOException("Invalid file name");
		String local = new File(name).getName();
		if(!local.equals(name) || local.isEmpty() || local.equals(".") || local.equals(".."))
			throw new IOException("Invalid file name: " + name);
		return local;
	}

}
