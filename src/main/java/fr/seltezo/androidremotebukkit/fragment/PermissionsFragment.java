/*
 * Entry screen of the permissions section. On creation it enables the options menu and asks the
 * server for an update of the offline player list. Its two buttons open the permission dialogs:
 * one for the public set and one to pick a single user. onResume sets the screen title.
 */
package fr.seltezo.androidremotebukkit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import fr.seltezo.androidremotebukkit.ConnectToServer;
import fr.seltezo.androidremotebukkit.Packet;
import fr.seltezo.androidremotebukkit.PacketRequestUpdate;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.Utils;

public class PermissionsFragment extends CommonFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inform the activity that the option menu have to be created
		setHasOptionsMenu(true);
		// request updates
		ConnectToServer.sendPacketToServer(new PacketRequestUpdate(Packet.ID_PLAYER_OFFLINE_LIST));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing drops items left by the previous screen, and none are added, so the menu stays
		// empty here.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
		// The fragment xml
		View rootView = inflater.inflate(R.layout.fragment_permissions_welcome, container, false);
		
		// Public permissions button
		Button publicPerm = (Button) rootView.findViewById(R.id.permissions_public);
		publicPerm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// "public_perm" is the name PermissionsSettingsFragment compares against to edit
				// the shared public list instead of one user's list.
				new PermissionsSettingsFragment().setUser("public_perm").show(Utils.currentActivity.getSupportFragmentManager(), "public_perm");
			}
		});
		
		// Private permissions button
		Button privatePerm = (Button) rootView.findViewById(R.id.permissions_private);
		privatePerm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The private button opens a separate dialog first, so a user is chosen before any
				// permissions are shown.
				new SelectUserPermissionsSettingsFragment().show(Utils.currentActivity.getSupportFragmentManager(), "private_perm");
			}
		});
		
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set the good title (saved in the xml file)
		Utils.setTitle(R.string.title_permissions);
	}

	protected int getActionBarColor() {
		return actionBarColor;
	}
}
