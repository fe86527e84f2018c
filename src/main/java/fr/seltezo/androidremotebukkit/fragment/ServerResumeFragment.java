/*
 * Shows the connected server's name over its background and logo. The name is read from
 * ConnectToServer.server as soon as the view is built. showResources copies Utils.background and
 * the logo bytes of Utils.currentResPacket into the two image views, and it is handed to
 * runUntilLoginAnswers instead of being called once here.
 */
package fr.seltezo.androidremotebukkit.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import fr.seltezo.androidremotebukkit.ConnectToServer;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.Utils;

/**
 * Screen opened after the login: the server's name on its background and logo.
 */
public class ServerResumeFragment extends CommonFragment {

	public TextView serverName;
	public ImageView background;
	public ImageView logo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_server_resume, container, false);
		serverName = (TextView) rootView.findViewById(R.id.resume_server_name);
		background = (ImageView) rootView.findViewById(R.id.resume_background);
		logo = (ImageView) rootView.findViewById(R.id.resume_logo);
		// ConnectToServer.server must already be set when this view is built.
		serverName.setText(ConnectToServer.server.getName());

		// The resources packet is requested with the login and may arrive after this screen
		runUntilLoginAnswers(new Runnable() {
			@Override
			public void run() {
				showResources();
			}
		});
		return rootView;
	}

	/**
	 * Each image is set only when its data is there, so an early call leaves the layout's images
	 * and a later one replaces them.
	 */
	private void showResources() {
		if (Utils.background != null) {
			background.setImageDrawable(Utils.background);
		}
		if (Utils.currentResPacket.logo != null) {
			logo.setImageBitmap(BitmapFactory.decodeByteArray(Utils.currentResPacket.logo, 0, Utils.currentResPacket.logo.length));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Utils.setTitle(R.string.app_name);
	}

	protected int getActionBarColor() {
		return actionBarColor;
	}
}
