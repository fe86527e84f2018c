/*
 * Browses an FTP server, lists directories, and lets the user move, create and upload files. The
 * client, the current path, the pending move and the latest instance are static, so the file
 * action dialogs can reach them. openCom connects on a worker thread. loadData does the network
 * listing on whatever thread calls it, then posts the adapter swap and the title change to
 * Utils.handler. The floating button toggles between creating a file and pasting a file that was
 * cut.
 */
package fr.seltezo.androidremotebukkit.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.quavolia.filepickerlibrary.FilePickerActivity;
import com.quavolia.filepickerlibrary.enums.ThemeType;
import com.shamanland.fab.FloatingActionButton;

import fr.seltezo.androidremotebukkit.ConnectToServer;
import fr.seltezo.androidremotebukkit.FileAdapter;
import fr.seltezo.androidremotebukkit.FileItem;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.TransferListener;
import fr.seltezo.androidremotebukkit.Utils;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPFile;

import java.io.File;

public class BrowserFragment extends CommonFragment
{
	
	/**
	 * Set by each constructor, so it points at the most recently created browser and not
	 * necessarily the visible one.
	 */
	public static BrowserFragment currentBrowser;
	/**
	 * Stays null until openCom succeeds, and loadData does nothing while it is null.
	 */
	public static FTPClient ftp = null;
	/**
	 * An empty string means the directory reached after login; deeper levels are joined with "/".
	 */
	public static String currentPath = "";
	public ListView listView;
	/**
	 * Set by the cut action of the file dialog; while it is non-null, the main button pastes
	 * instead of creating.
	 */
	public static FileItem fileToMove = null;
	public FloatingActionButton fab;
	
	public BrowserFragment()
	{
		currentBrowser = this;
	}
	
	/**
	 * Clears the path and any pending move, then, when an FTP port is set, closes the previous
	 * server's client and connects a new one off the UI thread.
	 */
	public static void openCom()
	{
		currentPath = "";
		fileToMove = null;
		
		// A port of -1 means no FTP endpoint, so nothing connects and any previous client is kept.
		if(Utils.currentFTPPacket.port != -1)
		{
	
			new Thread(){
				@Override
				public void run()
				{
					try {
						// With false, ftp4j closes without sending QUIT. A failure here is only
						// logged, so the new connection is still attempted.
						if(ftp != null)
							ftp.disconnect(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						ftp = new FTPClient();
						ftp.connect(ConnectToServer.server.getIp(),Utils.currentFTPPacket.port);
						ftp.login(Utils.currentFTPPacket.identifiant, Utils.currentFTPPacket.password);
						// ftp4j sends NOOP after 30 s of idle time, which keeps the session open
						// between user actions.
						ftp.setAutoNoopTimeout(30000);
						// a browser added before the login, as a shortcut opens it, lists now
						if(currentBrowser != null && currentBrowser.isAdded())
							currentBrowser.loadData(currentPath);
					} catch (Exception e) {
						e.printStackTrace();
						// The Toast runs on the UI thread because this code is on a worker thread.
						Utils.handler.post(new Runnable(){
							public void run(){
								Toast.makeText(Utils.currentActivity, R.string.ftp_unable_to_connect, Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}.start();
			
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		Utils.currentActivity.getSupportActionBar().setTitle(R.string.file_manager);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_file_manager, container,false);
		listView = (ListView)rootView.findViewById(R.id.list_files);
		
		// A tap is delegated to the adapter, which decides whether to open a directory or show the
		// file actions.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
			{
				((FileAdapter)listView.getAdapter()).onItemClicked(BrowserFragment.this, position);
			}
		});
		
		fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
		fab.setColor(getDefinitiveActionBarColor());
		fab.setSize(FloatingActionButton.SIZE_NORMAL);
		fab.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				
				if(fileToMove != null)
				{
					// Restores the add icon first, so the button leaves paste mode whatever the
					// outcome.
					fab.setImageResource(R.drawable.ic_action_add_to_queue);
					
					boolean alreadyExist = false;

					// Checks the name against the current listing. Entries may be null for types
					// that are neither file nor directory.
					for(FileItem f : ((FileAdapter) listView.getAdapter()).values)
					{
						if(f != null && f.getName().equals(fileToMove.getName()))
						{
							alreadyExist = true;
							break;
						}
					}
					
					if(!alreadyExist)
					{
						new Thread()
						{
							public void run(){
								try 
								{
									Log.d("goc",fileToMove.getPath()+" : "+ fileToMove.getName());
									// Renaming from the source directory to currentPath moves the
									// file across directories on the server.
									ftp.rename(fileToMove.getPath()+"/"+ fileToMove.getName(), currentPath+"/"+fileToMove.getName());

									Utils.handler.post(new Runnable(){
										public void run(){
											Toast.makeText(Utils.currentActivity, "Done", Toast.LENGTH_SHORT).show();										
										}
									});
									// Cleared only after a successful rename.
									fileToMove = null;
									
								} catch (Exception e) {
									e.printStackTrace();
									Utils.handler.post(new Runnable(){
										public void run(){
											Toast.makeText(Utils.currentActivity, R.string.error_has_occured, Toast.LENGTH_LONG).show();
										}
									});
								}
								// Refreshes after both success and failure; this is safe because
								// the call runs on this worker thread.
								loadData(currentPath);
							}
						}.start();
						
					}
					else
					{
						// A name clash cancels the pending move.
						Toast.makeText(Utils.currentActivity, R.string.file_already_exists, Toast.LENGTH_LONG).show();
						fileToMove = null;
					}
				}
				else
				{
					DialogFragment newFragment = new ChoiseTypeOfNewFile();
					newFragment.show(Utils.currentActivity.getSupportFragmentManager(), "dialog");
				}
			}
        });
		
		FloatingActionButton fabUpload = (FloatingActionButton) rootView.findViewById(R.id.fab_upload);
		fabUpload.setColor(getDefinitiveActionBarColor());
		fabUpload.setSize(FloatingActionButton.SIZE_NORMAL);
		fabUpload.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				// The request code 102 is matched in onActivityResult.
				if(Utils.IS_PREMIUM)
				{
					Intent filePickerDialogIntent = new Intent(getActivity(), FilePickerActivity.class);
					filePickerDialogIntent.putExtra("themeType",ThemeType.DIALOG);
					filePickerDialogIntent.putExtra("requestCode", 102);
					filePickerDialogIntent.putExtra("intentExtraColorId", currentBrowser.getDefinitiveActionBarColor());
					startActivityForResult(filePickerDialogIntent, 102);
				}
				else
				{
					new GetProToUploadFragment().show(Utils.currentActivity.getSupportFragmentManager(), "dialog");
				}
			}
        });
		
