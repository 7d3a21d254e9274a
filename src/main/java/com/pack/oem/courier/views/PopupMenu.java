package com.pack.oem.courier.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xmq.mode.view.menudrawer.ColorDrawable;

/** A list of items, each a view with id 0 and its text as tag, clicks going to the listener. */
public class PopupMenu extends PopupWindow {

	public PopupMenu(Activity activity, String[] items, View.OnClickListener listener, boolean focusable) {
		super(DialogViews.column(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
		LinearLayout column = (LinearLayout) getContentView();
		column.setBackgroundColor(0xFFFFFFFF);
		for (String item : items) {
			TextView view = DialogViews.text(column, item);
			view.setId(0);
			view.setTag(item);
			view.setOnClickListener(listener);
		}
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	}
}
