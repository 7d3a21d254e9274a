/*
 * Records waybill numbers for dispatch, taking them from three sources: camera decodes, text a
 * scanner types into the input ending in a line break or tab, and manual entry with the send
 * button. Every number goes through the same steps: the order-number rule check through
 * DataLoader.checkOrder, a rejection if it is already listed, then a new row with status 0, a send
 * to "/order/sendBatch" as method 0 and a detail query to "/order/info" as method 1.
 * onRequestResult sets a row to 1 or 2 from the send result and plays a sound when ExpressChecker
 * flags the order's timeType. The title's right button switches between camera scanning and the
 * manual input layout.
 */
package com.pack.oem.courier.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.lidroid.xutils.http.RequestParams;
import com.pack.oem.courier.adapter.ScanEntityAdapter;
import com.pack.oem.courier.R;
import com.pack.oem.courier.app.CompontApplication;
import com.pack.oem.courier.bean.SendScanEntity;
import com.pack.oem.courier.label.ExpressChecker;
import com.pack.oem.courier.label.DataLoader;
import com.pack.oem.courier.label.HttpTask;
import com.pack.oem.courier.label.JsonUtil;
import com.pack.oem.courier.fragment.ExpressRecvListFragment;
import com.pack.oem.courier.fragment.ExpressRecvedListFragment;
import com.xmq.mode.bean.JsonResponse;
import com.xmq.mode.util.Logger;
import com.xmq.mode.util.DateUtil;
import com.xmq.mode.util.StringUtils;
import com.zfj.courier.base.BaseScanCodeActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendScanActivity extends BaseScanCodeActivity {

	private TextView totalView;
	private TextView totalCountView;
	private Button bottomButton;
	private ListView numberListView;
	private List<SendScanEntity> entities;
	private ScanEntityAdapter adapter;
	private TextView titleView;
	private ImageButton rightButton;
	private LinearLayout handleLayout;
	private EditText inputEdit;
	private LinearLayout scanLayout;
	/**
	 * Parsed from the "lgcOrderNoList" preference; if that text is not valid JSON (the default ""
	 * included), it stays null and every checkOrder call is skipped.
	 */
	private JSONObject lgcOrderNos;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			lgcOrderNos = new JSONObject(getSharedPrefs().getString(this, "lgcOrderNoList", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		initTitleBar();
		initViews();
		bindListeners();
	}

	private void initTitleBar() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("扫描派件");
		rightButton = (ImageButton) findViewById(R.id.ibRight);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.camera_right_input);
	}

	private void initViews() {
		handleLayout = (LinearLayout) findViewById(R.id.handle_linear);
		scanLayout = (LinearLayout) findViewById(R.id.scan_linear);
		inputEdit = (EditText) findViewById(R.id.number_input_edit_handle);

		totalView = (TextView) findViewById(R.id.total);
		totalCountView = (TextView) findViewById(R.id.total_c);
		bottomButton = (Button) findViewById(R.id.bottom_btn);
		numberListView = (ListView) findViewById(R.id.number_list);
		entities = new ArrayList<SendScanEntity>();
		adapter = new ScanEntityAdapter(this, entities);
		numberListView.setAdapter(adapter);
		findViewById(R.id.bottom).setVisibility(View.GONE);
	}

	private void bindListeners() {
		bottomButton.setOnClickListener(this);
		findViewById(R.id.ibLeft).setOnClickListener(this);
		rightButton.setOnClickListener(this);
		findViewById(R.id.handle_send).setOnClickListener(this);
		inputEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable e) {
				String text = e.toString();
				if (!StringUtils.isEmpty(text)) {
					Logger.d("扫描出来的运单号(手输)=" + text);
					// A scanner typing into the field ends the number with a line break or tab
					boolean containsCharacter = text.contains("\n") || text.contains("\r") || text.contains("\t");
					if (containsCharacter) {
						text = text.replace("\n", "").replace("\r", "").replace("\t", "");
						if (StringUtils.isEmpty(text)) {
							showToast("运单号不能为空");
						} else if (lgcOrderNos != null && !DataLoader.checkOrder(lgcOrderNos, text, SendScanActivity.this)) {
							CompontApplication.soundPool.play(CompontApplication.soundIds.get(5),
									1, 1, 0, 0, 1);
							inputEdit.setText("");
						} else {
							if (containsOrder(text)) {
								CompontApplication.soundPool.play(CompontApplication.soundIds.get(5),
										1, 1, 0, 0, 1);
								showToast("运单号重复");
							} else {
								addEntity(text);
								sendBatch(text);
								queryExpressDetail(text);
							}
							inputEdit.setText("");
						}
					}
				}

			}
		});
	}

	/**
	 * Linear scan with exact string matching, so the same number with other whitespace counts as
	 * new.
	 */
	private boolean containsOrder(String text) {
		int size = entities.size();
		for (int i = 0; i < size; i++) {
			SendScanEntity entity = entities.get(i);
			if (entity.getOrder().equals(text)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void handleDecode(Result rawResult, Bundle b) {
		super.handleDecode(rawResult, b);
		restartScanDelayed(2000L);
		String text = rawResult.getText();
		if (lgcOrderNos != null && !DataLoader.checkOrder(lgcOrderNos, text, this)) {
			CompontApplication.soundPool.play(CompontApplication.soundIds.get(5), 1, 1, 0, 0, 1);
			return;
		}
		if (StringUtils.isEmpty(text) || containsOrder(text)) {
			CompontApplication.soundPool.play(CompontApplication.soundIds.get(5), 1, 1, 0, 0, 1);
			showToast("重复的运单号");
			return;
		}
		CompontApplication.soundPool.play(CompontApplication.soundIds.get(4), 1, 1, 0, 0, 1);
		addEntity(text);
		sendBatch(text);
		queryExpressDetail(text);
	}

	@Override
	public void onRequestResult(int method, JsonResponse resp, boolean isok) {
		// A 9048 code on the send request only plays a sound and leaves the row at status 0.
		if (method == 0 && "9048".equals(resp.getCode())) {
			CompontApplication.soundPool.play(CompontApplication.soundIds.get(100), 1, 1, 0, 0, 1);
		} else {
			switch (method) {
			case 0:
				JSONObject data = resp.getData();
				int size = entities.size();
				for (int i = 0; i < size; i++) {
					SendScanEntity entity = entities.get(i);
					// Matches the row by the "orderNos" value in the response, stopping at the
					// first match; success sets status 1 and marks both received-list fragments
					// for refresh, failure sets 2.
					if (entity.getOrder().equals(JsonUtil.getString(data, "orderNos"))) {
						if (isok) {
							entity.setStatus(1);
							ExpressRecvedListFragment.needRefresh = true;
							ExpressRecvListFragment.needRefresh = true;
						} else {
							entity.setStatus(2);
						}
						break;
					}
				}
				adapter.notifyDataSetChanged();
				break;
			case 1:
				// Any exception, such as a missing orderInfo object, is logged so the detail check
				// cannot crash the screen.
				try {
					JSONObject orderinfoJson = JsonUtil.getObject(resp.getData(), "orderInfo");
					String timeType = JsonUtil.getString(orderinfoJson, "timeType");
					if (ExpressChecker.check(CompontApplication.getInstance().getUserInfo(), SendScanActivity.this, timeType)) {
						CompontApplication.soundPool.play(CompontApplication.soundIds.get(14),
								1, 1, 0, 0, 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

	}

	private void queryExpressDetail(String orderNo) {
		// Its own RequestParams, so the send that sendBatch has just started keeps its parameters.
		requestParams = new RequestParams();
		requestParams.addBodyParameter("orderNo", orderNo);
		requestParams.addBodyParameter("lgcOrder", "0");
		requestParams.addBodyParameter("type", "0");
		HttpTask httpTask = new HttpTask(this, this, R.string.dialog_wait_loadExpressDetail,
				R.string.dialog_fail_loadExpress, 1, false);
		httpTask.execute(getString(R.string.server_url) + "/order/info", requestParams);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both the back button and the bottom button just close the page.
		if (id == R.id.ibLeft) {
			closePage();
		} else if (id == R.id.bottom_btn) {
			closePage();
		} else if (id == R.id.handle_send) {
			// Trimmed here, unlike the text-watcher path, which removes only line breaks, carriage
			// returns and tabs.
			String text = inputEdit.getText().toString().trim();
			if (StringUtils.isEmpty(text)) {
				showToast("请输入运单号");
			} else if (lgcOrderNos != null && !DataLoader.checkOrder(lgcOrderNos, text, this)) {
				CompontApplication.soundPool.play(CompontApplication.soundIds.get(5), 1, 1, 0, 0, 1);
			} else {
				if (containsOrder(text)) {
					CompontApplication.soundPool.play(CompontApplication.soundIds.get(5), 1, 1, 0, 0, 1);
					showToast("运单号重复");
					inputEdit.setText("");
				} else {
					addEntity(text);
					sendBatch(text);
					queryExpressDetail(text);
				}
				inputEdit.setText("");
			}

		} else if (id == R.id.ibRight) {
			// A hidden manual layout means camera mode is on, so the press stops scanning and
			// shows the input, and a second press switches back.
			boolean isShowHandle = handleLayout.getVisibility() == View.GONE;
			if (isShowHandle) {
				stopScan();
				handleLayout.setVisibility(View.VISIBLE);
				scanLayout.setVisibility(View.GONE);
				focusInput();
				rightButton.setImageResource(R.drawable.input_order_right);
			} else {
				startScan();
				scanLayout.setVisibility(View.VISIBLE);
				handleLayout.setVisibility(View.GONE);
				rightButton.setImageResource(R.drawable.camera_right_input);
			}
		}
	}

	private void focusInput() {
		// Both focusable flags are set first, because requestFocus has no effect on a view that is
		// not focusable.
		inputEdit.setFocusable(true);
		inputEdit.setFocusableInTouchMode(true);
		inputEdit.requestFocus();
		inputEdit.findFocus();
	}

	/**
	 * Sends one number as "orderNos" with method id 0 and replaces the inherited httpTask and
	 * requestParams fields each time.
	 */
	private void sendBatch(String text) {
		httpTask = new HttpTask(this, this, R.string.get_data_wait, R.string.get_data_fail, 0, false);
		requestParams = new RequestParams();
		requestParams.addBodyParameter("orderNos", text);
		httpTask.execute(getResString(R.string.server_url) + "/order/sendBatch", requestParams);
	}

	private void addEntity(String text) {
		// New rows start at status 0, pending, until onRequestResult sets 1 or 2; each row holds
		// the current time as "MM-dd HH:mm".
		SendScanEntity entity = new SendScanEntity();
		entity.setTime(DateUtil.formatNow("MM-dd HH:mm"));
		entity.setOrder(text);
		entity.setStatus(0);
		entities.add(entity);
		adapter.notifyDataSetChanged();
	}

}
