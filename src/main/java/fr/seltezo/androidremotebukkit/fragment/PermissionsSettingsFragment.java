/*
 * Dialog that shows one checkbox per entry of Utils.permissionsTypes and saves the checked set for
 * one user, or for the public set when the user is "public_perm". Each permission name is mapped
 * to a view id by reflection on R.id. The boxes start from Utils.permissionsManager. For a named
 * user, permissions that are already public are disabled and marked " (public)". On submit the
 * enabled, checked boxes form the new list, which either replaces the public list or is set for
 * the user, and the manager then sends everything to the server.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog fragment to select permissions for an user
 *
 */
public class PermissionsSettingsFragment extends DialogFragment {

	/**
	 * the actual user's name
	 */
	String user;
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View rootView = inflater.inflate(R.layout.permissions_settings, null);
        if (savedInstanceState != null)
        	user = savedInstanceState.getString("user");
        title = (TextView) rootView.findViewById(R.id.permission_definition);
        
        // select each checkbox corresponding to the current parameters
        try {
        	for(int i = 0; i < Utils.permissionsTypes.length; i++) {
        		// Dots become underscores, so a type such as "a.b" is looked up as the field
        		// R.id.a_b; a type with no such field throws NoSuchFieldException, which ends the
        		// loop and leaves later boxes as the layout set them.
        		int viewId = R.id.class.getField(Utils.permissionsTypes[i].replace('.', '_')).getInt(null);
        		CheckBox view = (CheckBox) rootView.findViewById(viewId);
        		view.setChecked(Utils.permissionsManager.hasPermission(user, Utils.permissionsTypes[i]));
        		
        		// Only a specific user sees locked boxes; in the public dialog every box stays
        		// editable.
        		if(!user.equals("public_perm") && Utils.permissionsManager.packet.publicPerm.contains(Utils.permissionsTypes[i])) {
        			view.setClickable(false);
        			view.setEnabled(false);
        			view.setText(view.getText().toString() + " (public)");
        		}
        	}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
        
        builder.setView(rootView)
        .setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		List<String> permissions = new ArrayList<String>();
        		// If reflection fails part way, the permissions gathered so far are still saved
        		// and sent.
        		try {
        			// for each checkbox
                	for(int i = 0; i < Utils.permissionsTypes.length; i++) {
                		int viewId = R.id.class.getField(Utils.permissionsTypes[i].replace('.', '_')).getInt(null);
                		CheckBox view = (CheckBox) rootView.findViewById(viewId);
                		// only add to the list if it is checked
                		if(view.isEnabled() && view.isChecked())
                			permissions.add(Utils.permissionsTypes[i]);
                	}
        		} catch (IllegalAccessException e) {
        			e.printStackTrace();
        		} catch (IllegalArgumentException e) {
        			e.printStackTrace();
        		} catch (NoSuchFieldException e) {
        			e.printStackTrace();
        		}
        		// if this is the public ones, update them in the manager directly
        		if(user.equals("public_perm")) {
        			Log.d("goc", "size " + permissions.size());
        			// The old list is emptied before the field points at the new one, so any other
        			// holder of the old list sees no entries.
        			Utils.permissionsManager.packet.publicPerm.clear();
        			Utils.permissionsManager.packet.publicPerm = null;
        			Utils.permissionsManager.packet.publicPerm = permissions;
        		} else
        			Utils.permissionsManager.setPermissions(permissions, user);
        		// Sent after either branch, so public and per-user changes reach the server the
        		// same way.
        		Utils.permissionsManager.sendToServer();
        	}
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		Log.d("goc", "cancel");
        	}
        });
        // The title always gets a color here: the activity's by default, or the user's when the
        // custom preference is on.
        title.setBackgroundColor(getDefinitiveActionBarColor());
        return builder.create();
    }
	
	TextView title;

	public PermissionsSettingsFragment setUser(String user) {
		// Must be set before the dialog is created, because user is dereferenced there. A
		// recreated dialog gets it back from its saved state.
		this.user = user;
		return this;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("user", user);
	}
	
    /**
     * CommonFragment.actionBarColor, unless the custom color preference is on; then the stored
     * color is used, or 0 if none is saved.
     */
    public int getDefinitiveActionBarColor() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Utils.currentActivity);
		int color = CommonFragment.actionBarColor;
		if(prefs.getBoolean("enable_action_bar_custom", false))
			color = prefs.getInt("key_action_bar_color", 0);
		return color;
	}
}
