/*
 * FenJianOrderActivity looks up each entered number on the test backend. For a known parcel it
 * speaks the pickup courier's number and name and raises both the session count and the day count.
 * An unknown number is spoken with the backend's message, shown as a toast and listed, but not
 * counted. A repeat is refused at once. A parcel not yet taken, or one taken with blank courier
 * fields, plays its own tone instead.
 */
package com.pack.oem.courier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pack.oem.courier.app.CompontApplication;
import com.pack.oem.courier.label.HttpTask;

import courier.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import storemanager.activity.FenJianOrderActivity;

/** Sorting: each number's pickup courier is spoken, unknown numbers are spoken and shown, the counts kept. */
@RunWith(RobolectricTestRunner.class)
public class SortingTest {

	@Test
	public void announcesTheCourierOfEachParcel() throws Exception {
		TestSupport.backend();
		// The speech instance is read before the activity is built, and its spoken list must hold
		// all four announcements. So the activity speaks through an instance that already exists
		// at this point.
		TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
		RequestParams take = new RequestParams();
		take.addBodyParameter("lgcOrderNo", "YD100000001");
		take.addBodyParameter("orderNo", "O1001");
		// YD100000001 is taken first through a direct synchronous request, so it has a pickup
		// courier. Without this it would count as not taken, as the second test shows.
		HttpTask.request(RuntimeEnvironment.getApplication().getString(R.string.server_url) + "/order/take", take);
		FenJianOrderActivity activity = Robolectric.buildActivity(FenJianOrderActivity.class).setup().get();
		EditText input = (EditText) activity.findViewById(R.id.number_input_edit_handle);
		TextView today = (TextView) activity.findViewById(R.id.day_add_up);
		TextView session = (TextView) activity.findViewById(R.id.this_num);

		activity.findViewById(R.id.handle_send).performClick();
		// Sending with an empty field only shows the toast.
		assertEquals("请输入运单号", ShadowToast.getTextOfLatestToast());
		input.setText("YD100000003\n");
		TestSupport.waitFor(() -> session.getText().toString().equals("1"));
		input.setText("YD100000004\n");
		TestSupport.waitFor(() -> session.getText().toString().equals("2"));
		input.setText("YD100000001\n");
		TestSupport.waitFor(() -> session.getText().toString().equals("3"));
		// The day total counts the same three parcels as the session.
		assertEquals("3", today.getText().toString());
		input.setText("YD999999999\n");
		TestSupport.waitFor(() -> "运单不存在".equals(ShadowToast.getTextOfLatestToast()));
		// An unknown number leaves the session count at 3.
		assertEquals("3", session.getText().toString());
		input.setText("YD100000004\n");
		// The duplicate is caught before any request, so the toast can be checked without waiting.
		assertEquals("重复的运单号", ShadowToast.getTextOfLatestToast());
		// The list has four rows: the three known parcels plus the unknown one, while the
		// duplicate adds none.
		assertEquals(4, ((ListView) activity.findViewById(R.id.number_list)).getCount());

		// Known parcels are spoken in scan order as the courier's inner number, "号" and the name.
		// The unknown one is spoken as its number followed by the backend message.
		assertEquals(Arrays.asList("8号陈明", "12号刘强", "5号王磊", "YD999999999运单不存在"), shadowOf(speech).getSpokenTextList());
	}

	@Test
	public void tonesForAParcelNotTakenAndForOneWithoutCourier() throws Exception {
		BackendServer backend = TestSupport.backend();
		// Blanking both pickup courier fields gives YD100000006 a parcel with no courier to name.
		backend.order("YD100000006").put("takeCourierName", "");
		backend.order("YD100000006").put("takeCourierInnerNo", "");
		FenJianOrderActivity activity = Robolectric.buildActivity(FenJianOrderActivity.class).setup().get();
		EditText input = (EditText) activity.findViewById(R.id.number_input_edit_handle);
		input.setText("YD100000001\n");
		// In this test YD100000001 has not been taken, so it plays the not-taken tone.
		TestSupport.waitFor(() -> shadowOf(CompontApplication.soundPool).wasResourcePlayed(R.raw.tone_not_taken));
		input.setText("YD100000006\n");
		TestSupport.waitFor(() -> shadowOf(CompontApplication.soundPool).wasResourcePlayed(R.raw.tone_unknown));
		// Exactly one of the two scans counts toward the session.
		assertEquals("1", ((TextView) activity.findViewById(R.id.this_num)).getText().toString());
	}
}
