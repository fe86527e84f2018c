/*
 * Shows each block in the shared static BlockItem.blocks list as a 64×64 image button. Tapping a
 * button shows a long toast with the block's translated name and id. Item lookups return null and
 * 0, so everything comes straight from the list by position.
 */
package fr.seltezo.androidremotebukkit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.Toast;

public class BlockItemAdapter extends BaseAdapter {
    private MainActivity mContext;
 
    public BlockItemAdapter() {
    	// The context is read from the static current activity when the adapter is built, so that
    	// field must already be set at that point.
    	this.mContext = Utils.currentActivity;
    }
 
    public int getCount() {
        return BlockItem.blocks.size();
    }
 
    public Object getItem(int position) {
        return null;
    }
 
    public long getItemId(int position) {
        return 0;
    }
 
    // create a new ImageButton for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
    	ImageButton view = null;
        if (convertView != null && convertView instanceof ImageButton) {
            view = (ImageButton) convertView;
        } else {
        	view = new ImageButton(mContext);
        }
 
        final BlockItem block = BlockItem.blocks.get(position);
        view.setLayoutParams(new AbsListView.LayoutParams(64, 64));
        view.setImageDrawable(block.getDrawable());
        
        // A new listener is attached on every bind, so a recycled button always reports the block
        // at its current position.
        view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pop up un toast avec terme/id
				Toast.makeText(mContext, block.getTranslation()+" (id : "+block.id+")", Toast.LENGTH_LONG).show();
			}
		}); 
        
        return view;
    }
}
