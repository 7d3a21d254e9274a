package com.pack.oem.courier.base;

import android.view.View;

import com.pack.oem.courier.R;
import com.xmq.mode.activity.CompontUtilActivity;
import com.xmq.mode.bean.JsonResponse;

/** A page with the title bar, whose back button (title_id_left) closes it; answers go to onHttpResult. */
public class PackActivity extends CompontUtilActivity {

	protected void initViews() {
		View back = findViewById(R.id.title_id_left);
		if (back != null) {
			back.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_id_left) {
			closePage();
		}
	}

	@Override
	public void onRequestResult(int requestCode, JsonResponse response, boolean success) {
		onHttpResult(requestCode, response, success);
	}

	public void onHttpResult(int requestCode, JsonResponse response, boolean success) {
	}
}
