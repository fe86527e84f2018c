// Stand-in for the slide-expandable list library (com.slideexpandable.library), which no registry
// here serves. Our own code, written from the app's callers: they use it only as a ListView, so it
// is a plain one.
package com.slideexpandable.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ActionSlideExpandableListView extends ListView {

	public ActionSlideExpandableListView(Context context) {
		super(context);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
