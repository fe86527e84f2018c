/*
 * Dialog that edits three flags of one world (animals, mobs and PvP) and sends the change to the
 * server. onCreateDialog finds the world, either as given to setWorld or, after recreation, by the
 * name saved in onSaveInstanceState. It fills the checkboxes from that world. On the positive
 * button it copies them back into the same WorldObj and sends a PacketWorldList holding only it.
 * The title bar takes the user's custom color when that preference is on.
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

import fr.seltezo.androidremotebukkit.ConnectToServer;
import fr.seltezo.androidremotebukkit.PacketWorldList;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.Utils;
import fr.seltezo.androidremotebukkit.data.WorldObj;

import java.util.Arrays;

/**
 * Dialog to edit general world configuration
 *
 */
public class EditWorldConfDialogFragment extends DialogFragment {

	/**
	 * Must be set through setWorld before the dialog is created, because onCreateDialog reads its
	 * fields directly. A recreated dialog finds it again in Utils.worlds by its name.
	 */
	public WorldObj world;
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.world_edit, null);
        // After recreation the world is looked up in Utils.worlds by name; the loop has no break,
        // so if two worlds share the name the last one wins.
        if (savedInstanceState != null)
            for (WorldObj saved : Utils.worlds)
                if (saved.name.equals(savedInstanceState.getString("world")))
                    world = saved;
        allowsAnimalCheckBox = (CheckBox) rootView.findViewById(R.id.check_allows_animals);
        allowsMobCheckBox = (CheckBox) rootView.findViewById(R.id.check_allows_mobs);
        pvpCheckBox = (CheckBox) rootView.findViewById(R.id.check_pvp);
        title = (TextView) rootView.findViewById(R.id.dialog_title_world_conf);

        allowsAnimalCheckBox.setChecked(world.allowsAnimals);
        allowsMobCheckBox.setChecked(world.allowsMob);
        pvpCheckBox.setChecked(world.pvp);
        
        builder.setView(rootView)
             .setPositiveButton(R.string.modif, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int id) {
                	 // The checked states are written into the WorldObj itself, so the app's copy
                	 // changes before the server receives anything.
                	 world.allowsAnimals = allowsAnimalCheckBox.isChecked();
                	 world.allowsMob = allowsMobCheckBox.isChecked();
                	 world.pvp = pvpCheckBox.isChecked();
                	 
                	 // Arrays.asList wraps the single world, so the packet carries a one-element
                	 // list.
                	 ConnectToServer.sendPacketToServer(new PacketWorldList(Arrays.asList(world))); 
                 }
             })
             .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int id) {
                    // Cancel only closes the dialog; the world and the server are left unchanged.
                    EditWorldConfDialogFragment.this.getDialog().cancel();
                 }
             });
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Utils.currentActivity);
        // Without the custom preference the title keeps its layout color; with it, the stored
        // color is used, or 0 if none is saved.
        if(prefs.getBoolean("enable_action_bar_custom", false))
			title.setBackgroundColor(prefs.getInt("key_action_bar_color", 0));
        return builder.create();
    }
	
	/**
	 * Assigned in onCreateDialog and read by the positive button listener.
	 */
	public CheckBox allowsAnimalCheckBox;
	public CheckBox allowsMobCheckBox;
	public CheckBox pvpCheckBox;
	public TextView title;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the name is saved; onCreateDialog uses it to find the world again.
		outState.putString("world", world.name);
	}

	public EditWorldConfDialogFragment setWorld(WorldObj world) {
		this.world = world;
		Log.d("goc", "" + world.dimID);
		return this;
	}
}
