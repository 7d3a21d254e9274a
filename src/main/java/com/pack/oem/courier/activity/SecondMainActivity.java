/*
 * Runs the courier's main tabbed screen, where a radio group or the F1 to F4 keys pick which
 * fragment the TabManager shows by list index. When CompontApplication.isRoom is set, an extra
 * task-list fragment is put first, so every other tab's index moves up by one, and
 * onCheckedChanged and onResume both rely on that layout. onCreate starts location work and
 * address loading and sets up the tabs. Two back presses within two seconds send a logout request
 * with method id 0, and onRequestResult exits the app when that id returns; any other successful
 * result is parsed into an Express and opens a waybill screen. The print-update receiver is
 * registered in onResume and unregistered in onPause, so those calls must stay paired.
 */
package com.pack.oem.courier.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.android.print.sdk.PrinterInstance;
import com.pack.oem.courier.R;
import com.pack.oem.courier.adapter.TabManager;
import com.pack.oem.courier.app.CompontApplication;
import com.pack.oem.courier.base.PackFragmentActivity;
import com.pack.oem.courier.bean.AddressBean;
import com.pack.oem.courier.listener.RequestListener;
import com.pack.oem.courier.label.AddressLoader;
import com.pack.oem.courier.label.DataLoader;
import com.pack.oem.courier.label.HttpTask;
import com.pack.oem.courier.label.LocationUploader;
import com.pack.oem.courier.fragment.ExpressTaskListFragment;
import com.pack.oem.courier.fragment.MyTaskFragment;
import com.pack.oem.courier.fragment.ToolsFragment;
import com.pack.oem.courier.fragment.ToolsFragmentNew;
import com.pack.oem.courier.fragment.UserCentetFragment;
import com.pack.oem.courier.service.LocationService;
import com.umeng.analytics.MobclickAgent;
import com.xmq.mode.bean.JsonResponse;
import com.xmq.mode.util.Logger;
import com.xmq.mode.fragment.BaseFragment;
import com.zfj.courier.listener.MessageListener;
import com.zfj.courier.bean.Express;
import com.zfj.courier.bean.ExpressType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;

