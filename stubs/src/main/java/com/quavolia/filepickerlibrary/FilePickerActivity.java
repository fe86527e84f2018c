// Stand-in for the quavolia file picker library (com.quavolia.filepickerlibrary), which no registry
// here serves. Our own code, written from the app's callers: an activity listing the files of
// external storage, folders first; a tap on a folder enters it, a tap on a file returns its
// absolute path as extra "fileExtraPath" with RESULT_OK, and back returns RESULT_CANCELED. Its
// views are built in code, so it needs no resources of its own.
package com.quavolia.filepickerlibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class FilePickerActivity extends Activity {

	private File[] files = new File[0];
	private TextView header;
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The folder shown, in the colour the caller asks for.
		header = new TextView(this);
		header.setPadding(16, 16, 16, 16);
		header.setTextColor(Color.WHITE);
		header.setBackgroundColor(getIntent().getIntExtra("intentExtraColorId", Color.DKGRAY));
		layout.addView(header);
		list = new ListView(this);
		layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(layout);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = files[position];
				if (file.isDirectory()) {
					showFolder(file);
				} else {
					setResult(RESULT_OK, new Intent().putExtra("fileExtraPath", file.getAbsolutePath()));
					finish();
				}
			}
		});
		showFolder(Environment.getExternalStorageDirectory());
	}

	private void showFolder(File folder) {
		File[] found = folder.listFiles();
		files = found == null ? new File[0] : found;
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				if (a.isDirectory() != b.isDirectory())
					return a.isDirectory() ? -1 : 1;
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++)
			names[i] = files[i].isDirectory() ? files[i].getName() + "/" : files[i].getName();
		header.setText(folder.getAbsolutePath());
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
}
