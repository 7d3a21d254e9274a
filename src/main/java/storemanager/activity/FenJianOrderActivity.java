/*
 * Lets the user collect waybill numbers from the camera scanner or a text field. Each new number
 * goes to the front of the shown list and is sent to the server for its order record. Replies
 * arrive in onResponse under request code 0x101, where the record is stored in orderInfos, which
 * the list adapter shares, and the taking courier is announced by voice or sound. A daily counter
 * in preferences, keyed "fenjian_" plus the yyyyMMdd date, and a session counter in a text view
 * both rise once per newly recorded waybill. onCreate must build the views before refreshInputMode
 * and bindListeners use them.
 */
package storemanager.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.lidroid.xutils.http.RequestParams;
import com.pack.oem.courier.R;
import com.pack.oem.courier.app.CompontApplication;
import com.pack.oem.courier.label.DataLoader;
import com.pack.oem.courier.label.HttpTask;
import com.pack.oem.courier.label.JsonUtil;
import com.pack.oem.courier.views.LoadingDialog2;
import com.xmq.mode.bean.JsonResponse;
import com.xmq.mode.util.StringUtils;
import com.zfj.courier.base.BaseScanCodeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import storemanager.adapter.NumberAdapter;
import storemanager.smbean.Courier;
import storemanager.view.CourierSelectDialog;

public class FenJianOrderActivity extends BaseScanCodeActivity {
	private ImageView leftButton;
	private ImageView switchButton;
	private LinearLayout handleLayout;
	private LinearLayout scanLayout;
	private EditText numberInput;
	private TextView dayAddUpView;
	private TextView thisNumView;
	private Button resetButton;
	private Button batchUploadButton;
	private LinearLayout uploadFailLayout;
	private TextView uploadFailView;

	private TextView courierNameView;
	private Button sendButton;

	protected final int mode = 1;

	private int inputType = 1; // 1为扫描，2为手动输入

	private ListView numberListView;
	private NumberAdapter numberAdapter;
	/**
	 * Newest number first; the same list object is handed to numberAdapter, so adding here and
	 * calling notifyDataSetChanged updates the screen.
	 */
	private ArrayList<String> numbers;

	private SimpleDateFormat dateFormat; // 获取当前日期

	/**
	 * Keyed by the reply's lgcOrderNo; a failed query stores an object holding only respMsg, and a
	 * later success replaces it.
	 */
	private HashMap<String, JSONObject> orderInfos;

	private CourierSelectDialog courierDialog;
	/**
	 * Taken from the tag of the courier dialog's confirm button and cleared by the reset button.
	 */
	private Courier selectedCourier;
	private boolean courierSelected = false;
	private LoadingDialog2 resultDialog;

	/**
	 * Parsed from the "lgcOrderNoList" preference in onCreate; it stays null when parsing fails,
	 * for example on the empty default, and then no number is checked against it.
	 */
	private JSONObject orderNoList;

	/**
	 * Bound to the looper of the thread that constructs the activity; used only for the delayed
	 * focus in refreshInputMode.
	 */
	private Handler handler = new Handler();

	private EditText weightInput;
	private TextView clearWeightView;
	private View weightLayout;

	@SuppressLint("SimpleDateFormat")
	public FenJianOrderActivity() {
		// The date string is part of the daily counter key, so the count starts from zero again
		// whenever the local date changes.
		dateFormat = new SimpleDateFormat("yyyyMMdd");
	}

	private void checkVolume() {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Integer division: with a maximum of 15 the threshold is 7, so levels 0 to 6 show the
		// warning.
		if (streamVolume < maxVolume / 2) {
			showDialog(R.string.dialog_title,
					"当前音量较低，可能会影响分拣播报效果，请增大媒体音量并调成响铃模式！",
					R.string.dialog_sure, null);
		}
	}

