/*
 * Screen with a grid of blocks and items, filled by a BlockItemAdapter built with no arguments.
 * onResume sets the title, and the action bar keeps the inherited actionBarColor.
 */
package fr.seltezo.androidremotebukkit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import fr.seltezo.androidremotebukkit.BlockItemAdapter;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.Utils;

/**
 * Grid of the blocks and items; a tap shows the name and id (see BlockItemAdapter)
 */
public class BlockTutoFragment extends CommonFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_block_tuto, container, false);
		GridView grid = (GridView) rootView.findViewById(R.id.grid_blocks);
		// A new adapter is made on each view creation, so a recreated view starts from a fresh
		// adapter.
		grid.setAdapter(new BlockItemAdapter());
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Utils.setTitle(R.string.title_block_list);
	}

	@Override
	protected int getActionBarColor()
	{
		return actionBarColor;
	}
}
