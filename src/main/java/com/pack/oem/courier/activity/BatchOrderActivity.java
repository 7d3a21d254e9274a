/*
 * Runs a batch pickup screen where a courier types or scans waybill numbers that all share the
 * payment settings carried in the "entity" intent extra. Each number is checked against the stored
 * number list and against the current list. It is then added at the top with status 0 and
 * submitted (request code 1), and the reply rewrites its status and raises both totals when that
 * status is 1. Leaving goes through handleExit, which for WeChat payment first requests a payment
 * QR code, then polls its status, or switches to cash. All server replies arrive in
 * onRequestResult, keyed by request code.
 */
package com.pack.oem.courier.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.lidroid.xutils.http.RequestParams;
import com.pack.oem.courier.adapter.OrderListAdapter;
import com.pack.oem.courier.R;
import com.pack.oem.courier.app.CompontApplication;
import com.pack.oem.courier.bean.BatchGetOrderEntity;
import com.pack.oem.courier.bean.BatchOrderEntity;
import com.pack.oem.courier.label.ApiUrls;
import com.pack.oem.courier.label.DataLoader;
import com.pack.oem.courier.label.HttpTask;
import com.pack.oem.courier.label.JsonUtil;
import com.pack.oem.courier.views.QrCodeDialog;
import com.pack.oem.courier.views.WeixinPayDialog;
import com.xmq.mode.bean.JsonResponse;
import com.xmq.mode.util.DateUtil;
import com.xmq.mode.util.Logger;
import com.xmq.mode.util.StringUtils;
import com.zfj.courier.base.BaseScanCodeActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量收件页面
 */
public class BatchOrderActivity extends BaseScanCodeActivity {

	/**
	 * Manual-entry panel and camera panel; only one is shown at a time, and onClick reads
	 * handleLayout's visibility to tell which mode is active.
	 */
	private LinearLayout handleLayout;
	private LinearLayout scanLayout;

	private EditText numberInput;
	private TextView totalText;
	private TextView totalCountText;
	private Button bottomButton;

	private ListView numberList;
	private List<BatchOrderEntity> orderList; // 订单列表
	private OrderListAdapter orderAdapter;

	private TextView payTypeText;
	private TextView payWhoText;
	private TextView moneyText;

	/**
	 * Freight, payer, payment type and optional fields sent with every submitted number; read from
	 * the intent in onCreate and not replaced afterwards.
	 */
	private BatchGetOrderEntity orderEntity;

	private TextView titleText;
	private ImageButton rightButton;
	/**
	 * Stays null when the stored text is not a JSON object, and then every entry path skips the
	 * stored-list check.
	 */
	private JSONObject orderNoListJson;

	/**
	 * isWeixinPay is true for payment type WEIXIN; isWeixinPaying turns true once a payment
	 * address arrives, and while it is true no new numbers are accepted.
	 */
	private boolean isWeixinPay = false;
	private boolean isWeixinPaying = false;
	/**
	 * Kept so the "again" button can redraw the same QR code and amount without a new request.
	 */
	private String qrCodeContent = "";
	private double payMoney = 0.0;
	private Handler handler = new Handler();

	private WeixinPayDialog weixinDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		orderEntity = getIntent().getParcelableExtra("entity");
		// With this preference on, camera scanning is off and initViews shows the manual panel
		// instead.
		if (getPrefs().getValue(this, "isBaQiang", false)) {
			scanEnabled = false;
		}

		// getPayType must not be null here. The dialog exists only for WeChat payment, which is
		// the only path that reaches request 3 and the again/other buttons.
		isWeixinPay = orderEntity.getPayType().equals("WEIXIN");
		if (isWeixinPay) {
			weixinDialog = new WeixinPayDialog(this, this);
		}

		try {
			// 本地保存的单号列表
			orderNoListJson = new JSONObject(getPrefs().getValue(this, "lgcOrderNoList", ""));
		} catch (JSONException e) {
			// On a parse failure the trace is printed and orderNoListJson stays null.
			e.printStackTrace();
		}
		// 标题栏
		initTitleBar();

		// 初始化控件
		initViews();

		// 注册监听事件
		bindListeners();

