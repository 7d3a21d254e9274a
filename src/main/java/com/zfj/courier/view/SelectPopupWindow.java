/*
 * Full-width, focusable popup with one text row for each address that AddressLoader returns.
 * Tapping a row closes the popup first and then passes that entry's address field to the listener.
 */
package com.zfj.courier.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pack.oem.courier.bean.AddressBean;
import com.pack.oem.courier.label.AddressLoader;
import com.pack.oem.courier.views.DialogViews;
import com.xmq.mode.view.menudrawer.ColorDrawable;
import com.zfj.courier.listener.OnSelectListener;

/** The courier's saved addresses (AddressLoader); a tap hands the address to the listener. */
public class SelectPopupWindow extends PopupWindow {

	public SelectPopupWindow(Activity activity, final OnSelectListener listener) {
		// The column is created here and handed to the superclass, then fetched back through
		// getContentView so that the rows can be added to it.
		super(DialogViews.column(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		LinearLayout column = (LinearLayout) getContentView();
		for (final AddressBean address : AddressLoader.getAddresses()) {
			TextView view = DialogViews.text(column, address.toString());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					listener.onSelect(address.address);
				}
			});
		}
		setOutsideTouchable(true);
		// Outside touches are allowed, and the opaque white drawable is the background behind the
		// rows.
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	}
}
