/*
 * Robolectric tests of the batch pickup page, opened with a BatchGetOrderEntity template. Each
 * number is entered by setting text that ends in a newline on the number field. Each test then
 * waits for the total_c counter and reads the order's state back from the BackendServer. The tests
 * cover duplicate rejection, WeChat payment when leaving the page (paid, or unpaid and switched to
 * cash), the qihuai_courier lookup step and the camera toggle.
 */
package com.pack.oem.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;
import android.widget.TextView;

import com.pack.oem.courier.activity.BatchOrderActivity;
import com.pack.oem.courier.app.CompontApplication;
import com.pack.oem.courier.bean.BatchGetOrderEntity;

import courier.backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Batch pickup with one template: cash, and WeChat settled by switching to cash. */
@RunWith(RobolectricTestRunner.class)
public class BatchOrderTest {
	private BackendServer backend;

	@Before
	public void setUp() throws Exception {
		// Each test gets a backend handle that it uses to inspect and change orders.
		backend = TestSupport.backend();
	}

	/**
	 * Builds the activity through its full lifecycle with the template in the entity extra;
	 * payType selects the CASH or WEIXIN flow.
	 */
	private static BatchOrderActivity open(String payType) {
		Intent intent = new Intent().putExtra("entity", new BatchGetOrderEntity(payType, "10", "1"));
		return Robolectric.buildActivity(BatchOrderActivity.class, intent).setup().get();
	}

	private static String text(BatchOrderActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void takesEachNewNumberOnceInCash() throws Exception {
		BatchOrderActivity activity = open("CASH");
		EditText input = (EditText) activity.findViewById(R.id.number_input_edit_handle);
		// The trailing newline submits each number; the third entry repeats the first and must be
		// refused with the 运单号重复 toast, which leaves two taken numbers.
		input.setText("YD100000001\n");
		input.setText("YD300000001\n");
		input.setText("YD100000001\n");
		assertEquals("运单号重复", ShadowToast.getTextOfLatestToast());
		// total_c changes only after the backend answers, so it is awaited; total is then read
		// directly.
		TestSupport.waitFor(() -> text(activity, R.id.total_c).equals("2"));
		assertEquals("2", text(activity, R.id.total));
		// Both numbers reached the backend: the second is marked received, and the first carries
		// the template's freight of 10.
		assertEquals("received", backend.order("YD300000001").get("status"));
		assertEquals("10", backend.order("YD100000001").get("freight"));
	}

	@Test
	public void anUnpaidWeChatBatchSwitchesToCash() throws Exception {
		BatchOrderActivity activity = open("WEIXIN");
		((EditText) activity.findViewById(R.id.number_input_edit_handle)).setText("YD100000002\n");
		TestSupport.waitFor(() -> text(activity, R.id.total_c).equals("1"));

		// For a WeChat batch, back opens the payment dialog with weixin_sure instead of closing
		// the page, and the order still says WEIXIN.
		activity.onBackPressed();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.weixin_sure) != null);
		assertEquals("WEIXIN", backend.order("YD100000002").get("payType"));
		// A second back press while the order is unpaid brings a dialog with an other button,
		// which settles in cash and finishes the page.
		activity.onBackPressed();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.other) != null);
		Dialog failure = ShadowDialog.getLatestDialog();
		failure.findViewById(R.id.other).performClick();
		TestSupport.waitFor(activity::isFinishing);
		assertEquals("现金支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("CASH", backend.order("YD100000002").get("payType"));
	}

	@Test
	public void aPaidWeChatBatchClosesThePage() throws Exception {
		BatchOrderActivity activity = open("WEIXIN");
		((EditText) activity.findViewById(R.id.number_input_edit_handle)).setText("YD100000001\n");
		TestSupport.waitFor(() -> text(activity, R.id.total_c).equals("1"));
		activity.onBackPressed();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.weixin_sure) != null);
		// The order is marked paid on the backend before the confirm click, so the payment check
		// succeeds and the page closes.
		backend.markPaid("YD100000001");
		ShadowDialog.getLatestDialog().findViewById(R.id.weixin_sure).performClick();
		TestSupport.waitFor(activity::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theQihuaiFlavorFindsTheOrderBeforeTakingIt() throws Exception {
		BatchOrderActivity activity = open("CASH");
		// The flavor is set after the activity is built, so the test relies on it being checked
		// when a number is entered; an unknown number then gets 运单不存在 and is not counted.
		CompontApplication.flavor = "qihuai_courier";
		EditText input = (EditText) activity.findViewById(R.id.number_input_edit_handle);
		input.setText("YD999999999\n");
		TestSupport.waitFor(() -> "运单不存在".equals(ShadowToast.getTextOfLatestToast()));
		input.setText("YD100000001\n");
		TestSupport.waitFor(() -> text(activity, R.id.total_c).equals("1"));
		assertEquals("received", backend.order("YD100000001").get("status"));
	}

	@Test
	public void theCameraStopsForTypingAndRunsAgainForScanning() throws Exception {
		BatchOrderActivity activity = open("CASH");
		// ibRight toggles between typing and scanning: the first click releases the camera, so its
		// private field is null, and the second opens it again with the preview running.
		activity.findViewById(R.id.ibRight).performClick();
		assertNull(ReflectionHelpers.getField(activity, "camera"));
		activity.findViewById(R.id.ibRight).performClick();
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		assertTrue(shadowOf(camera).isPreviewing());
	}
}
