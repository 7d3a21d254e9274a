/*
 * SendScanActivity takes each number when a line break is typed. It checks the number against the
 * preference rules and against the numbers already listed, then sends it to the backend. Every
 * accepted row starts at status 0 and changes when the backend answers, and tones on
 * CompontApplication.soundPool report the outcomes. A second test shows an order already being
 * sent playing its own tone and keeping status 0.
 */
package com.pack.oem.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.pack.oem.courier.activity.SendScanActivity;
import com.pack.oem.courier.app.CompontApplication;
import com.pack.oem.courier.bean.SendScanEntity;
import com.pack.oem.courier.label.PrefUtil;

import courier.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Dispatch: numbers typed with a line break are checked, sent and looked up. */
@RunWith(RobolectricTestRunner.class)
public class SendScanTest {

	@Test
	public void sendsNewNumbersAndRefusesDuplicatesAndRuleBreakers() throws Exception {
		BackendServer backend = TestSupport.backend();
		// The rule is the regex YD followed by nine digits. The Java and JSON escapes both have to
		// be undone to leave \d.
		PrefUtil.getInstance().putString(RuntimeEnvironment.getApplication(), "lgcOrderNoList", "{\"rules\":[\"YD\\\\d{9}\"]}");
		SendScanActivity activity = Robolectric.buildActivity(SendScanActivity.class).setup().get();
		EditText input = (EditText) activity.findViewById(R.id.number_input_edit_handle);
		ListView list = (ListView) activity.findViewById(R.id.number_list);

		// A trailing line break submits the field's text, and each setText enters one number.
		input.setText("YD100000003\n");
		input.setText("YD100000001\n");
		// Entering the first number again is refused with the duplicate toast and adds no row.
		input.setText("YD100000003\n");
		assertEquals("运单号重复", ShadowToast.getTextOfLatestToast());
		// AB123 does not match the rule, and the toast names the number that was refused.
		input.setText("AB123\n");
		assertEquals("运单号不符合规则: AB123", ShadowToast.getTextOfLatestToast());
		// append works as well: the number is submitted as soon as its line break arrives.
		input.append("YD100000004\n");
		// Three numbers are accepted: 003, 001 and 004.
		assertEquals(3, list.getCount());

		SendScanEntity sent = (SendScanEntity) list.getItemAtPosition(0);
		// Rows keep entry order, so position 0 is YD100000003 and position 1 is YD100000001.
		SendScanEntity notTaken = (SendScanEntity) list.getItemAtPosition(1);
		// Status stays 0 until the backend answers. 003 then becomes 1 and gets the courier's name
		// as sender courier, while 001 is still waiting for pickup and becomes 2.
		TestSupport.waitFor(() -> sent.getStatus() != 0 && notTaken.getStatus() != 0);
		assertEquals(1, sent.getStatus());
		assertEquals("王磊", backend.order("YD100000003").get("sendCourierName"));
		assertEquals(2, notTaken.getStatus());
		// Across the batch both the priority tone and the error tone must have played.
		TestSupport.waitFor(() -> shadowOf(CompontApplication.soundPool).wasResourcePlayed(R.raw.tone_priority));
		assertTrue(shadowOf(CompontApplication.soundPool).wasResourcePlayed(R.raw.tone_error));
	}

	@Test
	public void aParcelSentAlreadyPlaysItsOwnTone() throws Exception {
		// The order is already marked sending before the screen opens, so the send plays the
		// repeat tone instead.
		TestSupport.backend().order("YD100000003").put("status", "sending");
		SendScanActivity activity = Robolectric.buildActivity(SendScanActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.number_input_edit_handle)).setText("YD100000003\n");
		TestSupport.waitFor(() -> shadowOf(CompontApplication.soundPool).wasResourcePlayed(R.raw.tone_repeat));
		ListView list = (ListView) activity.findViewById(R.id.number_list);
		// The row for the already-sent order keeps status 0.
		assertEquals(0, ((SendScanEntity) list.getItemAtPosition(0)).getStatus());
	}
}
