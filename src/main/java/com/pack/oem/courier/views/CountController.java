package com.pack.oem.courier.views;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pack.oem.courier.R;

/**
 * 件数: keeps the count in its field between min and max, with one sub-order row (sub_order_item)
 * in the container for every piece after the first.
 */
public class CountController {
	private final EditText countView;
	private final int max, min;
	private final LinearLayout container;

	public CountController(EditText countView, int max, int min, LinearLayout container) {
		this.countView = countView;
		this.max = max;
		this.min = min;
		this.container = container;
		setCount(min);
	}

	public void decrease() {
		setCount(getCount() - 1);
	}

	public void increase() {
		setCount(getCount() + 1);
	}

	private int getCount() {
		try {
			return Integer.parseInt(countView.getText().toString().trim());
		} catch (NumberFormatException e) {
			return min;
		}
	}

	private void setCount(int count) {
		count = Math.max(min, Math.min(max, count));
		countView.setText(count + "");
		while (container.getChildCount() > count - 1) {
			container.removeViewAt(container.getChildCount() - 1);
		}
		while (container.getChildCount() < count - 1) {
			LayoutInflater.from(container.getContext()).inflate(R.layout.sub_order_item, container);
		}
	}
}
