/*
 * Submitting SearchIncomeActivity with no begin time only shows a toast. The one-week button plus
 * two pay-type buttons return RESULT_OK with the conditions as JSON in the "data" extra. Building
 * the activity again with that JSON restores the selected buttons.
 */
package com.pack.oem.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pack.oem.courier.activity.SearchIncomeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Income query conditions: a quick range and pay types come back as JSON, and come back selected. */
@RunWith(RobolectricTestRunner.class)
public class SearchIncomeTest {

	@Test
	public void handsTheConditionsBackAsJson() throws Exception {
		// No backend is started, because building the conditions makes no request.
		SearchIncomeActivity activity = Robolectric.buildActivity(SearchIncomeActivity.class).setup().get();
		activity.findViewById(R.id.search_income_summit).performClick();
		// Nothing has been picked yet, so the submit stops at the begin-time toast and no result
		// is set.
		assertEquals(activity.getString(R.string.search_select_begin_time), ShadowToast.getTextOfLatestToast());

		// The one-week button sets beginTime to today minus 7 days in yyyy-MM-dd, which is the
		// date the test computes below.
		activity.findViewById(R.id.search_income_one).performClick();
		activity.findViewById(R.id.xianjin).performClick();
		activity.findViewById(R.id.weixin).performClick();
		activity.findViewById(R.id.search_income_summit).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		String data = shadowOf(activity).getResultIntent().getStringExtra("data");
		JSONObject json = new JSONObject(data);
		Calendar weekAgo = Calendar.getInstance();
		weekAgo.add(Calendar.DATE, -7);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(weekAgo.getTime()), json.getString("beginTime"));
		// Each selected pay type appears as a single-quoted code, and the codes are joined by
		// commas.
		assertEquals("'CASH','WEIXIN'", json.getString("payType"));
		// No status was chosen, so status is sent as an empty string rather than left out.
		assertEquals("", json.getString("status"));

		// The JSON goes back in under the same "data" key that the result used.
		SearchIncomeActivity again = Robolectric.buildActivity(SearchIncomeActivity.class, new Intent().putExtra("data", data)).setup().get();
		assertTrue(again.findViewById(R.id.xianjin).isSelected());
		assertTrue(again.findViewById(R.id.weixin).isSelected());
		// A pay type that was never clicked must stay unselected after the round trip.
		assertTrue(!again.findViewById(R.id.yuejie).isSelected());
	}
}
