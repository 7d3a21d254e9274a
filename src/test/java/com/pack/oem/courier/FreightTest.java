/*
 * Robolectric tests of AUTO freight on the waybill screen; the calcMode preference is set before
 * each test. Each test opens an order through WaybillTest.open. freightOf then waits until the
 * freight field no longer reads 12 and requires the wait dialog to be closed by then.
 */
package com.pack.oem.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.widget.EditText;

import com.pack.oem.courier.activity.WaybillFragmentActivity;
import com.pack.oem.courier.label.PrefUtil;

import courier.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** AUTO freight on the pickup screen: places found, drive distance, the backend's freight. */
@RunWith(RobolectricTestRunner.class)
public class FreightTest {
	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		backend = TestSupport.backend();
		PrefUtil.getInstance().putString(RuntimeEnvironment.getApplication(), "calcMode", "AUTO");
	}

	private String freightOf(WaybillFragmentActivity activity) {
		EditText freight = (EditText) activity.findViewById(R.id.freight_edit);
		// The field reads 12 until the calculation ends, so any other value marks the result.
		TestSupport.waitFor(() -> !freight.getText().toString().equals("12"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		return freight.getText().toString();
	}

	@Test
	public void freightFollowsTheDriveDistanceAndTheWeight() throws Exception {
		String light = freightOf(WaybillTest.open("YD100000001", false));
		// Raising the stored order's weight to 3 and reopening must add 4.0 to the freight, e.g.
		// 20 for the light order becomes 24.
		backend.order("YD100000001").put("itemWeight", 3);
		String heavy = freightOf(WaybillTest.open("YD100000001", false));
		assertNotEquals(light, heavy);
		assertEquals(4.0, Double.parseDouble(heavy) - Double.parseDouble(light), 0.01);
	}

	@Test
	public void aSenderAddressThatNamesNoPlaceIsShown() throws Exception {
		// A sender address that names no known place gives the toast asking for a correct sender
		// address, and the wait dialog still closes.
		backend.order("YD100000001").put("sendAddr", "无名小巷");
		WaybillTest.open("YD100000001", false);
		TestSupport.waitFor(() -> "请填写正确的寄件地址,以便计算快递运费".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aReceiverWithoutAddressEndsTheWait() throws Exception {
		// An empty receiver address must also close the wait dialog instead of leaving it open.
		backend.order("YD100000001").put("revAddr", "");
		WaybillTest.open("YD100000001", false);
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