public class SecondMainActivity extends PackFragmentActivity implements
		OnCheckedChangeListener, RequestListener, MessageListener {
	private RadioGroup tabGroup;
	private RadioButton taskRadio, myTaskRadio, toolRadio, centerRadio;
	public TabManager tabManager;
	/**
	 * Order matters because TabManager shows tabs by index: with isRoom the list is task list, my
	 * tasks, tools, user center; without it the list is my tasks, tools, user center.
	 */
	public ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
	/**
	 * Only messages whose what is 2 and whose obj is an array are logged, as text and as raw
	 * bytes. This handler is also the one bluetoothPoller uses to reschedule itself.
	 */
	protected Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Logger.d("handleMessage msg.what=" + msg.what);
			if (msg.what == 2) {
				Object obj = msg.obj;
				if (obj != null && obj.getClass().isArray()) {
					byte[] data = (byte[]) obj;
					Logger.d("从蓝牙收到的数据：" + new String(data));
					Logger.d("从蓝牙收到的数据：" + Arrays.toString(data));
				}
			}
		}

	};

	/**
	 * Must run after setContentView, because it looks up the radio buttons; it also sets
	 * taskFragment, which onCheckedChanged refreshes.
	 */
	private void initTabs() {
		taskRadio = (RadioButton) findViewById(R.id.main_radio_task);
		myTaskRadio = (RadioButton) findViewById(R.id.main_radio_my_task);
		toolRadio = (RadioButton) findViewById(R.id.main_radio_tool);
		centerRadio = (RadioButton) findViewById(R.id.main_radio_center);

		tabGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
		tabGroup.setOnCheckedChangeListener(this);

		// Adding the task-list fragment first is what moves every later tab's index up by one.
		if (CompontApplication.isRoom) {
			taskRadio.setVisibility(View.VISIBLE);
			fragments.add(new ExpressTaskListFragment());
		}
		taskFragment = new MyTaskFragment();
		fragments.add(taskFragment);
		// 主界面下面的四个按钮所对应的fragments
		fragments.add(new ToolsFragmentNew());

		fragments.add(new UserCentetFragment());

		// The TabManager is created last so it receives the complete fragment list.
		tabManager = new TabManager(this, fragments, R.id.tab_content);
	}

	/**
	 * Only a current fragment that is a ToolsFragment or a UserCentetFragment gets the key; on the
	 * task-list and my-task tabs the key is dropped.
	 */
	public void dispatchKeyToTab(int keyCode, KeyEvent event) {
		if (tabManager.getCurrentFragment() instanceof ToolsFragment) {
			((ToolsFragment) tabManager.getCurrentFragment()).handleKeyEvent(keyCode, event);
		} else if (tabManager.getCurrentFragment() instanceof UserCentetFragment) {
			((UserCentetFragment) tabManager.getCurrentFragment()).handleKeyEvent(keyCode, event);
		} else if (tabManager.getCurrentFragment() instanceof ExpressTaskListFragment) {

		} else if (tabManager.getCurrentFragment() instanceof MyTaskFragment) {

		}

	}

	@Override
	public void onRequestResult(int httpMethodId, JsonResponse response,
			boolean success) {
		// Id 0 belongs only to the logout request from onBackPressed, so the app exits whether or
		// not that request succeeded.
		if (httpMethodId == 0) {
			exitApp(null);
			return;
		}
		if (success) {
			Express express = null;
			try {
				// If parsing throws, express stays null and no waybill screen opens.
				express = DataLoader.parseExpress(response.getData(),
						getString(R.string.server_url));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (express != null) {

				Intent intent = new Intent(getActivity(),
						WaybillFragmentActivity.class);
				Bundle bundle = new Bundle();
				// WaybillFragmentActivity receives the status ordinal, a true flag and the
				// serialized Express.
				bundle.putInt("yogapay_express_type", express.status.ordinal());
				bundle.putBoolean("yogapay_status", true);
				bundle.putSerializable("ORDER_INFO", express);
				intent.putExtras(bundle);
				openActivity(intent);
			}

		}
	}

	@Override
	public void onExpressTypeSelected(ExpressType type) {
		if (type == ExpressType.sender) {
		}
	}

	/**
	 * Returns false in every case; only type 502 is forwarded, as a sender selection.
	 */
	@Override
	public boolean onMessageReceived(com.zfj.courier.bean.Message msg) {
		if (msg.type == 502) {
			onExpressTypeSelected(ExpressType.sender);
		}
		return false;
	}

	/**
	 * Registered only for the "printUpdateButton" action, and its onReceive checks that same
	 * action.
	 */
	private class PrintUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("printUpdateButton".equals(intent.getAction())) {
			}
		}

	}

	/**
	 * Makes the isRoom tab switch in onResume happen on the first resume only.
	 */
	private boolean firstResume = true;
	private PrinterInstance printer;
	private MyTaskFragment taskFragment;
	private String locateMode = "gps";
	private Boolean autoStart = true;
	/**
	 * Starts at 0, so the first back press always gets past the two-second check and only shows
	 * the toast.
	 */
	long lastBackPressTime;
	private Intent locationIntent;

	private String extraText = "";
	private PrintUpdateReceiver printReceiver = new PrintUpdateReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The scan-gun flag picks between two layouts, and both must contain the ids that initTabs
		// looks up.
		if (CompontApplication.useScanGunLayout) {
			setContentView(R.layout.second_main_baqiang);
		} else {
			setContentView(R.layout.second_main);
		}
		MobclickAgent.a(true);
		// The location service starts only when use_google_locate is false; otherwise
		// locationIntent stays null, and onDestroy checks for that.
		if (!getResources().getBoolean(R.bool.use_google_locate)) {
			locationIntent = new Intent(this, LocationService.class);
			startService(locationIntent);
		}
		initBase();
		initHeader();
		// initTabs runs after the base, header and content setup, and after setContentView, so its
		// view lookups can succeed.
		initContent();
		initTabs();
		AddressLoader.load(getContext(), new AddressLoader.AddressCallback() {
			@Override
			public void onAddressesLoaded(ArrayList<AddressBean> addresses) {

			}
		}, true);

		// The location upload runs on its own thread so it does not hold up onCreate.
		new Thread(new Runnable() {

			@Override
			public void run() {
				LocationUploader.upload(getContext());
			}
		}).start();

		getPrefs().putBoolean(this, "force_upload_location", true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the service only if onCreate started it.
		if (locationIntent != null)
			stopService(locationIntent);
	}

	// Polls the Bluetooth printer for received data once per second
	private Runnable bluetoothPoller = new Runnable() {
		// Checks the printer only when one is set, then reposts itself on messageHandler 1000 ms
		// later in every case. Once started, it keeps running about once a second until it is
		// removed from the handler.
		@Override
		public void run() {
			if (printer != null) {
				if (printer.a()) {
					Logger.d("蓝牙设备已连接上");
					byte[] data = printer.d();
					if (data != null) {
						Logger.d("从蓝牙收到的数据：" + new String(data));
						Logger.d("从蓝牙收到的数据：" + Arrays.toString(data));
					} else {
						Logger.d("从蓝牙接收到的数据为空");
					}
				} else {
					Logger.d("蓝牙设备未连接上");
				}
			}
			messageHandler.postDelayed(bluetoothPoller, 1000L);
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Digit and period keys go to the current tab and then on to super. DPAD left and right
		// are consumed. F keys check a radio button, which fires onCheckedChanged to switch tabs.
		switch (keyCode) {
		case KeyEvent.KEYCODE_0:
		case KeyEvent.KEYCODE_PERIOD:
			dispatchKeyToTab(keyCode, event);
			break;
		case KeyEvent.KEYCODE_1:
			dispatchKeyToTab(keyCode, event);
			break;
		case KeyEvent.KEYCODE_2:
			dispatchKeyToTab(keyCode, event);
			break;
		case KeyEvent.KEYCODE_3:
			dispatchKeyToTab(keyCode, event);
			break;
		case KeyEvent.KEYCODE_4:
			dispatchKeyToTab(keyCode, event);
			break;
		case KeyEvent.KEYCODE_5:
			dispatchKeyToTab(keyCode, event);
			break;
		case KeyEvent.KEYCODE_6:
			dispatchKeyToTab(keyCode, event);
			break;
		case KeyEvent.KEYCODE_7:
			dispatchKeyToTab(keyCode, event);
			break;
		case KeyEvent.KEYCODE_8:
			dispatchKeyToTab(keyCode, event);
			break;
		case KeyEvent.KEYCODE_9:
			dispatchKeyToTab(keyCode, event);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Only MyTaskFragment handles the left and right keys; the method returns true even
			// when another tab is showing.
			if (tabManager.getCurrentFragment() instanceof MyTaskFragment) {
				((MyTaskFragment) tabManager.getCurrentFragment()).handleKeyEvent(keyCode, event);
			}
			return true;
		case KeyEvent.KEYCODE_F1:
			if (CompontApplication.isRoom) {
				taskRadio.setChecked(true);
			} else {
				// Without isRoom there is no task-list tab, so F1 is reported as not handled.
				return false;
			}
			break;
		case KeyEvent.KEYCODE_F2:
			myTaskRadio.setChecked(true);
			break;
		case KeyEvent.KEYCODE_F3:
			toolRadio.setChecked(true);
			break;
		case KeyEvent.KEYCODE_F4:
			centerRadio.setChecked(true);
			break;
		default:
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with registerReceiver in onResume, so the receiver is registered only while the
		// screen is resumed.
		unregisterReceiver(printReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		// With isRoom, index 1 is MyTaskFragment, so the first resume opens my tasks instead of
		// the task list at index 0.
		if (CompontApplication.isRoom && firstResume) {
			firstResume = false;
			tabManager.showTab(1);
		}
		IntentFilter filter = new IntentFilter("printUpdateButton");
		registerReceiver(printReceiver, filter);
	}

	@Override
	public void onBackPressed() {
		// Example: a first press at t=10000 shows the toast and stores the time; a press at 11500
		// (1500 ≤ 2000) sends the logout request to server_url + "/user/layout"; a press at 12500
		// (2500 > 2000) only shows the toast again.
		long now = System.currentTimeMillis();
		if (now - lastBackPressTime > 2000L) {
			showToast(R.string.dialog_toast_press_over_app);
			lastBackPressTime = now;
		} else {
			new HttpTask(this, this, R.string.dialog_wait_loginOut,
					R.string.dialog_fail_loginOut, 0, true).execute(
					getString(R.string.server_url) + "/user/layout", null);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch logs a "_tab" analytics event with the tab's name, then shows an index that
		// is one lower when isRoom is off, because the task list is missing then.
		if (checkedId == R.id.main_radio_task) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("tab", "order");
			MobclickAgent.onEventValue(getContext(), "_tab", map, 0);
			tabManager.showTab(0);
		} else if (checkedId == R.id.main_radio_my_task) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("tab", "task");
			MobclickAgent.onEventValue(getContext(), "_tab", map, 0);
			if (CompontApplication.isRoom) {
				tabManager.showTab(1);
			} else {
				tabManager.showTab(0);
			}
			// The my-task fragment is refreshed each time its radio button is checked.
			taskFragment.refresh();
		} else if (checkedId == R.id.main_radio_tool) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("tab", "tools");
			MobclickAgent.onEventValue(getContext(), "_tab", map, 0);
			if (CompontApplication.isRoom) {
				tabManager.showTab(2);
			} else {
				tabManager.showTab(1);
			}
		} else if (checkedId == R.id.main_radio_center) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("tab", "custom_center");
			MobclickAgent.onEventValue(getContext(), "_tab", map, 0);
			if (CompontApplication.isRoom) {
				tabManager.showTab(3);
			} else {
				tabManager.showTab(2);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Reads the view id but acts on nothing.
		v.getId();
	}
}