		// The first listing runs off the UI thread because FTP calls block on the network.
		new Thread(){
			@Override
			public void run()
			{
				loadData(currentPath);
			}
		}.start();
		
		// Focus is needed so the key listener receives the back key.
		rootView.setFocusableInTouchMode(true);
	    rootView.requestFocus();
		rootView.setOnKeyListener(new View.OnKeyListener(){

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) 
			{
				 if( keyCode == KeyEvent.KEYCODE_BACK )
				 {
					 if( event.getAction() == KeyEvent.ACTION_DOWN)
					 {
						 // At the top level the key is not consumed, so back reaches the activity.
						 if(!currentPath.equals(""))
						 {
							new Thread()
							{
								@Override
								public void run()
								{
									// Goes up one level: "plugins/Foo" becomes "plugins", and
									// "plugins" becomes "".
									if(currentPath.contains("/"))
										loadData(currentPath.substring(0, currentPath.lastIndexOf('/')));
									else
										loadData("");
								}
							}.start();
							return true;
						 }

					 }
				 }
				 return false;
			}
        });
		
		return rootView;
	}
	
	/**
	 * Blocks on network I/O, so callers must run it on a worker thread.
	 */
	public void loadData(String path)
	{
		try
		{

			if(ftp != null)
			{
				ftp.changeDirectory(path);
				FTPFile[] ftpFiles = ftp.list();
				if(ftpFiles==null)
					ftpFiles = new FTPFile[0];
				final FileItem[] files = new FileItem[ftpFiles.length];
				// Updated only after changeDirectory succeeds, so a failure keeps the old path.
				currentPath = path;

				for(int i=0; i< ftpFiles.length;i++)
				{
					FTPFile f = ftpFiles[i];
					// Other entry types leave their slot null, while the array keeps the listing's
					// length.
					if(f.getType() == FTPFile.TYPE_DIRECTORY ||  f.getType() == FTPFile.TYPE_FILE)
						files[i] = new FileItem(f,f.getName(),f.getType() == FTPFile.TYPE_DIRECTORY);
				}
				
				
				Utils.handler.post(new Runnable()
				{
					public void run(){
						// the user may have left the file manager meanwhile
						if(!isAdded())
							return;
						listView.setAdapter(new FileAdapter(BrowserFragment.this.getActivity(), BrowserFragment.this,files));

						// The top level shows the screen name, and any deeper level shows the
						// path.
						String s = currentPath.equals("") ?  getString(R.string.file_manager):currentPath;
						Utils.currentActivity.getSupportActionBar().setTitle(s);
					}
				});
				
				Log.d("goc","files found "+ftpFiles.length);
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Utils.handler.post(new Runnable(){
				public void run(){
					Toast.makeText(Utils.currentActivity, R.string.error_has_occured, Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{
			case 102:
				if (resultCode == Activity.RESULT_OK)
				{
					Toast.makeText(getActivity(), "Uploading...", Toast.LENGTH_LONG).show();
					
					// The picker returns the chosen local path in the "fileExtraPath" extra.
					final File selected = new File(data.getStringExtra("fileExtraPath"));
					
					new Thread(){
						public void run(){
							try {
								// ftp4j uploads into the client's current directory, which
								// loadData last set to currentPath.
								ftp.upload(selected, new TransferListener(selected.getName(),selected.length(),TransferListener.ACTION_UPLOAD_FILE));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
				
			break;
		}
		// Reached for every request code, including those this fragment does not handle.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected int getActionBarColor() 
	{
		// Returns the shared default colour, which the user's custom colour can override in
		// getDefinitiveActionBarColor.
		return actionBarColor;
	}
}
