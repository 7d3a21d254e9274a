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

	/** The shown views under root, depth first. */
	public static List<View> views(View root) {
		List<View> views = new ArrayList<View>();
		if (root.getVisibility() == View.VISIBLE) {
			views.add(root);
			for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
				views.addAll(views(((ViewGroup) root).getChildAt(i)));
			}
		}
		return views;
	}

	/** The texts of the shown text views under root. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		for (View view : views(root)) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				texts.add(((TextView) view).getText().toString());
			}
		}
		return texts;
	}

	/** The shown view under root with this text (or this hint), null when there is none. */
	public static TextView withText(View root, String text) {
		for (View view : views(root)) {
			if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
					|| text.equals(String.valueOf(((TextView) view).getHint())))) {
				return (TextView) view;
			}
		}
		return null;
	}

	/** The order as the backend's /order/info gives it, parsed as the screens parse it. */
	public static SubExpress order(String number) throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderNo", number);
		params.addBodyParameter("lgcOrder", number);
		String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
		return (SubExpress) DataLoader.parseExpress(HttpTask.request(url + "/order/info", params).getData(), url);
	}

	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}
}
