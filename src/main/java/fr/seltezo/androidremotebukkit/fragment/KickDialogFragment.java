/*
 * Dialog that asks for a kick reason and sends a PacketKick for one player. setUsername sets the
 * target before the dialog is shown. onSaveInstanceState stores it and onCreateDialog restores it,
 * so a recreated dialog still kicks the same player. On the positive button the reason field is
 * read and sent along with the name. The title bar takes the user's custom color when that
 * preference is on.
 */
package fr.seltezo.androidremotebukkit.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import fr.seltezo.androidremotebukkit.ConnectToServer;
import fr.seltezo.androidremotebukkit.PacketKick;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.Utils;

public class KickDialogFragment extends DialogFragment {

	/**
	 * Set through setUsername before the dialog is shown, and kept in the saved state for a
	 * recreated dialog; it is sent unchanged in the kick packet.
	 */
	String username;
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View rootView = inflater.inflate(R.layout.player_kick, null);
        if (savedInstanceState != null)
            username = savedInstanceState.getString("username");
        reason = (EditText) rootView.findViewById(R.id.kick_reason);
        title = (TextView) rootView.findViewById(R.id.action_kick);
        
        builder.setView(rootView)
             .setPositiveButton(R.string.action_kick, new DialogInterface.OnClickListener() {
            	 public void onClick(DialogInterface dialog, int id) {
            		 // When the field still holds exactly the R.string.reason text, "no reason" is
            		 // sent instead; any other text, including an empty one, is sent as typed.
            		 String r = reason.getText().toString();
            		 if(r.equals(getActivity().getString(R.string.reason)))
            			 r = "no reason";
            		 ConnectToServer.sendPacketToServer(new PacketKick(username, r)); 
            	 }
             })
             .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int id) {
                    // Cancel only closes the dialog; no packet is sent.
                    KickDialogFragment.this.getDialog().cancel();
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
	 * Found in onCreateDialog and read when the positive button is pressed.
	 */
	EditText reason;
	TextView title;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("username", username);
	}

	public KickDialogFragment setUsername(String username) {
		this.username = username;
		return this;
	}
}
