/*
 * Builds a horizontal title bar in code from three white, centred text views: a wrap-width back
 * label, a weighted centre title that fills the remaining width, and a right label that stays
 * invisible until setRightText. One click listener serves both side views, so it has to tell them
 * apart by the ids title_id_left and title_id_right.
 */
package com.xmq.mode.view.title;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pack.oem.courier.R;

/**
 * Title bar: a back button (title_id_left), the title (android:text in the layout) and a right
 * text button (title_id_right), shown once it has a text.
 */
public class CustomTitleBar extends LinearLayout {
	private final TextView leftView, centerView, rightView;

	public CustomTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.title_bg, null));
		leftView = addText(R.id.title_id_left, "返回", 0);
		// Reads android:text as written in the layout's attributes; with no AttributeSet the title
		// starts as null text.
		centerView = addText(View.NO_ID, attrs == null ? null : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"), 1);
		rightView = addText(R.id.title_id_right, "", 0);
		// INVISIBLE rather than GONE keeps the right view's padded width in the row, so the title
		// does not move when setRightText shows it.
		rightView.setVisibility(View.INVISIBLE);
	}

	private TextView addText(int id, String text, int weight) {
		TextView view = new TextView(getContext());
		view.setId(id);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setTextSize(18);
		view.setGravity(Gravity.CENTER);
		view.setPadding(24, 0, 24, 0);
		// Weight 0 gives a wrap-content width; weight 1 gives zero width plus weight, so the
		// centre view takes all the width left over by the two sides.
		addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.MATCH_PARENT, weight));
		return view;
	}

	public void setCenterText(String text) {
		centerView.setText(text);
	}

	public void setRightText(String text) {
		rightView.setText(text);
		rightView.setVisibility(View.VISIBLE);
	}

	public void setTitleClickListener(View.OnClickListener listener) {
		leftView.setOnClickListener(listener);
		rightView.setOnClickListener(listener);
	}
}
