/*
 * Robolectric test of app start. It checks that the application is CompontApplication, builds the
 * launcher activity through its lifecycle, and expects MyTaskFragment as the current tab. It then
 * waits until the task list holds two rows and 我的任务 appears before asserting, because the list is
 * filled after setup returns.
 */
package com.pack.oem.courier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.pack.oem.courier.activity.SecondMainActivity;
import com.pack.oem.courier.app.CompontApplication;
import com.pack.oem.courier.fragment.MyTaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts: CompontApplication, then the launcher SecondMainActivity with its tabs. Prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startsOnTheMainScreenWithTheTaskList() throws Exception {
		// The backend is set up before the activity is built, so the tasks it loads come from
		// there.
		TestSupport.backend();
		assertTrue(RuntimeEnvironment.getApplication() instanceof CompontApplication);
		SecondMainActivity activity = Robolectric.buildActivity(SecondMainActivity.class).setup().get();
		assertTrue(activity.tabManager.getCurrentFragment() instanceof MyTaskFragment);
		ListView tasks = (ListView) activity.findViewById(R.id.task_list);
		TestSupport.waitFor(() -> tasks.getCount() == 2);
		TestSupport.waitFor(() -> TestSupport.texts(activity).contains("我的任务"));
		System.out.println("Main screen: " + TestSupport.texts(activity));
		assertEquals(2, tasks.getCount());
	}
}
