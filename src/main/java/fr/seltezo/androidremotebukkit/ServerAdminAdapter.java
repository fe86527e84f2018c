package fr.seltezo.androidremotebukkit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * Grid of the slide menu, one icon per action.
 */
public class ServerAdminAdapter extends ArrayAdapter<ServerAction> {

	public ServerAdminAdapter(Context context, List<ServerAction> actions) {
		super(context, R.layout.slide_menu_item, actions);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ServerAction action = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.slide_menu_item, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.slide_menu_icon)).setImageResource(action.listener.isSelected ? action.hoverIcon : action.icon);
		convertView.setOnClickListener(action.listener);
		return convertView;
	}

	/**
	 * isSelected is true in shortcut mode: a tap installs a shortcut instead of opening the screen
	 */
	public static abstract class OnClickListener implements View.OnClickListener {
		public boolean isSelected = false;

		public static void setAllSelected(List<ServerAction> actions) {
			setSelected(actions, true);
		}

		public static void setAllUnselected(List<ServerAction> actions) {
			setSelected(actions, false);
		}

		private static void setSelected(List<ServerAction> actions, boolean selected) {
			for (ServerAction action : actions) {
				action.listener.isSelected = selected;
			}
			// redraws the grid with the new icons
			Utils.prepareSlideMenu(actions);
		}
	}
}
