// Stand-in for the shamanland floating action button library (com.shamanland.fab), which no
// registry here serves. Our own code, written from the app's callers: an ImageButton whose colour
// is its background and whose size is a square of the given kind.
package com.shamanland.fab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

	public static final int SIZE_NORMAL = 0;

	public FloatingActionButton(Context context) {
		super(context);
	}

	public FloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		setBackgroundColor(color);
	}

	/**
	 * SIZE_NORMAL is 56dp across, any other size 40dp.
	 */
	public void setSize(int size) {
		int side = (int) ((size == SIZE_NORMAL ? 56 : 40) * getResources().getDisplayMetrics().density);
		setMinimumWidth(side);
		setMinimumHeight(side);
	}
}
