/*
 * Builds on the offline player row for players who are online. The parent builds the row; getView
 * then inserts a newly inflated block with position, health, level, game mode and flight just
 * after the general section header, and wires a kick button that opens KickDialogFragment. The
 * button is hidden when the session lacks the kick permission. The list is passed to the parent
 * through an unchecked cast, so its items must be PlayerObj for the cast in getView to hold.
 */
package fr.seltezo.androidremotebukkit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import fr.seltezo.androidremotebukkit.data.PlayerObj;
import fr.seltezo.androidremotebukkit.data.PlayerOfflineObj;
import fr.seltezo.androidremotebukkit.fragment.CommonFragment;
import fr.seltezo.androidremotebukkit.fragment.KickDialogFragment;

import java.util.List;

/**
 * One row per online player: the offline row (skin, flags, ban and whitelist), with the player's
 * position and state and a kick action under its general section.
 */
public class PlayerOnlineAdapter extends PlayerOfflineAdapter
{
	@SuppressWarnings("unchecked")
	public PlayerOnlineAdapter(Context context, CommonFragment fragment, List<PlayerObj> players)
	{
		// the list itself is kept, so the rows follow Utils.playersOnline
		super(context, fragment, (List<PlayerOfflineObj>) (List<?>) players);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = super.getView(position, convertView, parent);
		// getItem is typed as the offline object, and the list's PlayerObj items make this cast
		// hold.
		final PlayerObj player = (PlayerObj) this.getItem(position);
		Context c = this.getContext();

		// placed right under the general section's header
		ViewGroup general = (ViewGroup) view.findViewById(R.id.cat_general).getParent();
		View info = LayoutInflater.from(c).inflate(R.layout.player_online_info, general, false);
		// The index of the header plus one puts the block directly after it: a header at index 0
		// puts the block at index 1.
		general.addView(info, general.indexOfChild(view.findViewById(R.id.cat_general)) + 1);

		((TextView) info.findViewById(R.id.player_position)).setText(String.format(c.getString(R.string.player_position), player.world, player.x, player.y, player.z));
		((TextView) info.findViewById(R.id.player_health)).setText(String.format(c.getString(R.string.player_health), player.health));
		((TextView) info.findViewById(R.id.player_level)).setText(String.format(c.getString(R.string.player_level), player.level));
		((TextView) info.findViewById(R.id.player_gamemode)).setText(String.format(c.getString(R.string.player_gamemode), player.gm));
		((TextView) info.findViewById(R.id.player_fly)).setText(String.format(c.getString(R.string.player_fly), player.canFly));

		Button actionKick = (Button) info.findViewById(R.id.action_kick);
		actionKick.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				new KickDialogFragment().setUsername(player.name).show(Utils.currentActivity.getSupportFragmentManager(), "kick");
			}
		});
		// INVISIBLE keeps the button's space, so the layout stays the same. setClickable(false)
		// also blocks taps.
		if(!Utils.hasPermission("bs.external.players.kick"))
		{
			actionKick.setClickable(false);
			actionKick.setVisibility(View.INVISIBLE);
		}

		return view;
	}

}
