/*
 * Binds each world record to a list row that shows its stats and game-rule values as formatted
 * text, plus a button that opens the map view for that world. The row view is reused when the list
 * passes one back, so every call sets every field, listener and header color again rather than
 * relying on what the view already held. The button is hidden when the permission check fails, and
 * the three section headers take the color the owning fragment reports.
 */
package fr.seltezo.androidremotebukkit;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import fr.seltezo.androidremotebukkit.data.WorldObj;
import fr.seltezo.androidremotebukkit.fragment.CommonFragment;
import fr.seltezo.androidremotebukkit.fragment.DynmapFragment;

import java.util.List;

public class WorldAdapter extends ArrayAdapter<WorldObj> {

	/**
	 * Source of the header color, read on each bind.
	 */
	private CommonFragment fragment;

	public WorldAdapter(Context context, CommonFragment fragment, List<WorldObj> worlds) {
		super(context, R.layout.expandable_list_item_world, worlds);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final WorldObj world = getItem(position);

		// Inflating with the parent and false takes layout params from the list without attaching
		// the row to it.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.expandable_list_item_world, parent, false);
		}

		TextView worldName = (TextView)convertView.findViewById(R.id.world_name);
		worldName.setText(world.name);

		TextView worldPlayers = (TextView)convertView.findViewById(R.id.nb_players_listview);
		// Each string resource is used as a format pattern filled with one world value, so the
		// resource decides how that value is printed.
		worldPlayers.setText(String.format( getContext().getString(R.string.nb_players),world.players));

		TextView worldEntities = (TextView)convertView.findViewById(R.id.nb_entities_listview);
		worldEntities.setText(String.format(getContext().getString(R.string.nb_entities),world.entities));

		TextView worldAnimals = (TextView)convertView.findViewById(R.id.allows_animals);
		worldAnimals.setText(String.format(getContext().getString(R.string.allows_animals),world.allowsAnimals));

		TextView worldMobs = (TextView)convertView.findViewById(R.id.allows_mobs);
		worldMobs.setText(String.format(getContext().getString(R.string.allows_mobs),world.allowsMob));

		TextView pvp = (TextView)convertView.findViewById(R.id.pvp);
		pvp.setText(String.format(getContext().getString(R.string.pvp),world.pvp));

		TextView loadedChunks = (TextView)convertView.findViewById(R.id.chunks_loaded);
		loadedChunks.setText(String.format(getContext().getString(R.string.chunk_loaded),world.loadedChunks));

		TextView seed = (TextView)convertView.findViewById(R.id.seed);
		seed.setText(String.format(getContext().getString(R.string.seed),world.seed));

		TextView commandBlockOutput = (TextView)convertView.findViewById(R.id.commandBlockOutput);
		commandBlockOutput.setText(String.format(getContext().getString(R.string.commandBlockOutput),world.commandBlockOutput));

		TextView doDaylightCycle = (TextView)convertView.findViewById(R.id.doDaylightCycle);
		doDaylightCycle.setText(String.format(getContext().getString(R.string.doDaylightCycle),world.doDaylightCycle));

		TextView doFireTick = (TextView)convertView.findViewById(R.id.doFireTick);
		doFireTick.setText(String.format(getContext().getString(R.string.doFireTick),world.doFireTick));

		TextView doMobLoot = (TextView)convertView.findViewById(R.id.doMobLoot);
		doMobLoot.setText(String.format(getContext().getString(R.string.doMobLoot),world.doMobLoot));

		TextView doTileDrops = (TextView)convertView.findViewById(R.id.doTileDrops);
		doTileDrops.setText(String.format(getContext().getString(R.string.doTileDrops),world.doTileDrops));

		TextView keepInventory = (TextView)convertView.findViewById(R.id.keepInventory);
		keepInventory.setText(String.format(getContext().getString(R.string.keepInventory),world.keepInventory));

		TextView mobGriefing = (TextView)convertView.findViewById(R.id.mobGriefing);
		mobGriefing.setText(String.format(getContext().getString(R.string.mobGriefing),world.mobGriefing));

		TextView naturalRegeneration = (TextView)convertView.findViewById(R.id.naturalRegeneration);
		naturalRegeneration.setText(String.format(getContext().getString(R.string.naturalRegeneration),world.naturalRegeneration));

		Button dynmap = (Button)convertView.findViewById(R.id.action_dynmap);
		// A new listener is set on every bind and captures this row's world, so a recycled row
		// never opens the map of the world it showed before.
		dynmap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the map path from world.name, the name the row label above shows.
				Fragment f = new DynmapFragment().setPath("?worldname=" + world.name);

				FragmentTransaction transaction = Utils.currentActivity.getSupportFragmentManager().beginTransaction();
				// Animations apply only to operations added after this call, so it must come
				// before replace.
				transaction.setCustomAnimations(android.R.anim.fade_in,android.R.anim.fade_out);
				transaction.replace(R.id.container, f);
				// The back-stack entry lets Back undo the replace and show the previous fragment
				// again.
				transaction.addToBackStack(null);
				transaction.commit();
			}
		});

		if(!Utils.hasPermission("bs.external.dynmap"))
		{
			dynmap.setClickable(false);
			// INVISIBLE rather than GONE keeps the button's space, so rows keep the same layout
			// whether or not it shows.
			dynmap.setVisibility(View.INVISIBLE);
		}

		// Read on each bind, so the headers follow the fragment's current color whenever rows are
		// redrawn.
		int abColor = fragment.getDefinitiveActionBarColor();

		convertView.findViewById(R.id.cat_general).setBackgroundColor(abColor);
		convertView.findViewById(R.id.cat_rules).setBackgroundColor(abColor);
		convertView.findViewById(R.id.cat_action).setBackgroundColor(abColor);

		return convertView;
	}
}
