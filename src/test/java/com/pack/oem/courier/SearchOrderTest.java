/*
 * Drives SearchOrderActivity against the test backend. An empty field and a term with no match
 * each end in a toast, and a number prefix lists the matching orders. A tap opens
 * WaybillFragmentActivity with the order and its list index. The scan button starts
 * ScanCodeActivity, which is fed a synthetic camera frame with a QR code; its result intent is
 * delivered back to fill the search field.
 */
package com.pack.oem.courier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pack.oem.courier.activity.ScanCodeActivity;
import com.pack.oem.courier.activity.SearchOrderActivity;
import com.pack.oem.courier.activity.WaybillFragmentActivity;
import com.pack.oem.courier.bean.SubExpress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Order search: matches listed, a tap opens the waybill screen, a number read by the camera fills the field. */
@RunWith(RobolectricTestRunner.class)
public class SearchOrderTest {

	@Test
	public void findsOrdersAndOpensOne() throws Exception {
		TestSupport.backend();
		SearchOrderActivity activity = Robolectric.buildActivity(SearchOrderActivity.class).setup().get();
		EditText text = (EditText) activity.findViewById(R.id.search_order_et);
		ListView list = (ListView) activity.findViewById(R.id.search_order_listview);

		// An empty field only shows the hint toast, and no request goes out.
		activity.findViewById(R.id.search_order_btn).performClick();
		assertEquals(activity.getString(R.string.search_order_hint), ShadowToast.getTextOfLatestToast());
		text.setText("无此人");
		activity.findViewById(R.id.search_order_btn).performClick();
		// The no-data toast comes from the search answer, so the looper is pumped until it shows.
		TestSupport.waitFor(() -> "没有数据!".equals(ShadowToast.getTextOfLatestToast()));
		text.setText("YD10000000");
		activity.findViewById(R.id.search_order_btn).performClick();
		// The prefix matches five orders, and the list reports one row more than the matches.
		TestSupport.waitFor(() -> list.getCount() == 1 + 5);

		list.performItemClick(null, 3, 0);
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(WaybillFragmentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("YD100000003", ((SubExpress) opened.getSerializableExtra("ORDER_INFO")).wayBillId);
		// The index extra equals the clicked position, which here is 3, the order YD100000003.
		assertEquals(3, opened.getIntExtra("index", -1));

		activity.findViewById(R.id.search_code_scan).performClick();
		// The scan intent is kept, because it builds the scanner activity and later routes its
		// result back.
		Intent scan = shadowOf(activity).getNextStartedActivity();
		ScanCodeActivity scanner = Robolectric.buildActivity(ScanCodeActivity.class, scan).setup().get();
		BitMatrix code = new QRCodeWriter().encode("YD100000004", BarcodeFormat.QR_CODE, 240, 240);
		// 240 * 240 * 3 / 2 = 86400 bytes is a YUV 4:2:0 preview frame. The first 57600 bytes are
		// luma and the rest is chroma, which is left at zero.
		byte[] frame = new byte[240 * 240 * 3 / 2];
		for (int i = 0; i < 240 * 240; i++) {
			// i % 240 is the column and i / 240 the row, so dark modules become luma 0 and light
			// ones 255.
			frame[i] = (byte) (code.get(i % 240, i / 240) ? 0 : 255);
		}
		Camera camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		// The preview size must match the 240 by 240 frame, or the decoder would read it with the
		// wrong dimensions.
		parameters.setPreviewSize(240, 240);
		camera.setParameters(parameters);
		// The frame is handed straight to the preview callback, and one decoded frame is enough to
		// set RESULT_OK.
		scanner.onPreviewFrame(frame, camera);
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		// The result is passed back by hand, so the search screen's result handling runs with the
		// scanner's intent.
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
		assertEquals("YD100000004", text.getText().toString());
	}
}
