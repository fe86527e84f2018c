package fr.seltezo.androidremotebukkit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fr.seltezo.androidremotebukkit.ConnectToServer;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.Utils;

/**
 * The dynmap web map of the server, on the port given by PacketDynmap.
 */
public class DynmapFragment extends CommonFragment
{
	/**
	 * Added to the map address, for example "?worldname=world" to open a world. A recreated
	 * screen gets it back from its saved state.
	 */
	private String path = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_dynmap, container, false);
		if (savedInstanceState != null)
			path = savedInstanceState.getString("path");

		final WebView web = (WebView) rootView.findViewById(R.id.web_view);
		// the map is a script page, and its links stay in the view
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());

		// Opened by a shortcut, this screen is built before the login's PacketDynmap arrives: the
		// map loads once a port is there, and again if another one comes
		Runnable load = new Runnable() {
			private int port = 0;

			@Override
			public void run() {
				if (Utils.currentDynmapPacket.port != port) {
					port = Utils.currentDynmapPacket.port;
					web.loadUrl("http://" + ConnectToServer.server.getIp() + ":" + port + "/" + path);
				}
			}
		};
		runUntilLoginAnswers(load);

		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Utils.setTitle(R.string.title_dynmap);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putString("path", path);
	}

	public DynmapFragment setPath(String path)
	{
		this.path = path;
		return this;
	}

	@Override
	protected int getActionBarColor()
	{
		return actionBarColor;
	}
}
