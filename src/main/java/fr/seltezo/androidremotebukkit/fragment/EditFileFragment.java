/*
 * Shows a text file in an editable field and writes it back over FTP. onCreateView builds the
 * view, wires the save button and starts loadFile. loadFile reads the local copy in the temp
 * directory, named after the static file item, on a worker thread and posts the text to the field.
 * saveFile writes the field back to that same temp file and uploads it into the file's own FTP
 * folder through BrowserFragment.ftp. setFile must be called before the view is created, because
 * both paths read file.
 */
package fr.seltezo.androidremotebukkit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import fr.seltezo.androidremotebukkit.FileItem;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.TransferListener;
import fr.seltezo.androidremotebukkit.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Scanner;

public class EditFileFragment extends CommonFragment {

	/**
	 * Static, so it is shared by every instance; setFile writes it.
	 */
	public static FileItem file;
	
	private EditText text;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
		View rootView = inflater.inflate(R.layout.fragment_edit_file, container, false);
		
		text = (EditText) rootView.findViewById(R.id.edit_file);
		
		View save = rootView.findViewById(R.id.action_save_file);
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				saveFile();
			}
		});
		loadFile();
		
		return rootView;
	}
	
	// TODO recognize other character encoding
	/**
	 * Load the current file
	 */
	private void loadFile() {
		// Only loads when the field is empty, so text already in it is not replaced.
		if (text.getText().toString().equals("")) {
			new Thread() {
				public void run() {
					File temp = new File(Utils.getTempDir(), file.getName());
					try {
						Scanner sc = new Scanner(new FileInputStream(temp));
						String contents = "";
					    while(sc.hasNextLine()) {
					    	// nextLine drops line terminators and a '\n' is added after each line,
					    	// so "a\r\nb" becomes "a\nb\n": line ends are normalised and a
					    	// non-empty file always ends with a newline.
					    	contents += sc.nextLine() + '\n';
					    }
					    sc.close();
					    final String content = contents;
					    // The field is updated through Utils.handler rather than from this worker
					    // thread.
					    Utils.handler.post(new Runnable() {
							public void run() {
								text.setText(content);
							}
						});
					} catch (FileNotFoundException e) {
						// A missing temp file is only printed, and the field stays empty.
						e.printStackTrace();
					}
				}
			}.start();
		}
	}
	
	// TODO recognize other character encoding
	/**
	 * Save the current file
	 */
	private void saveFile() {
		new Thread() {
			public void run() {
				File temp = new File(Utils.getTempDir(), file.getName());
				try {
					PrintWriter print = new PrintWriter(new FileOutputStream(temp));
					print.print(text.getText());
					// The writer is closed before temp.length() is read below, so the transfer
					// listener gets the full written size.
					print.close();
					// sent back into the file's own folder, then the client is back in the browser's one
					BrowserFragment.ftp.changeDirectory(file.getPath());
					BrowserFragment.ftp.upload(temp, new TransferListener(temp.getName(), temp.length(), TransferListener.ACTION_UPLOAD_FILE));
					BrowserFragment.ftp.changeDirectory(BrowserFragment.currentPath);
				} catch (Exception e) {
					// Any failure in writing, changing directory or uploading is only printed;
					// nothing is shown to the user.
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	/**
	 * Specify the current file
	 */
	public EditFileFragment setFile(FileItem file) {
		this.file = file;
		return this;
	}

	protected int getActionBarColor() {
		return actionBarColor;
	}
}
