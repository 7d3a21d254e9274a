/*
 * Exercises SecondMainActivity. Function keys and the bottom radio button switch tabs through
 * tabManager, and a digit key on the tools tab starts SendScanActivity. The task list loads from
 * the test backend and a tap opens the waybill screen, while back has to be pressed twice to
 * finish. One test sets the static CompontApplication.isRoom to get the open-task tab. Another
 * drives LocationService with a simulated GPS fix until the backend records the position.
 */
package com.pack.oem.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.ListView;

import com.pack.oem.courier.activity.SecondMainActivity;
import com.pack.oem.courier.activity.SendScanActivity;
import com.pack.oem.courier.activity.WaybillFragmentActivity;
import com.pack.oem.courier.app.CompontApplication;
import com.pack.oem.courier.fragment.ExpressTaskListFragment;
import com.pack.oem.courier.fragment.MyTaskFragment;
import com.pack.oem.courier.label.PrefUtil;
import com.pack.oem.courier.service.LocationService;
import com.pack.oem.courier.fragment.ToolsFragmentNew;
import com.pack.oem.courier.fragment.UserCentetFragment;
import com.pack.oem.courier.bean.SubExpress;
import com.umeng.analytics.MobclickAgent;

import courier.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Only a down event is delivered, straight to onKeyDown, so no up handling or view dispatch
	 * takes part.
	 */
	private static void key(SecondMainActivity activity, int keyCode) {
		activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void tabsKeysTasksAndLogout() throws Exception {
		TestSupport.backend();
		// The event list is static, so it is cleared to make the count below cover only this test.
		MobclickAgent.EVENTS.clear();
		SecondMainActivity activity = Robolectric.buildActivity(SecondMainActivity.class).setup().get();

		key(activity, KeyEvent.KEYCODE_F3);
		assertTrue(activity.tabManager.getCurrentFragment() instanceof ToolsFragmentNew);
		// The digit key acts on the tools tab that F3 just made current.
		key(activity, KeyEvent.KEYCODE_1);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(SendScanActivity.class.getName(), opened.getComponent().getClassName());
		activity.findViewById(R.id.main_radio_center).performClick();
		assertTrue(activity.tabManager.getCurrentFragment() instanceof UserCentetFragment);
		// The three actions above must have logged exactly two analytics events in total.
		assertEquals(2, MobclickAgent.EVENTS.size());

		key(activity, KeyEvent.KEYCODE_F2);
		assertTrue(activity.tabManager.getCurrentFragment() instanceof MyTaskFragment);
		ListView tasks = (ListView) activity.findViewById(R.id.task_list);
		// Tasks arrive from a worker thread, so the looper is pumped until the backend's two tasks
		// are listed.
		TestSupport.waitFor(() -> tasks.getCount() == 2);
		// Position 0 must be YD100000001, and its order object is passed under "ORDER_INFO".
		tasks.performItemClick(null, 0, 0);
		// The waybill screen starts only after something runs asynchronously, so the test waits
		// for the intent instead of reading it at once.
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(WaybillFragmentActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("YD100000001", ((SubExpress) opened.getSerializableExtra("ORDER_INFO")).wayBillId);

		activity.onBackPressed();
		// The first back press only shows the press-again toast, and the activity stays alive.
		assertEquals(activity.getString(R.string.dialog_toast_press_over_app), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		TestSupport.waitFor(activity::isFinishing);
	}

	@Test
	public void aCourierWhoTakesOpenTasksHasTheTaskTab() throws Exception {
		TestSupport.backend();
		// The flag is static, so the finally block resets it and later tests see the default tab
		// layout.
		CompontApplication.isRoom = true;
		try {
			SecondMainActivity activity = Robolectric.buildActivity(SecondMainActivity.class).setup().get();
			// With the flag set, the screen starts on the task tab, and F1 switches to the
			// open-task list.
			assertTrue(activity.tabManager.getCurrentFragment() instanceof MyTaskFragment);
			key(activity, KeyEvent.KEYCODE_F1);
			assertTrue(activity.tabManager.getCurrentFragment() instanceof ExpressTaskListFragment);
			ListView open = (ListView) activity.tabManager.getCurrentFragment().getView();
			TestSupport.waitFor(() -> open.getCount() == 1);
			// Each open-task row's text begins with its order number followed by two spaces.
			assertTrue(open.getItemAtPosition(0).toString().startsWith("O1005  "));
		} finally {
			CompontApplication.isRoom = false;
		}
	}

	@Test
	public void theCourierPositionIsKeptAndUploaded() throws Exception {
		BackendServer backend = TestSupport.backend();
		// The permission is granted first, so the service can receive the simulated GPS fix.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// The flag makes the service upload the first fix. Reading it back with default true
		// passes only if false was actually stored after the upload.
		PrefUtil.getInstance().putBoolean(RuntimeEnvironment.getApplication(), "force_upload_location", true);
		Robolectric.buildService(LocationService.class).create().startCommand(0, 1);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(113.93);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(fix);
		// The backend keeps the position as "latitude,longitude", here 22.54 and 113.93.
		TestSupport.waitFor(() -> backend.position().equals("22.54,113.93"));
		assertFalse(PrefUtil.getInstance().getValue(RuntimeEnvironment.getApplication(), "force_upload_location", true));
	}
}
