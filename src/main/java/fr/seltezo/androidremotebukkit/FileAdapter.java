/*
 * Binds an array of file entries to list rows for the file browser and tints text and icons with
 * the fragment's action bar colour. An empty array still gives one row: a centred no-files
 * message, 80% of the display tall. Clicking a directory loads its path on a new thread through
 * BrowserFragment. Clicking a file opens the file action dialog on the current activity.
 */
package fr.seltezo.androidremotebukkit;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import fr.seltezo.androidremotebukkit.fragment.BrowserFragment;
import fr.seltezo.androidremotebukkit.fragment.ChoiseActionOnFileFragment;
import fr.seltezo.androidremotebukkit.fragment.CommonFragment;

public class FileAdapter extends ArrayAdapter<FileItem> {

	public final FileItem[] values;
	private final Context context;
	private final CommonFragment fragment;

	public FileAdapter(Context context, final CommonFragment fragment, FileItem[] values) {
		super(context, R.layout.item_file_entry, values);
		this.fragment = fragment;
		this.context = context;
		this.values = values;
	}

	@Override
	public int getCount() {
		// Reports one row for an empty array so that getView can draw the placeholder.
		if (values.length == 0)
			return 1;
		return super.getCount();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView;
		if (values.length == 0) {
			TextView view = new TextView(context);
			rowView = view;
			view.setText(R.string.no_file);
			view.setGravity(Gravity.CENTER);
			view.setTextColor(fragment.getDefinitiveActionBarColor());
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Example: on a 1920-pixel-high display the placeholder is 1536 pixels tall.
			view.setHeight((int) (display.getHeight() * 0.8f));
		} else {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			FileItem descriptor = values[position];
			rowView = inflater.inflate(R.layout.item_file_entry, parent, false);
			TextView textView = (TextView) rowView.findViewById(R.id.file_name);
			ImageView imageView = (ImageView) rowView.findViewById(R.id.file_icon);
			ImageView download = (ImageView) rowView.findViewById(R.id.file_downloadable);
			textView.setText(descriptor.getName());
			textView.setTextColor(fragment.getDefinitiveActionBarColor());
			imageView.setImageResource(descriptor.getIconResource());
			if (descriptor.isDir) {
				// Directories keep the download icon's space but make it fully transparent.
				download.setAlpha(0.0f);
			} else {
				download.setColorFilter(fragment.getDefinitiveActionBarColor());
			}
		}
		return rowView;
	}

	public void onItemClicked(final BrowserFragment fragment, int position) {
		// The placeholder row takes no click.
		if (values.length == 0)
			return;
		final FileItem descriptor = values[position];
		if (descriptor.isDir) {
			new Thread() {
				public void run() {
					// Loading runs off the UI thread; the new path is the static current path,
					// then "/", then the entry's name.
					fragment.loadData(BrowserFragment.currentPath + "/" + descriptor.getName());
				}
			}.start();
		} else {
			new ChoiseActionOnFileFragment().setFile(descriptor).show(Utils.currentActivity.getSupportFragmentManager(), "fragment");
		}
	}

}
