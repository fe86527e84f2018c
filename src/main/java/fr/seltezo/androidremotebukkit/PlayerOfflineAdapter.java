/*
 * Builds one list row per offline player, showing the name, banned, whitelisted and op state, the
 * skin, and ban and whitelist buttons. Skins come from Utils.skinCache. A missing skin triggers
 * one PacketSkin request per name, tracked in checkingUSername, followed by delayed rechecks on
 * Utils.handler. A button click sends the toggled state to the server, flips the local flag, syncs
 * Utils.playersBanned or Utils.playersWhitelist and refreshes the shared player views. Buttons are
 * hidden when the matching permission is missing, and the section headers take the fragment's
 * action bar color.
 */
package fr.seltezo.androidremotebukkit;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import fr.seltezo.androidremotebukkit.data.PlayerOfflineObj;
import fr.seltezo.androidremotebukkit.fragment.CommonFragment;

import java.util.List;

public class PlayerOfflineAdapter extends ArrayAdapter<PlayerOfflineObj>
{
	/**
	 * Used only to read the action bar color for the section headers.
	 */
	private CommonFragment fragment;
	
	public PlayerOfflineAdapter(Context context, CommonFragment fragment, List<PlayerOfflineObj> players)
	{
		super(context, R.layout.expandable_list_item_world, players);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final PlayerOfflineObj player = this.getItem(position);
		// A new row is inflated on every call and convertView is not reused, so each row is built
		// from scratch.
		View view = LayoutInflater.from(this.getContext()).inflate(R.layout.expandable_list_item_player_offline, parent, false);

		TextView playerName = (TextView) view.findViewById(R.id.player_name);
		playerName.setText(player.name);

		TextView isBanned = (TextView) view.findViewById(R.id.is_banned);
		// The boolean is formatted into the string resource, so the resource must contain a
		// placeholder that accepts a boolean.
		isBanned.setText(String.format(this.getContext().getString(R.string.is_banned), player.banned));

		TextView isWhitelisted = (TextView) view.findViewById(R.id.is_whitelisted);
		isWhitelisted.setText(String.format(this.getContext().getString(R.string.is_whitelisted), player.whitelisted));

		TextView isOp = (TextView) view.findViewById(R.id.is_op);
		isOp.setText(String.format(this.getContext().getString(R.string.is_op), player.isOp));

		final ImageView skinView = (ImageView) view.findViewById(R.id.skin_header);
		SkinHeader skin = Utils.skinCache.findByName(player.name);

		if(skin != null)
			skinView.setImageDrawable(skin.toStylizedDrawable());
		else
		{
			// The name is recorded after sending, so rows for the same player don't send a second
			// request; this file never removes names from that collection.
			if(!Utils.skinCache.checkingUSername.contains(player.name))
			{
				ConnectToServer.sendPacketToServer(new PacketSkin(player.name));
				Utils.skinCache.checkingUSername.add(player.name);
			}

			// Retry a few times while the requested skin arrives
			Runnable r = new Runnable()
			{
				@Override
				public void run()
				{
					SkinHeader skin = Utils.skinCache.findByName(player.name);
					if(skin != null)
						skinView.setImageDrawable(skin.toStylizedDrawable());
				}
			};

			// Rechecks run 1, 2.5 and 5 seconds after this call; a skin arriving later than that
			// appears only when the row is rebuilt.
			long time = SystemClock.uptimeMillis();
			Utils.handler.postAtTime(r, time + 1000);
			Utils.handler.postAtTime(r, time + 2500);
			Utils.handler.postAtTime(r, time + 5000);
		}

		Button actionBan = (Button) view.findViewById(R.id.action_ban);
		actionBan.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The negated state is sent first and then applied locally, so the row shows the
				// new state without waiting for a reply.
				ConnectToServer.sendPacketToServer(new PacketBan(player.name, !player.banned));
				player.banned = !player.banned;
				PlayerOfflineAdapter.this.notifyDataSetChanged();
				if(player.banned)
				{
					// The contains check keeps the shared banned list free of duplicates, and it
					// relies on PlayerOfflineObj equality.
					if(!Utils.playersBanned.contains(player))
						Utils.playersBanned.add(player);
				}
				else
					Utils.playersBanned.remove(player);
				
				Utils.updateViewPlayersLists();
			}
		});
		// The label changes only for banned players; otherwise the layout's default text stays.
		if(player.banned)
			actionBan.setText(R.string.action_unban);
		// The button is made invisible and non-clickable rather than removed, so the row keeps its
		// space.
		if(!Utils.hasPermission("bs.external.players.ban"))
		{
			actionBan.setClickable(false);
			actionBan.setVisibility(View.INVISIBLE);
		}

		Button actionWhitelist = (Button) view.findViewById(R.id.action_whitelist);
		actionWhitelist.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ConnectToServer.sendPacketToServer(new PacketWhiteList(player.name, !player.whitelisted));
				player.whitelisted = !player.whitelisted;
				PlayerOfflineAdapter.this.notifyDataSetChanged();
				if(player.whitelisted)
				{
					if(!Utils.playersWhitelist.contains(player))
						Utils.playersWhitelist.add(player);
				}
				else
					Utils.playersWhitelist.remove(player);
				
				Utils.updateViewPlayersLists();
			}
		});
		if(player.whitelisted)
			actionWhitelist.setText(R.string.action_unwhitelist);
		if(!Utils.hasPermission("bs.external.players.whitelist"))
		{
			actionWhitelist.setClickable(false);
			actionWhitelist.setVisibility(View.INVISIBLE);
		}
		
		// Both category headers share the fragment's final action bar color.
		int abColor = this.fragment.getDefinitiveActionBarColor();
		((TextView) view.findViewById(R.id.cat_general)).setBackgroundColor(abColor);
		((TextView) view.findViewById(R.id.cat_action)).setBackgroundColor(abColor);

		return view;
	}

}
