/*
 * Checks how HttpTask reports a failed POST. The callback gets back the caller's request code and
 * success false, and a toast shows the fail string. When the backend answered, its own message is
 * appended to that toast. The response leaves the callback lambda through a one-slot array, and
 * waitFor pumps the main looper until the response has arrived.
 */
package com.pack.oem.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.lidroid.xutils.http.RequestParams;
import com.pack.oem.courier.label.HttpTask;
import com.xmq.mode.bean.JsonResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A request that fails: the fail text shows, with the backend's message when it answered. */
@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
	/**
	 * This is an array rather than a local so the lambda can assign to it. post clears it first,
	 * so an answer left over from an earlier call cannot end the wait.
	 */
	private final JsonResponse[] answer = new JsonResponse[1];

	private void post(Activity activity, String url) {
		answer[0] = null;
		new HttpTask(activity, (code, response, success) -> {
			// 7 is the request code passed as the constructor's last argument, and the callback
			// must get it back unchanged.
			assertEquals(7, code);
			assertFalse(success);
			answer[0] = response;
		}, R.string.get_data_wait, R.string.get_data_fail, 7).post(url, new RequestParams());
		TestSupport.waitFor(() -> answer[0] != null);
	}

	@Test
	public void failuresShowTheFailText() throws Exception {
		TestSupport.backend();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The test backend does not serve this address, so no backend body comes back, and both
		// the message and the toast are only the fail string.
		post(activity, "http://localhost:9/order/info");
		assertEquals("获取数据失败", answer[0].getMessage());
		assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
		// Here the backend answers with its own error code 9001 and a message, and the toast
		// becomes the fail string, a colon and that message.
		post(activity, activity.getString(R.string.server_url) + "/order/info");
		assertEquals("9001", answer[0].getCode());
		assertEquals("获取数据失败: 运单不存在", ShadowToast.getTextOfLatestToast());
	}
}
