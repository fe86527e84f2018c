/*
 * Dialog that creates an empty file or a directory in the FTP folder the browser is showing. The
 * typed name is first checked against the entries of the current browser's FileAdapter; a match
 * shows a toast and stops there. Otherwise a worker thread either creates the directory or uploads
 * a new empty local file with that name, then reloads BrowserFragment.currentPath so the entry
 * appears. The static isDir flag, set through setIsDir before showing, chooses which of the two
 * happens.
 */
package fr.seltezo.androidremotebukkit.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import fr.seltezo.androidremotebukkit.FileAdapter;
import fr.seltezo.androidremotebukkit.FileItem;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.TransferListener;
import fr.seltezo.androidremotebukkit.Utils;

import java.io.File;

/**
 * Dialog to create a new File or Directory on the FTP
 *
 */
public class NewFileFragment extends DialogFragment {

	
	/**
	 * Static, so the value is shared by every instance and kept until setIsDir is called again.
	 */
	public static boolean isDir = false;
	
	public NewFileFragment setIsDir(boolean dir) {
		isDir = dir;
		return this;
	}
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_new_file, null);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setBackgroundColor(getDefinitiveActionBarColor());
        final EditText name = (EditText) rootView.findViewById(R.id.file_name);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        builder.setView(rootView);

    	builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	final String fileName = name.getText().toString();
            	boolean alreadyExist = false;
            	FileItem[] files = ((FileAdapter) BrowserFragment.currentBrowser.listView.getAdapter()).values;
            	for(FileItem file : files) {
            		// The comparison is exact and case-sensitive: "Config.yml" does not match
            		// "config.yml". Null entries in the adapter array are skipped.
            		if(file != null && file.getName().equals(fileName)) {
            			alreadyExist = true;
            			break;
            		}
            	}
            	if(alreadyExist) {
            		Toast.makeText(Utils.currentActivity, R.string.file_already_exists, Toast.LENGTH_LONG).show();
            	} else {
	            	// FTP calls run off the UI thread. A failure shows an error toast.
	            	new Thread() {
	        			public void run() {
	        				if(isDir) {
	        					try {
	        						// The directory is created relative to the FTP client's
	        						// current directory.
	        						BrowserFragment.ftp.createDirectory(fileName);
	        						BrowserFragment.currentBrowser.loadData(BrowserFragment.currentPath);
	        					} catch (Exception e) {
	        						e.printStackTrace();
	        						Utils.handler.post(new Runnable() {
	        							public void run() {
	        								Toast.makeText(Utils.currentActivity, R.string.error_has_occured, Toast.LENGTH_LONG).show();
	        							}
	        						});
	        					}
	        				} else {
		        				File local = new File(Utils.getTempDir(), fileName);
		        				// createNewFile leaves an existing file untouched, so an old temp
		        				// file with this name is deleted first to make sure the uploaded
		        				// file is empty.
		        				if(local.exists())
		        					local.delete();
		    					try {
		        					local.createNewFile();
									// The file was just created, so local.length() is 0 here;
									// upload sends it into the FTP client's current directory.
									BrowserFragment.ftp.upload(local, new TransferListener(local.getName(), local.length(), TransferListener.ACTION_CREATE_FILE));
									BrowserFragment.currentBrowser.loadData(BrowserFragment.currentPath);
								} catch (Exception e) {
									e.printStackTrace();
									Utils.handler.post(new Runnable() {
										public void run() {
											Toast.makeText(Utils.currentActivity, R.string.error_has_occured, Toast.LENGTH_LONG).show();
										}
									});
								}
	        				}
	        			}
	        		}.start();
            	}
            }
        });
        builder.setNegativeButton(android.R.string.cancel,  new DialogInterface.OnClickListener() {
            // Does nothing beyond letting the dialog close.
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        return builder.create();
    }
    

	/**
    * get the color of the action bar; take into acocunte the color given into parameter into the activity
    * and the color chosen by the user
    */
	public int getDefinitiveActionBarColor() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Utils.currentActivity);
		int color = CommonFragment.actionBarColor;
		if(prefs.getBoolean("enable_action_bar_custom", false))
			color = prefs.getInt("key_action_bar_color", 0);
		return color;
	}
}