		// 加载已经收件了的
		loadOrderList();

	}

	/**
	 * Request code 0; its reply adds the server's count to the number already shown in totalText.
	 */
	private void loadOrderList() {
		httpTask = new HttpTask(this, this, R.string.get_data_wait, R.string.get_data_fail, 0, false);
		httpTask.execute(getString(R.string.server_url) + ApiUrls.BATCH_ORDER_LIST, null);
	}

	/**
	 * 处理扫描到的二维码
	 * 
	 * @param content
	 */
	private void handleScannedCode(String content) {
		// For the flavor checked here, the number is first looked up (request code 5) and is only
		// added once the server returns a waybill number; other flavors add and submit it at once.
		if ("qihuai_courier".equals(CompontApplication.flavor)) {
			queryOrderInfo(content);
		} else {
			addOrderToList(content);
			submitBatchOrder(content);
		}
	}

	/**
	 * 以二维码的形式显示付款信息
	 */
	private void showQrCode() {
		// Encodes the address from the request-2 reply. payMoney is a double, so 2 orders at "10"
		// display as "20.0".
		try {
			Bitmap bitmap = DataLoader.createQrCode(qrCodeContent);
			QrCodeDialog qrDialog = new QrCodeDialog(getContext(), this);
			qrDialog.show(payMoney + "", bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the same text as both lgcOrder and orderNo; the reply is handled in case 5.
	 */
	private void queryOrderInfo(String content) {
		RequestParams params = new RequestParams();
		String url = getString(R.string.server_url) + "/order/info";
		params.addBodyParameter("lgcOrder", content);
		params.addBodyParameter("orderNo", content);
		params.addBodyParameter("type", "0");
		HttpTask infoHttpTask = new HttpTask(this, this, R.string.process_wait, R.string.process_fail, 5);
		infoHttpTask.execute(url, params);
	}

	/**
	 * 批量提交运单号到服务器
	 * 
	 * @param content
	 */
	private void submitBatchOrder(String content) {
		// Request code 1; the reply matches the entry by the returned lgcOrderNo.
		httpTask = new HttpTask(this, this, R.string.add_member_wait, R.string.add_member_fail, 1, false);
		RequestParams paramsRequest = new RequestParams();
		paramsRequest.addBodyParameter("lgcOrderNo", content);
		paramsRequest.addBodyParameter("freight", orderEntity.getExpressCost());
		paramsRequest.addBodyParameter("freightType", orderEntity.getPayWho());
		paramsRequest.addBodyParameter("payType", orderEntity.getPayType());
		Logger.debug("payType=" + orderEntity.getPayType());

		paramsRequest.addBodyParameter("itemWeight", orderEntity.getWeight());
		// The cod flag is "1" together with goodPrice when a collection amount exists, otherwise
		// "0".
		if (!StringUtils.isEmpty(orderEntity.getDaishouCash())) {
			paramsRequest.addBodyParameter("goodPrice", orderEntity.getDaishouCash());
			paramsRequest.addBodyParameter("cod", "1");
		} else {
			// 没有代收货款为否
			paramsRequest.addBodyParameter("cod", "0");
		}
		// The optional fields here and below are sent only when non-empty.
		if (!StringUtils.isEmpty(orderEntity.getDaishouUserNum())) {
			paramsRequest.addBodyParameter("codName", orderEntity.getDaishouUserNum());
		}
		if (!StringUtils.isEmpty(orderEntity.getBaojieCost())) {
			paramsRequest.addBodyParameter("goodValuation", orderEntity.getBaojieCost());
		}
		if (!StringUtils.isEmpty(orderEntity.getBaojieRate())) {
			paramsRequest.addBodyParameter("vpay", orderEntity.getBaojieRate());
		}
		if (!StringUtils.isEmpty(orderEntity.getMonthNum())) {
			paramsRequest.addBodyParameter("monthSettleNo", orderEntity.getMonthNum());
		}
		if (!StringUtils.isEmpty(orderEntity.timeType)) {
			paramsRequest.addBodyParameter("timeType", orderEntity.timeType);

		}
		if (!StringUtils.isEmpty(orderEntity.vipNo)) {
			paramsRequest.addBodyParameter("vipNo", orderEntity.vipNo);
			// vipPwd is sent only together with vipNo.
			paramsRequest.addBodyParameter("vipPwd", orderEntity.vipPwd);
		}
		// 发送短信标识
		paramsRequest.addBodyParameter("message", orderEntity.getIsMessage());

		// 网络请求(批量收件)
		String httpUrl = getString(R.string.server_url) + ApiUrls.BATCH_SUBMIT;
		httpTask.execute(httpUrl, paramsRequest);
	}

	private void bindListeners() {
		// 底部按钮
		bottomButton.setOnClickListener(this);
		// 返回键
		findViewById(R.id.ibLeft).setOnClickListener(this);
		rightButton.setOnClickListener(this);
		findViewById(R.id.handle_send).setOnClickListener(this);
		// 输入框增加监听事件
		numberInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Input is acted on only once it contains a newline, carriage return or tab;
			// characters without one simply accumulate in the field.
			@Override
			public void afterTextChanged(Editable s) {
				// 获取手动输入框输入的内容
				String strResult = s.toString();
				if (!StringUtils.isEmpty(strResult)) {
					if (isWeixinPaying) {
						showToast("请完成当前支付后再进行收件!");
					} else {
						boolean containsTerminator = strResult.contains("\n") || strResult.contains("\r") || strResult.contains("\t");
						if (containsTerminator) {
							// 先进行处理 , 过滤
							strResult = strResult.replace("\n", "");
							strResult = strResult.replace("\r", "");
							strResult = strResult.replace("\t", "");
							if (StringUtils.isEmpty(strResult)) {
								showToast("运单号不能为空");
							} else {
								// A number rejected by the stored list plays the rejection sound
								// and stays in the field, because the clear below is not reached.
								if (orderNoListJson != null && !DataLoader.isValidOrder(orderNoListJson, strResult, BatchOrderActivity.this)) {
									CompontApplication.soundPool.play(CompontApplication.soundIds.get(5), 1, 1, 0, 0, 1);
								} else {
									if (isOrderInList(strResult)) {
										CompontApplication.soundPool.play(CompontApplication.soundIds.get(5), 1, 1, 0, 0, 1);
										showToast("运单号重复");
									} else {
										CompontApplication.soundPool.play(CompontApplication.soundIds.get(4), 1, 1, 0, 0, 1);
										handleScannedCode(strResult);

									}
									// Clearing re-enters this watcher with empty text, which the
									// isEmpty check ignores.
									numberInput.setText("");
								}
							}

						}
					}
				}
			}
		});
	}

	/**
	 * Newest entry goes to index 0 with status 0 until the request-1 reply sets its real status.
	 */
	private void addOrderToList(String content) {
		BatchOrderEntity entity = new BatchOrderEntity();
		entity.setTime(DateUtil.getCurrentTime("MM-dd HH:mm"));
		entity.setOrder(content);
		entity.setStatus(0); // 刚来，拉取状态显示中
		orderList.add(0, entity);
		orderAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		handleLayout = (LinearLayout) findViewById(R.id.handle_linear);
		scanLayout = (LinearLayout) findViewById(R.id.scan_linear);
		numberInput = (EditText) findViewById(R.id.number_input_edit_handle);
		totalText = (TextView) findViewById(R.id.total);
		totalCountText = (TextView) findViewById(R.id.total_c);
		bottomButton = (Button) findViewById(R.id.bottom_btn);

		findViewById(R.id.batch_ll).setVisibility(View.VISIBLE);
		payWhoText = (TextView) findViewById(R.id.batch_top_who);
		payTypeText = (TextView) findViewById(R.id.batch_top_pay_type);
		moneyText = (TextView) findViewById(R.id.batch_top_money_num);
		updatePayInfo();
		// 单号列表
		numberList = (ListView) findViewById(R.id.number_list);
		orderList = new ArrayList<BatchOrderEntity>();
		orderAdapter = new OrderListAdapter(this, orderList);
		numberList.setAdapter(orderAdapter);

		if (!scanEnabled) {
			handleLayout.setVisibility(View.VISIBLE);
			scanLayout.setVisibility(View.GONE);
			rightButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Exact string match over the whole list; the watcher path does not trim spaces, so "A1 " and
	 * "A1" count as different.
	 */
	private boolean isOrderInList(String orderNo) {
		int size = orderList.size();
		for (int i = 0; i < size; i++) {
			if (orderList.get(i).getOrder().equals(orderNo)) {
				return true;
			}
		}
		return false;
	}

	private void updatePayInfo() {

		// Only "1" and "2" change the payer text; any other value leaves the layout default.
		if (orderEntity.getPayWho().equals("1")) {
			payWhoText.setText(R.string.pay_type_ji);
		} else if (orderEntity.getPayWho().equals("2")) {
			payWhoText.setText(R.string.pay_type_shou);
		}

		if ("CASH".equals(orderEntity.getPayType())) {
			payTypeText.setText("现金");
		} else if ("MONTH".equals(orderEntity.getPayType())) {
			payTypeText.setText("月结");
		} else if ("WEIXIN".equals(orderEntity.getPayType())) {
			payTypeText.setText("微信");
			isWeixinPay = true;
		} else if ("HUIYUAN".equals(orderEntity.getPayType())) {
			payTypeText.setText("会员");
		}

		// Shown as the freight string followed by the currency unit resource.
		if (orderEntity.getExpressCost() != null) {
			moneyText.setText(orderEntity.getExpressCost() + getContext().getResources().getString(R.string.money_unit));
		}
	}

	/**
	 * 标题栏
	 */
	private void initTitleBar() {
		// Converts 10 dp to pixels, e.g. 30 px at density 3.0, for vertical padding around the
		// icon.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		titleText = (TextView) findViewById(R.id.tvTitle);
		titleText.setText("批量收件");
		rightButton = (ImageButton) findViewById(R.id.ibRight);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.camera_right_input);
		rightButton.setPadding(0, padding, 0, padding);
	}

	/**
	 * 返回键
	 */
	@Override
	public void onBackPressed() {
		handleExit();
	}

	/**
	 * Exit is held back only for WeChat payment with at least one status-1 order. The first call
	 * requests a QR code; once isWeixinPaying is set, later calls query the payment status. Every
	 * other case closes the screen at once, even with numbers still pending.
	 */
	private void handleExit() {
		if (isWeixinPay && countSelectedOrders() > 0) {
			if (isWeixinPaying) {
				requestWeixinStatus();
			} else {
				requestWeixinPay();
			}
		} else {
			finishActivity();
		}
	}

	/**
	 * Request code 3; the trade number is the one stored under "batch_weixin" by the request-2
	 * reply.
	 */
	private void requestWeixinStatus() {
		httpTask = new HttpTask(this, this, R.string.weixin_status_info_wait, R.string.weixin_status_info_fail, 3);
		requestParams = new RequestParams();
		requestParams.addBodyParameter("tradeNo", getPrefs().getValue(this, "batch_weixin", ""));
		requestParams.addBodyParameter("payStatus", "ORDER");
		httpTask.execute(getServerUrl(R.string.server_url) + ApiUrls.WEIXIN_STATUS, requestParams);
	}

	private void requestWeixinPay() {
		httpTask = new HttpTask(this, this, R.string.get_data_wait, R.string.get_data_fail, 2);
		requestParams = new RequestParams();
		String orderNos = collectSelectedOrderNos();
		requestParams.addBodyParameter("orderNos", orderNos);
		// Freight times accepted orders, e.g. "12.5" × 3 = 37.5; getExpressCost must parse as a
		// number.
		payMoney = Double.parseDouble(orderEntity.getExpressCost()) * countSelectedOrders();
		requestParams.addBodyParameter("money", payMoney + "");
		httpTask.execute(getServerUrl(R.string.server_url) + "/pay/wxBatchPay", requestParams);
	}

	/**
	 * Comma-joined numbers of status-1 entries in list order (newest first), e.g. "B,A"; an empty
	 * string when there are none.
	 */
	private String collectSelectedOrderNos() {
		StringBuffer builder = new StringBuffer();
		int size = orderList.size();
		for (int i = 0; i < size; i++) {
			BatchOrderEntity tmpEntity = orderList.get(i);
			if (tmpEntity.getStatus() == 1) {
				builder.append(tmpEntity.getOrder()).append(",");
			}
		}
		String orderNos = builder.toString();
		if (orderNos.endsWith(",")) {
			orderNos = orderNos.substring(0, orderNos.length() - 1);
		}
		return orderNos;
	}

	private int countSelectedOrders() {
		int count = 0;
		int size = orderList.size();
		for (int i = 0; i < size; i++) {
			BatchOrderEntity tmpEntity = orderList.get(i);
			if (tmpEntity.getStatus() == 1) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Request code 4; moves the accepted orders to payment type CASH.
	 */
	private void requestCashPay() {
		httpTask = new HttpTask(this, this, R.string.update_data_wait, R.string.update_data_fail, 4);
		requestParams = new RequestParams();
		requestParams.addBodyParameter("orderNos", collectSelectedOrderNos());
		requestParams.addBodyParameter("payType", "CASH");
		httpTask.execute(getServerUrl(R.string.server_url) + "/pay/changePayType", requestParams);
	}

	@Override
	public void onRequestResult(int requestCode, JsonResponse response, boolean isSuccess) {
		switch (requestCode) {
		case 0:
			// totalText must hold an integer, or parseInt throws before either branch runs.
			int count = Integer.parseInt(totalText.getText().toString().trim());
			if (isSuccess) {
				JSONObject jsonObject = response.getData();
				String newCount = JsonUtil.getString(jsonObject, "count");
				if (StringUtils.isEmpty(newCount)) {
					totalText.setText(count + "");
				} else {
					// Integer addition happens before the string append: 3 shown plus "5" gives
					// "8", not "35".
					totalText.setText(count + Integer.parseInt(newCount) + "");
				}

			} else {
				totalText.setText(count + "");
			}

			break;
		case 1:
			// 单个添加后结束
			if (isSuccess) {
				JSONObject data = response.getData();

				String orderNo = JsonUtil.getString(data, "lgcOrderNo");
				int size = orderList.size();
				for (int i = 0; i < size; i++) {
					BatchOrderEntity tmpEntity = orderList.get(i);
					if (orderNo.equals(tmpEntity.getOrder())) {
						// 该运单号添加成功 , 刷新状态
						tmpEntity.setStatus(JsonUtil.getInt(data, "status"));
						break;
					}
				}

				// The default 2 means the totals rise only when the reply states status 1
				// explicitly.
				if (JsonUtil.getInt(data, "status", 2) == 1) {
					int newTotal = Integer.parseInt(totalText.getText().toString().trim()) + 1;
					totalText.setText(newTotal + "");

					newTotal = Integer.parseInt(totalCountText.getText().toString().trim()) + 1;
					totalCountText.setText(newTotal + "");

				}
				orderAdapter.notifyDataSetChanged();
				showToast(response.getMessage());
			} else {
				// A failed reply carries no number to match, so every entry still at status 0
				// becomes 2, not just the last one submitted.
				int size = orderList.size();
				for (int i = 0; i < size; i++) {
					BatchOrderEntity tmpEntity = orderList.get(i);
					if (tmpEntity.getStatus() == 0) {
						// 刚来，拉取状态显示中
						tmpEntity.setStatus(2);
					}
				}
				orderAdapter.notifyDataSetChanged();

			}
			break;
		case 2:
			// 微信批量支付请求结果
			if (isSuccess) {
				// Set before checking the address and reset if the address is empty, so input
				// stays blocked only while a QR code is live.
				isWeixinPaying = true;
				qrCodeContent = JsonUtil.getString(response.getData(), "address");
				if (StringUtils.isEmpty(qrCodeContent)) {
					showToast("微信支付请求失败,请重试!");
					isWeixinPaying = false;
				} else {
					// The trade number is kept in preferences for requestWeixinStatus.
					getPrefs().putValue(this, "batch_weixin", JsonUtil.getString(response.getData(), "tradeNo"));
					showQrCode();
				}
			}
			break;
		case 3:
			if (isSuccess) {
				showToast("支付成功");
				// Clears the stored trade number, then shows success for one second before
				// closing.
				getPrefs().putValue(this, "batch_weixin", "");
				weixinDialog.showSuccess();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						weixinDialog.dismiss();
						finishActivity();
					}
				}, 1000);
			} else {
				Logger.debug("支付失败--" + response.getCode());
				// Only code "-10" shows the failure state; any other failure is just logged.
				if (response.getCode().equals("-10")) {
					// 该订单支付失败
					weixinDialog.showFailure();
				}
			}
			break;
		case 4:
			if (isSuccess) {
				showToast("现金支付成功");
				// Closes the screen 500 ms after the toast.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						finishActivity();
					}
				}, 500);
			}
			break;
		case 5:
			// The reply is acted on only for the same flavor that issues request 5.
			if ("qihuai_courier".equals(CompontApplication.flavor)) {
				if (isSuccess) {
					JSONObject resData = response.getData();
					JSONObject orderInfo = JsonUtil.getJsonObject(resData, "orderInfo");
					String content = JsonUtil.getString(orderInfo, "lgcOrderNo");
					// An empty number in orderInfo means the waybill is unknown, so nothing is
					// added.
					if (content.length() > 0) {
						addOrderToList(content);
						submitBatchOrder(content);
					} else {
						showToast("运单不存在，无法收件");
					}
				} else {
					showToast(response.getMessage());
				}
			}
			break;
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ibLeft) {
			handleExit();
		} else if (id == R.id.bottom_btn) {
			// 提交结果
			handleExit();
		} else if (id == R.id.ibRight) {
			// A hidden manual panel means camera mode is active, so this click switches to manual
			// entry, and vice versa.
			boolean isScan = handleLayout.getVisibility() == View.GONE;
			if (isScan) {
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
		} else if (id == R.id.handle_send) {
			if (isWeixinPaying) {
				showToast("请完成当前支付后再进行收件!");
			} else {
				// Unlike the watcher path, the text is trimmed and no sound plays for accepted or
				// duplicate numbers.
				String strResult = numberInput.getText().toString().trim();
				if (StringUtils.isEmpty(strResult)) {
					showToast("请输入运单号");
				} else {
					if (orderNoListJson != null && !DataLoader.isValidOrder(orderNoListJson, strResult, BatchOrderActivity.this)) {
						CompontApplication.soundPool.play(CompontApplication.soundIds.get(5), 1, 1, 0, 0, 1);
					} else {
						if (isOrderInList(strResult)) {
							showToast("运单号重复");
						} else {
							handleScannedCode(strResult);
						}
						numberInput.setText("");
					}
				}
			}
		} else if (id == R.id.again) {
			// 继续显示二维码
			weixinDialog.dismiss();
			// Redraws the QR code from the saved address and amount without a new request.
			showQrCode();
		} else if (id == R.id.other) {
			// 切换其他支付方式
			weixinDialog.dismiss();
			// Abandons the WeChat flow and marks the accepted orders as cash.
			requestCashPay();
		} else if (id == R.id.weixin_sure) {
			// 查询支付状态
			requestWeixinStatus();
		}
	}

	/**
	 * 把焦点给输入框获取
	 */
	private void focusInput() {
		// Makes the field focusable before requesting focus so manual entry can start typing at
		// once.
		numberInput.setFocusable(true);
		numberInput.setFocusableInTouchMode(true);
		numberInput.requestFocus();
		numberInput.findFocus();
	}

	@Override
	public void onScanResult(Result result, Bundle bundle) {
		super.onScanResult(result, bundle);
		// Scanning resumes after 2000 ms whatever the outcome below.
		restartScanDelayed(2000);
		String source = result.getText();
		if (isWeixinPaying) {
			showToast("请完成当前支付后再进行收件!");
		} else {
			if (orderNoListJson != null && !DataLoader.isValidOrder(orderNoListJson, source, BatchOrderActivity.this)) {
				CompontApplication.soundPool.play(CompontApplication.soundIds.get(5), 1, 1, 0, 0, 1);
			} else {
				// An empty scan result takes the same path as a duplicate and shows the duplicate
				// toast.
				if (!StringUtils.isEmpty(source) && !isOrderInList(source)) {
					CompontApplication.soundPool.play(CompontApplication.soundIds.get(4), 1, 1, 0, 0, 1);
					handleScannedCode(source);
				} else {
					CompontApplication.soundPool.play(CompontApplication.soundIds.get(5), 1, 1, 0, 0, 1);
					showToast("重复的运单号");
				}
			}
		}
	}
}
