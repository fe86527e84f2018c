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

import fr.seltezo.androidremotebukkit.data.PlayerObj;
import fr.seltezo.androidremotebukkit.fragment.CommonFragment;
import fr.seltezo.androidremotebukkit.fragment.KickDialogFragment;

import java.util.List;

/**
 * One row per online player, with its position and state, kick, ban and whitelist actions and a
 * skin head that loads in the background.
 */
public class PlayerOnlineAdapter extends ArrayAdapter<PlayerObj>
{
	private CommonFragment fragment;

	public PlayerOnlineAdapter(Context context, CommonFragment fragment, List<PlayerObj> players)
	{
		super(context, R.layout.expandable_list_item_player_online, players);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final PlayerObj player = this.getItem(position);
		View view = LayoutInflater.from(this.getContext()).inflate(R.layout.expandable_list_item_player_online, parent, false);
		Context c = this.getContext();

		((TextView) view.findViewById(R.id.player_name)).setText(player.name);
		((TextView) view.findViewById(R.id.player_position)).setText(String.format(c.getString(R.string.player_position), player.world, player.x, player.y, player.z));
		((TextView) view.findViewById(R.id.player_health)).setText(String.format(c.getString(R.string.player_health), player.health));
		((TextView) view.findViewById(R.id.player_level)).setText(String.format(c.getString(R.string.player_level), player.level));
		((TextView) view.findViewById(R.id.player_gamemode)).setText(String.format(c.getString(R.string.player_gamemode), player.gm));
		((TextView) view.findViewById(R.id.player_fly)).setText(String.format(c.getString(R.string.player_fly), player.canFly));
		((TextView) view.findViewById(R.id.is_op)).setText(String.format(c.getString(R.string.is_op), player.isOp));
		((TextView) view.findViewById(R.id.is_banned)).setText(String.format(c.getString(R.string.is_banned), player.banned));
		((TextView) view.findViewById(R.id.is_whitelisted)).setText(String.format(c.getString(R.string.is_whitelisted), player.whitelisted));

		final ImageView skinView = (ImageView) view.findViewById(R.id.skin_header);
		SkinHeader skin = Utils.skinCache.findByName(player.name);

		if(skin != null)
			skinView.setImageDrawable(skin.toStylizedDrawable());
		else
		{
			// same loading as the offline rows: one request per name, then a few looks in the cache
			if(!Utils.skinCache.checkingUSername.contains(player.name))
			{
				ConnectToServer.sendPacketToServer(new PacketSkin(player.name));
				Utils.skinCache.checkingUSername.add(player.name);
			}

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

			long time = SystemClock.uptimeMillis();
			Utils.handler.postAtTime(r, time + 1000);
			Utils.handler.postAtTime(r, time + 2500);
			Utils.handler.postAtTime(r, time + 5000);
		}

		Button actionKick = (Button) view.findViewById(R.id.action_kick);
		actionKick.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				new KickDialogFragment().setUsername(player.name).show(Utils.currentActivity.getSupportFragmentManager(), "kick");
			}
		});
		if(!Utils.hasPermission("bs.external.players.kick"))
		{
			actionKick.setClickable(false);
			actionKick.setVisibility(View.INVISIBLE);
		}

		Button actionBan = (Button) view.findViewById(R.id.action_ban);
		actionBan.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ConnectToServer.sendPacketToServer(new PacketBan(player.name, !player.banned));
				player.banned = !player.banned;
				PlayerOnlineAdapter.this.notifyDataSetChanged();
				if(player.banned)
				{
					if(!Utils.playersBanned.contains(player))
						Utils.playersBanned.add(player);
				}
				else
					Utils.playersBanned.remove(player);

				Utils.updateViewPlayersLists();
			}
		});
		if(player.banned)
			actionBan.setText(R.string.action_unban);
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
				PlayerOnlineAdapter.this.notifyDataSetChanged();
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

		int abColor = this.fragment.getDefinitiveActionBarColor();
		((TextView) view.findViewById(R.id.cat_general)).setBackgroundColor(abColor);
		((TextView) view.findViewById(R.id.cat_action)).setBackgroundColor(abColor);

		return view;
	}

}
