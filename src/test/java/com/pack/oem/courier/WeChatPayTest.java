package com.pack.oem.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pack.oem.courier.activity.SuccessActivity;
import com.pack.oem.courier.activity.WaybillFragmentActivity;

import courier.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Taking a WeChat order: its QR code, the result query unpaid and then paid, the app pay request. */
@RunWith(RobolectricTestRunner.class)
public class WeChatPayTest {

	@Test
	public void theQrCodeShowsUntilTheTradeIsPaid() throws Exception {
		BackendServer backend = TestSupport.backend();
		com.tencent.a.a.f.d.REQUESTS.clear();
		WaybillFragmentActivity activity = WaybillTest.open("YD100000002", false);
		activity.findViewById(R.id.waybill_recvAcceptBtn).performClick();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvResult) != null);
		AlertDialog qrDialog = ShadowAlertDialog.getLatestAlertDialog();

		qrDialog.findViewById(R.id.tvResult).performClick();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != qrDialog);
		assertEquals("目前查询结果为尚未支付，请稍后再试", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		qrDialog.findViewById(R.id.iv).performLongClick();
		TestSupport.waitFor(() -> com.tencent.a.a.f.d.REQUESTS.size() == 1);
		assertEquals("wx0courier0backend", com.tencent.a.a.f.d.REQUESTS.get(0).c_3);
		TestSupport.waitFor(() -> "请查看微信支付结果".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		AlertDialog resultDialog = ShadowAlertDialog.getLatestAlertDialog();

		backend.markPaid("YD100000002");
		resultDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(SuccessActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aTakenOrderOpenedAgainAndPaidEndsOnTheSuccessPage() throws Exception {
		BackendServer backend = TestSupport.backend();
		WaybillTest.open("YD100000002", false).findViewById(R.id.waybill_recvAcceptBtn).performClick();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvResult) != null);
		WaybillFragmentActivity again = WaybillTest.open("YD100000002", false);
		backend.markPaid("YD100000002");
		again.findViewById(R.id.waybill_recvAcceptBtn).performClick();
		TestSupport.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(SuccessActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}
}
