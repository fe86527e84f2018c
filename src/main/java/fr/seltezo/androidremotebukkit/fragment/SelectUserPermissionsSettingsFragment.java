/*
 * Asks for a username in an autocomplete field and, on OK, opens PermissionsSettingsFragment for
 * whatever text was typed. Suggestions come from the offline players when the user may view
 * players. Otherwise they come from the names that already have entries in the permissions
 * manager's packet. The title gets the custom action bar color only when that setting is on.
 */
package fr.seltezo.androidremotebukkit.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.Utils;
import fr.seltezo.androidremotebukkit.data.PlayerOfflineObj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SelectUserPermissionsSettingsFragment extends DialogFragment {
	TextView title;
	AutoCompleteTextView user;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builderDia = new AlertDialog.Builder(getActivity());
		View content = getActivity().getLayoutInflater().inflate(
				R.layout.select_user_permissions_settings, null);

		title = (TextView) content
				.findViewById(R.id.title);

		builderDia
				// Add action buttons
				.setView(content)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// The typed text is used as is, so a name that is not in the
								// suggestions, or an empty one, is passed through too.
								new PermissionsSettingsFragment().setUser(user.getText().toString()).show(Utils.currentActivity.getSupportFragmentManager(),"public_perm");
							}
						}).setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
							}
						});

		// The suggestions are a snapshot taken when the dialog is built; later changes to the
		// shared lists do not reach them.
		List<String> datas = new ArrayList<String>();
		
		if(Utils.hasPermission("bs.external.players.view")){
			for(PlayerOfflineObj p : Utils.playersOffline)
				datas.add(p.name);
		} else{
			for(Map.Entry<String, List<String>> e : Utils.permissionsManager.packet.permissions.entrySet())
				datas.add(e.getKey());
		}
		// user is assigned after the OK listener is created. This works because the listener reads
		// the field only when clicked.
		user = (AutoCompleteTextView) content.findViewById(R.id.selected_username);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_dropdown_item_1line,
				datas.toArray(new String[0]));
		user.setAdapter(adapter);
		Log.d("goc",Arrays.toString(datas.toArray(new String[0])));
		final SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(Utils.currentActivity);
		if (sp.getBoolean("enable_action_bar_custom", false)) {
			title.setBackgroundColor(sp.getInt("key_action_bar_color", 0));
		}
		return builderDia.create();
	}
}
