package com.pack.oem.courier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pack.oem.courier.bean.SubExpress;
import com.pack.oem.courier.label.DataLoader;
import com.pack.oem.courier.label.HttpTask;

import courier.backend.BackendServer;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The backend replacement for the tests, and waiting for its answers on the main looper. */
public final class TestSupport {

	/** The backend on server_url's port, in the state it starts with. */
	public static BackendServer backend() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		BackendServer server = BackendServer.start(BackendServer.PORT);
		server.reset();
		return server;
	}

	/** Runs the main looper until condition holds (answers come from worker threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The texts of the shown text views under view, depth first. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** The order as the backend's /order/info gives it, parsed as the screens parse it. */
	public static SubExpress order(String number) throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderNo", number);
		params.addBodyParameter("lgcOrder", number);
		String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
		return (SubExpress) DataLoader.parseExpress(HttpTask.request(url + "/order/info", params).getData(), url);
	}

	/** The shown view under root with this text. */
	public static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}
}