	/**
	 * The same number is sent under both lgcOrder and orderNo; the reply is handled in onResponse
	 * under request code 0x101.
	 */
	private void queryOrder(String number) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("lgcOrder", number);
		params.addBodyParameter("orderNo", number);
		params.addBodyParameter("type", "0");
		new HttpTask(this, this, R.string.process_wait,
				R.string.process_fail, 0x101).send(
				getString(R.string.server_url)
						+ "/order/info_cgy", params);
	}

	private void refreshInputMode() {
		// Defaults to scan mode (1) when no preference has been saved.
		inputType = getPrefs().getInt(this, "input_type", 1);
		if (inputType == 1) {
			switchButton
					.setImageResource(R.drawable.camera_right_input_big);
			scanLayout.setVisibility(View.VISIBLE);
			handleLayout.setVisibility(View.GONE);
			startScan();
		} else {
			switchButton
					.setImageResource(R.drawable.goods_photo_new);
			handleLayout.setVisibility(View.VISIBLE);
			scanLayout.setVisibility(View.INVISIBLE);
			numberInput.setFocusable(true);
			numberInput.setFocusableInTouchMode(true);
			numberInput.requestFocus();
			// Besides the immediate requestFocus, focusNumberInput is run again 200 ms later
			// through the handler.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					focusNumberInput();
				}
			}, 200);
		}
		String currentDate = dateFormat.format(new Date());
		String key = "fenjian_" + currentDate;
		// If the stored value cannot be parsed, the view shows 0 rather than failing.
		int addUp = 0;
		try {
			String addUpNum = getPrefs().getString(getContext(), key, "0");
			addUp = Integer.parseInt(addUpNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dayAddUpView.setText(addUp + "");
	}

	/**
	 * 检查订单号是否已经扫描过
	 * 
	 * @return 返回检查结果
	 */
	private boolean isScanned(String number) {
		// numbers only grows from scans, typed input and the send button.
		return numbers.contains(number);
	}

	private void bindListeners() {
		leftButton.setOnClickListener(this);
		switchButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		batchUploadButton.setOnClickListener(this);
		numberInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String number = s.toString();
				// Input is handled only once it contains a line break or tab; those characters are
				// removed, so "12345\n" becomes "12345".
				if (s.toString().contains("\n") || s.toString().contains("\r")
						|| s.toString().contains("\t")) {
					number = number.replace("\n", "").replace("\r", "")
							.replace("\t", "");
					// Clearing the field fires this watcher again with empty text, which holds no
					// control character and is ignored.
					numberInput.setText("");
					if (StringUtils.isEmpty(number)) {
						showToast("请输入运单号");
						return;
					} else if (orderNoList != null) {
						// A number rejected by checkOrder plays sound 5 and is dropped without a
						// query.
						if (!DataLoader.checkOrder(orderNoList, number,
								getContext())) {
							CompontApplication.soundPool.play(
									CompontApplication.soundIds.get(5), 1, 1,
									0, 0, 1);
							return;
						}
					}
					// 检查单号是否已经输入过
					if (isScanned(number)) {
						CompontApplication.soundPool.play(
								CompontApplication.soundIds.get(5), 1, 1, 0, 0,
								1);
						showToast("重复的运单号");
					} else {
						// Only numbers not seen before are queried from this field; repeats are
						// rejected with a toast.
						numbers.add(0, number);
						queryOrder(number);
					}
				}
			}
		});
		uploadFailLayout.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		switchButton = (ImageView) findViewById(R.id.camera_right_qiehuan);
		leftButton = (ImageView) findViewById(R.id.title_left);
		handleLayout = (LinearLayout) findViewById(R.id.handle_linear);
		scanLayout = (LinearLayout) findViewById(R.id.scan_linear);
		numberInput = (EditText) findViewById(R.id.number_input_edit_handle);
		dayAddUpView = (TextView) findViewById(R.id.day_add_up);
		thisNumView = (TextView) findViewById(R.id.this_num);
		resetButton = (Button) findViewById(R.id.this_reset);
		batchUploadButton = (Button) findViewById(R.id.batch_upload_again);
		uploadFailView = (TextView) findViewById(R.id.upload_fail_tv);
		uploadFailLayout = (LinearLayout) findViewById(R.id.upload_fail_tv_linear);

		sendButton = (Button) findViewById(R.id.handle_send);
		courierNameView = (TextView) findViewById(R.id.courier_name);
		courierNameView.setText("");

		// 存放所有信息的数组
		numberListView = (ListView) findViewById(R.id.number_list);
		// numbers and orderInfos are shared by reference with the adapter, which reads both when
		// drawing rows.
		numbers = new ArrayList<String>();
		numberAdapter = new NumberAdapter(this, numbers);
		orderInfos = new HashMap<String, JSONObject>();
		numberAdapter.orderInfos = orderInfos;
		numberListView.setAdapter(numberAdapter);

		weightInput = (EditText) findViewById(R.id.etWeight);
		clearWeightView = (TextView) findViewById(R.id.tvClearWeight);
		weightLayout = findViewById(R.id.llWeight);
		// The weight row is forced visible on this screen, along with hiding the out_name and
		// bottom_ll views below.
		weightLayout.setVisibility(View.VISIBLE);

		TextView tvTitle = (TextView) findViewById(R.id.title_center);
		tvTitle.setText("分拣");
		findViewById(R.id.out_name).setVisibility(View.GONE);
		findViewById(R.id.bottom_ll).setVisibility(View.GONE);

	}

	@Override
	public void onResponse(int requestCode, JsonResponse response, boolean success) {
		switch (requestCode) {
		case 0x101:
			// 查询单号信息
			if (success) {
				try {
					// The four courier fields sit beside orderInfo in the reply data; copying them
					// into the record lets the adapter and the voice prompt read everything from
					// one object.
					JSONObject orderInfo = JsonUtil.getJSONObject(response.getData(),
							"orderInfo");
					orderInfo.put("takeCourierName", JsonUtil.getString(response.getData(),
							"takeCourierName"));
					orderInfo.put("sendCourierName", JsonUtil.getString(response.getData(),
							"sendCourierName"));
					orderInfo.put("takeCourierInnerNo", JsonUtil.getString(
							response.getData(), "takeCourierInnerNo"));
					orderInfo.put("sendCourierInnerNo", JsonUtil.getString(
							response.getData(), "sendCourierInnerNo"));
					String num = JsonUtil.getString(orderInfo, "lgcOrderNo");
					// 增加订单号
					if (!orderInfos.containsKey(num)) {
						increaseCount();
					}
					orderInfos.put(num, orderInfo);
					
					String innerNo =JsonUtil.getString(orderInfo, "takeCourierInnerNo");
					String courierName =JsonUtil.getString(orderInfo, "takeCourierName");
					// With both fields empty, sound 10 plays; otherwise, for inner number 12, the
					// spoken text is "12号" followed by the courier name.
					if(innerNo.length() == 0 && courierName.length() == 0) {
						CompontApplication.soundPool.play(
								CompontApplication.soundIds.get(10), 1, 1,
								0, 0, 1);
					} else {
						CompontApplication.speak(
								innerNo+ "号"
										+ courierName,
								getContext());
					}
					
					numberAdapter.notifyDataSetChanged();

				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

			} else {
				JSONObject orderInfo = new JSONObject();
				try {
					orderInfo.put("respMsg", response.getMessage());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String num = JsonUtil.getString(response.getData(), "lgcOrderNo");
				
				// A failure record is kept only when the reply data carries lgcOrderNo; code
				// "9013" plays sound 11, any other failure speaks the number followed by the
				// server message.
				if(num.length()>0) 
				{
					orderInfos.put(num, orderInfo);
					numberAdapter.notifyDataSetChanged();
					//播报
					if ("9013".equals(response.getCode())) {
						CompontApplication.soundPool.play(
								CompontApplication.soundIds.get(11), 1, 1, 0, 0,
								1);
					} else {
						CompontApplication.speak(
								JsonUtil.getString(response.getData(), "lgcOrderNo")
										+ response.getMessage(),
								getContext());
					}
				}
				
				// The message is shown as a toast on every failed query, whether or not a record
				// was stored.
				showToast(response.getMessage());
			}
			break;
		case 2:
			if (success) {
				String count = JsonUtil.getString(response.getData(), "count");
				// A non-numeric count shows 0 instead of the server value.
				if (StringUtils.isNumeric(count)) {
					dayAddUpView.setText(count);
				} else {
					dayAddUpView.setText("0");
				}
			}
			break;
		}
	}

	/**
	 * 扫描运单号
	 */
	@Override
	public void onScanResult(Result result, Bundle bundle) {
		super.onScanResult(result, bundle);
		// Further camera reads are paused for 2000 ms before this result is handled.
		pauseScan(2000);
		String number = result.getText().trim();

		if (orderNoList != null) {
			if (!DataLoader.checkOrder(orderNoList, number, getContext())) {
				CompontApplication.soundPool.play(
						CompontApplication.soundIds.get(5), 1, 1, 0, 0, 1);
				return;
			}
		}

		// 检查单号是否已经输入过
		if (StringUtils.isEmpty(number) || isScanned(number)) {
			CompontApplication.soundPool.play(
					CompontApplication.soundIds.get(5), 1, 1, 0, 0, 1);
			queryOrder(number);
		} else {
			CompontApplication.soundPool.play(
					CompontApplication.soundIds.get(4), 1, 1, 0, 0, 1);
			numbers.add(0, number);
			queryOrder(number);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_left) {
			finishActivity();
		} else if (id == R.id.camera_right_qiehuan) {
			// Flips the saved mode between 1 and 2; refreshInputMode then reads it back and
			// switches the layout.
			if (inputType == 1) {
				getPrefs().putInt(this, "input_type", 2);
			} else {
				getPrefs().putInt(this, "input_type", 1);
			}
			refreshInputMode();
		} else if (id == R.id.dialog_select_courier_sure) {
			if (courierDialog != null && courierDialog.isShowing()) {
				courierDialog.dismiss();
			}
			// The dialog stores the chosen Courier as the view's tag, and it is shown as the
			// previous stop.
			selectedCourier = (Courier) v.getTag();
			courierNameView.setText("上一站:" + selectedCourier.getName());
			courierNameView.setVisibility(View.VISIBLE);
			courierSelected = true;
		} else if (id == R.id.ok_button) {
			resultDialog.dismiss();
		} else if (id == R.id.this_reset) {
			courierNameView.setText("");
			selectedCourier = null;
			courierSelected = false;
		} else if (id == R.id.batch_upload_again) {
		} else if (id == R.id.upload_fail_tv_linear) {
			openActivity(this, SmUploadFailRecordActivity.class);
		} else if (id == R.id.handle_send) {
			// Unlike the text watcher, the field is not cleared here, and the query is sent even
			// for a repeated number; only new numbers are added to the list.
			String number = numberInput.getText().toString().trim();
			if (StringUtils.isEmpty(number)) {
				showToast("请输入运单号");
				return;
			} else if (orderNoList != null) {
				if (!DataLoader.checkOrder(orderNoList, number, getContext())) {
					return;
				}
			}

			// 增加订单号
			queryOrder(number);
			if (!isScanned(number)) {
				numbers.add(0, number);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// new JSONObject throws JSONException on an empty or malformed string, which leaves
			// orderNoList null.
			orderNoList = new JSONObject(getPrefs().getString(this, "lgcOrderNoList",
					""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Views must exist before refreshInputMode sets their state and bindListeners attaches to
		// them.
		initViews();
		refreshInputMode();
		bindListeners();
		checkVolume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 统计数量加1
	 */
	private void increaseCount() {
		String currentDate = dateFormat.format(new Date());
		String key = "fenjian_" + currentDate;
		int addUp = 0;
		// Reads the daily count the same way refreshInputMode does, so an unparseable value counts
		// as 0 before the increment.
		try {
			String addUpNum = getPrefs().getString(getContext(), key, "0");
			addUp = Integer.parseInt(addUpNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		addUp++;
		dayAddUpView.setText(addUp + "");
		getPrefs().putString(getContext(), key, addUp + "");
		// The session count is kept only in thisNumView, so its text must be a plain integer or
		// parseInt throws.
		int thisNum = Integer.parseInt(thisNumView.getText().toString().trim());
		thisNum++;
		thisNumView.setText(thisNum + "");
	}

}
