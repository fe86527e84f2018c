/*
 * Shows a dialog that adds or edits a saved server profile, stored through the activity's ORMLite
 * DAO. When profil is set, either by setServerProfil before showing or by reloading the saved id
 * after recreation, the form is prefilled and OK updates that row; otherwise OK creates a new one.
 * The click handler checks the port, name, address, user and password in that order and shows a
 * toast for the first check that fails. A successful save starts MainActivity and finishes the
 * current activity.
 */
package fr.seltezo.androidremotebukkit.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;

import fr.seltezo.androidremotebukkit.MainActivity;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.Utils;
import fr.seltezo.androidremotebukkit.data.ServerProfil;

import java.sql.SQLException;

/**
 * Dialog that adds a server profile, or edits one when setServerProfil was called before it was
 * shown. A recreated dialog reads the edited profile again by its id.
 */
public class RegisterServerDialogFragment extends DialogFragment {
	public EditText fieldServerName;
	public EditText fieldServerIP;
	public EditText fieldServerPort;
	public EditText fieldServerUsername;
	public EditText fieldServerPassword;
	public TextView title;
	/**
	 * Null means add mode and non-null means edit mode. Its id is what survives recreation.
	 */
	public ServerProfil profil = null;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final MainActivity main = (MainActivity) getActivity();
		if (savedInstanceState != null && savedInstanceState.containsKey("profil_id")) {
			try {
				// Reloads the row from the database by id, because onSaveInstanceState puts only
				// the int id in the bundle.
				profil = main.getHelper().getServerprofilDao().queryForId(savedInstanceState.getInt("profil_id"));
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
		AlertDialog.Builder builderDia = new AlertDialog.Builder(getActivity());
		View content = getActivity().getLayoutInflater().inflate(
				R.layout.server_register, null);

		fieldServerName = (EditText) content
				.findViewById(R.id.field_server_name);
		fieldServerIP = (EditText) content.findViewById(R.id.field_server_ip);
		fieldServerPort = (EditText) content
				.findViewById(R.id.field_server_port);
		fieldServerUsername = (EditText) content
				.findViewById(R.id.field_server_username);
		fieldServerPassword = (EditText) content
				.findViewById(R.id.field_server_password);
		title = (TextView) content.findViewById(R.id.dialog_title_add_server);
		
		// Placeholder meaning "keep the stored password"
		fieldServerPassword.setText("***");

		builderDia.setView(content)
				.setPositiveButton(profil == null ? R.string.add : R.string.modif, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						int port;
						String name = fieldServerName.getText().toString();
						String ip = fieldServerIP.getText().toString();
						try{
							port = Integer.parseInt(fieldServerPort.getText().toString());
						}catch(Exception ex){
							Toast.makeText(main, R.string.invalide_port,
									Toast.LENGTH_LONG).show();
							// A non-numeric or empty port stops the save, and the dialog still
							// closes after the click.
							return;
						}
						String username = fieldServerUsername.getText()
								.toString();
						String password = fieldServerPassword.getText()
								.toString();
						if (name.equals("")) {
							Toast.makeText(main, R.string.invalide_name,
									Toast.LENGTH_LONG).show();
						} else if (ip.equals("")) {
							Toast.makeText(main, R.string.invalide_ip,
									Toast.LENGTH_LONG).show();
						} else if (username.equals("")) {
							Toast.makeText(main, R.string.invalide_username,
									Toast.LENGTH_LONG).show();
						} else if ((!password.equals("") && !password.equals("***")) || profil != null) {
							
							if(profil == null){
								// This local profile shadows the null field, so the field stays
								// null after create.
								ServerProfil profil = new ServerProfil(name, ip, port,
										username, password);
								try {
									Dao<ServerProfil, Integer> dao = main
											.getHelper().getServerprofilDao();
									dao.create(profil);
								} catch (SQLException e) {
									throw new RuntimeException(e);
								}
							} else{
								// Empty or "***" keeps the stored password. For example, editing
								// only the port leaves the field at "***", and the row keeps its
								// old password.
								if(!password.equals("") && !password.equals("***"))
									profil.setPass(password);
								profil.setName(name);
								profil.setIp(ip);
								profil.setPort(port);
								profil.setUsername(username);
								try {
									Dao<ServerProfil, Integer> dao = main
											.getHelper().getServerprofilDao();
									dao.update(profil);
								} catch (SQLException e) {
									throw new RuntimeException(e);
								}
							}
							Intent intent = new Intent(getActivity(),
									MainActivity.class);
							startActivity(intent);
							// Finishing after starting a new MainActivity replaces the current
							// screen with a fresh one.
							getActivity().finish();
						} else {
							Toast.makeText(main, R.string.invalide_password,
									Toast.LENGTH_LONG).show();
						}
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						getDialog().cancel();
					}
				});
		title.setBackgroundColor(getDefinitiveActionBarColor());
		
		if(profil != null){
			fieldServerName.setText(profil.getName());
			fieldServerIP.setText(profil.getIp());
			fieldServerPort.setText(profil.getPort()+"");
			fieldServerUsername.setText(profil.getUsername());
			title.setText(R.string.update_server);
		}
		
		return builderDia.create();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (profil != null)
			outState.putInt("profil_id", profil.getId());
	}

	public RegisterServerDialogFragment setServerProfil(ServerProfil profil){
		this.profil = profil;
		return this;
	}
	
	public int getDefinitiveActionBarColor() {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Utils.currentActivity);
		// Uses the user's custom color when that setting is on, and otherwise the shared default.
		// If the setting is on but no color is stored, the result is 0.
		return sp.getBoolean("enable_action_bar_custom", false) ? sp.getInt("key_action_bar_color", 0) : CommonFragment.actionBarColor; 
	}
	
}
