/*
 * Drives a courier's pickup screen for one order, in two modes chosen at creation: taking a new
 * order, or editing one already taken. Taking or editing builds one multipart request from the
 * shared subExpress fields on a worker thread, refusing and revoking send small form posts, and
 * each request is tagged with a numeric code that onRequestResult switches on. In AUTO freight
 * mode the sender and receiver addresses are resolved to coordinates one after another, with
 * geocodeStep recording which is pending, then a driving route supplies the distance for the
 * freight request. Photos picked locally are tracked apart from server photos so that removing a
 * server photo queues its id for the next submit.
 */
package com.pack.oem.courier.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.pack.oem.courier.R;
import com.pack.oem.courier.app.CompontApplication;
import com.pack.oem.courier.base.BaseWaybillLogicFragment;
import com.pack.oem.courier.bean.SubExpress;
import com.pack.oem.courier.label.JsonUtil;
import com.pack.oem.courier.label.PrefUtil;
import com.pack.oem.courier.label.HttpTask;
import com.pack.oem.courier.label.ApiUrls;
import com.pack.oem.courier.label.DataLoader;
import com.pack.oem.courier.label.PriceUtil;
import com.pack.oem.courier.views.LoadingDialog;
import com.pack.oem.courier.views.PopupMenu;
import com.xmq.mode.bean.JsonResponse;
import com.xmq.mode.util.AppUtil;
import com.xmq.mode.util.DialogUtil;
import com.xmq.mode.util.ImageUtil;
import com.xmq.mode.util.Logger;
import com.xmq.mode.util.DateUtil;
import com.xmq.mode.util.StringUtils;
import com.xmq.mode.module.BaseApplication;
import com.xmq.mode.picture.bean.Photo;
import com.xmq.mode.view.title.CustomTitleBar;
import com.zfj.courier.bean.ExpressPhoto;
import com.zfj.courier.bean.ExpressStatus;
import com.zfj.courier.bean.PaymentType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WaybillRecvFragment extends BaseWaybillLogicFragment implements GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener {
	/**
	 * Holds ids of removed server photos, filled by removePhoto and sent joined as imageIds; it
	 * has room for three.
	 */
	String imageIds[] = new String[3];
	/**
	 * Paths of photos picked on this screen, so removePhoto can tell local photos from ones loaded
	 * from the server.
	 */
	List<String> photoPaths = new ArrayList<>();
	/**
	 * Next free slot in imageIds; each removed server photo takes the current slot and moves it up
	 * by one.
	 */
	int photoIndex = 0;
	private LoadingDialog loadingDialog;
	/**
	 * Shared body of the latest request; submitRefuse, buildOrderParams, fetchWaybillNumber and
	 * requestDistance each replace it before posting.
	 */
	private RequestParams requestParams;
	private PopupMenu refuseMenu;
	private String[] popupItems;
	private LatLng startLatLng;
	private LatLng endLatLng;
	private GeocodeSearch geocodeSearch;
	private PoiSearch.Query poiQuery;
	private PoiSearch poiSearch;
	private RouteSearch routeSearch;
	private DriveRouteResult driveRouteResult;
	private Button acceptButton;
	/**
	 * Refuse reason kept from the menu until the open-code dialog (result 296) is confirmed and
	 * submitRefuse needs it again.
	 */
	private String refuseTag = "";
	/**
	 * 0 while the sender address is being resolved, 1 while the receiver address is; the POI and
	 * geocode callbacks read it to know which end a result belongs to.
	 */
	private int geocodeStep = 0;

	/*
	 * 获取拒收的开箱码 显示在弹出框里
	 */
	private void sendRefuseReason(String tag) {

		// Kept for the confirm button in the 296 result dialog, which submits the refusal only
		// after the open code is shown.
		this.refuseTag = tag;

		HttpTask sendRefuseReasonTask = new HttpTask(this, this, R.string.get_data_wait, R.string.get_data_fail,
				296);

		RequestParams params = new RequestParams();
		params.addBodyParameter("orderNo", this.subExpress.cmOrderNo);
		params.addBodyParameter("isType", this.subExpress.isType);
		// Only a tag containing the empty-box text sends the no-clothes reason; every other tag,
		// such as the wrong-info item, sends the contraband reason.
		params.addBodyParameter("reason", tag.contains("空箱子") ? "没有衣服" : "违禁品");

		sendRefuseReasonTask.post(this.getServerUrl(R.string.server_url) + ApiUrls.REFUSE_OPEN_CODE, params);
	}

	private void submitRefuse(String tag) {
		HttpTask task = new HttpTask(this, this, R.string.dialog_wait_submitRefuseRecv,
				R.string.dialog_fail_submitRefuseRecv, 294);

		requestParams = new RequestParams();
		requestParams.addBodyParameter("orderNo", this.subExpress.expressId);
		// rev "0" posts to the same take endpoint as takeOrder, which sends rev "1", so this marks
		// the order as refused rather than taken.
		requestParams.addBodyParameter("rev", "0");
		requestParams.addBodyParameter("rmsg", tag);

		String url = getString(R.string.server_url) + "/order/take";
		task.post(url, requestParams);

	}

	private boolean isEditLocked() {
		// True when the app code is neither of the two listed codes, or when the order is no
		// longer waiting for pickup; for one of the two codes with status waitReceive it returns
		// false.
		return (!("fxsy_courier".equals(CompontApplication.appCode) || "kdwz_courier".equals(CompontApplication.appCode)))
				|| (subExpress.status != ExpressStatus.waitReceive);
	}

	private void updateOrder() {
		// The multipart body is built and posted off the main thread, while the wait dialog below
		// is shown at once on the calling thread; its key listener returns false, so key events
		// are not consumed.
		new Thread() {

			@Override
			public void run() {
				buildOrderParams();
				String url = getResources().getString(R.string.server_url) + ApiUrls.UPDATE_ORDER;
				HttpTask task = new HttpTask(WaybillRecvFragment.this, WaybillRecvFragment.this, R.string.update_order_wait,
						R.string.update_order_fail, 293);
				task.post(url, requestParams);
			}
		}.start();

		showWaitDialog(R.string.dialog_wait_commit_recv, new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
		});
	}

	/**
	 * Rebuilds the shared requestParams field as a multipart body. Any exception is only printed,
	 * and the entity is attached only when every part was added, so a failed build sends no order
	 * parts.
	 */
	private void buildOrderParams() {
		requestParams = new RequestParams();

		MultipartEntity multipartEntity = new MultipartEntity();

		try {
			// reqNo is read from the saved "respNo" value and falls back to 1 when none is stored.
			multipartEntity.addPart("reqNo", new StringBody(getPrefs().getInt(getContext(), "respNo", 1) + ""));
			multipartEntity.addPart("appVersion", new StringBody(getPrefs().getString(getContext(), "app_version", "")));
			multipartEntity.addPart("reqTime", new StringBody(DateUtil.formatNow("yyyy-MM-dd HH:mm:ss")));

			multipartEntity.addPart("uid", new StringBody(CompontApplication.appCode));

			multipartEntity.addPart("orderNo", new StringBody(subExpress.expressId));

			multipartEntity.addPart("rev", new StringBody("1"));

			if (subExpress.sendAddress != null) {
				multipartEntity.addPart("sendArea", new StringBody(subExpress.sendAddress.getArea()));
				multipartEntity.addPart("sendAddr", new StringBody(subExpress.sendAddress.getAddress()));
				multipartEntity.addPart("sendName", new StringBody(subExpress.sendAddress.getName()));

				for (String phone : subExpress.sendAddress.getPhones()) {
					if (phone != null)
						multipartEntity.addPart("sendPhone[]", new StringBody(phone));
				}

				multipartEntity.addPart("sendLocation", new StringBody(subExpress.sendAddress.getLocation()));

				if (!TextUtils.isEmpty(subExpress.sendAddress.postCode)) {
					multipartEntity.addPart("sendPostCode", new StringBody(subExpress.sendAddress.postCode));
				}
			}

			if (subExpress.receiverAddress != null) {
				multipartEntity.addPart("revArea", new StringBody(subExpress.receiverAddress.getArea()));
				multipartEntity.addPart("revAddr", new StringBody(subExpress.receiverAddress.getAddress()));
				multipartEntity.addPart("revName", new StringBody(subExpress.receiverAddress.getName()));

				for (String phone : subExpress.receiverAddress.getPhones()) {
					if (phone != null)
						multipartEntity.addPart("revPhone[]", new StringBody(phone));
				}

				multipartEntity.addPart("revLocation", new StringBody(subExpress.receiverAddress.getLocation()));

				if (!TextUtils.isEmpty(subExpress.receiverAddress.postCode)) {
					multipartEntity.addPart("revPostCode", new StringBody(subExpress.receiverAddress.postCode));
				}
			}

			// Large items are sent as "2", all others as "1".
			multipartEntity.addPart("itemType", new StringBody(subExpress.isBig ? "2" : "1"));
			multipartEntity.addPart("itemName", new StringBody(subExpress.goodsName));
			multipartEntity.addPart("itemStatus", new StringBody(subExpress.goodsType));
			multipartEntity.addPart("itemWeight", new StringBody(subExpress.weight + ""));
			multipartEntity.addPart("vweight", new StringBody(subExpress.vweight + ""));

			// The server numbers payment types from 1, so an enum ordinal of 0 is sent as "1", 1
			// as "2", and so on.
			int freightType = subExpress.paymentType.ordinal() + 1;
			multipartEntity.addPart("freightType", new StringBody(freightType + ""));
			multipartEntity.addPart("cod", new StringBody(subExpress.isCollection ? "1" : "0"));
			multipartEntity.addPart("goodPrice", new StringBody(subExpress.collAmount + ""));
			multipartEntity.addPart("idCard", new StringBody(subExpress.idCard));

			if (subExpress.isCollection && subExpress.empCard != null) {
				multipartEntity.addPart("codName", new StringBody(subExpress.empCard.name));
			}


			multipartEntity.addPart("goodValuation", new StringBody(subExpress.guranteeLimit + ""));
			if (!StringUtils.isEmpty(subExpress.guranteeRate)) {
				multipartEntity.addPart("goodValuationRate", new StringBody(subExpress.guranteeRate));
			}

			// Photo files are sent only when taking an order; in edit mode only the imageIds list
			// of removed server photos goes out.
			if (subExpress.photolist != null && !editMode) {
				int length = subExpress.photolist.size();
				for (int i = 0; i < length; i++) {
					// Each photo is compressed into its own temp file, temp0.jpg, temp1.jpg and so
					// on, reused between submits; a photo whose compression fails is left out of
					// the body.
					File imgFile = new File(BaseApplication.getInstance().getTempDir(), "temp" + i + ".jpg");
					if (!imgFile.exists()) {
						try {
							imgFile.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					if (ImageUtil.compress(subExpress.photolist.get(i).path, imgFile.getAbsolutePath(), 1000.0F)) {
						multipartEntity.addPart("photo" + i, new FileBody(imgFile, "image/jpeg"));
					}
				}
			}
			// Removed server photo ids from removePhoto are sent here so the server can drop them.
			multipartEntity.addPart("imageIds", new StringBody(joinImageIds(imageIds)));

			// The pay type and the extra pay parts go only when the sender pays; otherwise payType
			// is sent empty.
			if (subExpress.paymentType == PaymentType.sender) {
				multipartEntity.addPart("payType", new StringBody(payType));
				addPayParts(multipartEntity);
			} else {
				multipartEntity.addPart("payType", new StringBody(""));
			}

			multipartEntity.addPart("cpay", new StringBody(subExpress.codAmount));

			multipartEntity.addPart("vpay", new StringBody(subExpress.poundtage));
			multipartEntity.addPart("npay", new StringBody(subExpress.recevable));
			multipartEntity.addPart("lgcOrderNo", new StringBody(subExpress.wayBillId));
			// An empty postage is sent as "0" so the freight part always holds a number.
			multipartEntity.addPart("freight", new StringBody(StringUtils.isEmpty(subExpress.postage) ? "0" : subExpress.postage));
			multipartEntity.addPart("orderNote", new StringBody(subExpress.orderNote));
			Logger.d("参数：===========");
			multipartEntity.addPart("orderType", new StringBody(subExpress.orderType));

			Logger.d("orderType:" + subExpress.orderType);
			// orderType "2" sends the vehicle fields carType, isSpellCar and itemVolume; every
			// other order type sends the time slot instead.
			if ("2".equals(subExpress.orderType)) {
				multipartEntity.addPart("carType", new StringBody(subExpress.carType));
				multipartEntity.addPart("isSpellCar", new StringBody(subExpress.isSpellCar));
				multipartEntity.addPart("itemVolume", new StringBody(subExpress.itemVolume));


				Logger.d("carType:" + subExpress.carType);
				Logger.d("isSpellCar:" + subExpress.isSpellCar);
				Logger.d("itemVolume:" + subExpress.itemVolume);
			} else {
				multipartEntity.addPart("timeType", new StringBody(subExpress.goodsTimeType));
				Logger.d("timeType:" + subExpress.goodsTimeType);
			}
			Logger.d("参数：===========");

			multipartEntity.addPart("zidanNumber", new StringBody(subExpress.zidanNumber));
			multipartEntity.addPart("zidanOrder", new StringBody(subExpress.zidanOrder));
			multipartEntity.addPart("receNo", new StringBody(subExpress.huidan));

			// The SMS-notice flag is sent only while its row is on screen, as "1" when checked and
			// "0" otherwise.
			if (messageView.getVisibility() == View.VISIBLE) {
				multipartEntity.addPart("message", new StringBody(messageCheck.isChecked() ? "1" : "0"));
			}

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The body is also written into a byte buffer only so the full request can be logged
			// before it is attached.
			multipartEntity.writeTo(bos);

			Logger.d("参数："+bos.toString());
			requestParams.setBodyEntity(multipartEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void revokeAssign() {
		// A local RequestParams shadows the field, so revoking leaves the shared requestParams
		// untouched.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("orderNo", subExpress.expressId);

		String url = getString(R.string.server_url) + "/order/cancel_asign";
		DataLoader.printParams(url, requestParams.getEntity());
		HttpTask task = new HttpTask(this, this, R.string.dialog_wait_revoke_task, R.string.dialog_fail_revoke_task, 291);
		task.post(url, requestParams);
	}

	private void takeOrder() {
		new Thread() {

			@Override
			public void run() {
				buildOrderParams();

				String url = getString(R.string.server_url) + "/order/take";
				// payPending stays true until onRequestResult clears it at its end, whatever code
				// comes back.
				payPending = true;
				HttpTask task = new HttpTask(WaybillRecvFragment.this, WaybillRecvFragment.this, R.string.dialog_wait_commit_recv,
						R.string.dialog_fail_commit_recv, 292, true);
				task.post(url, requestParams);
			}
		}.start();
	}

	private void searchDriveRoute() {
		// Both route ends come from the POI or geocode callbacks; this runs only after endLatLng
		// is set while geocodeStep is 1.
		LatLonPoint fromPoint = new LatLonPoint(startLatLng.latitude, startLatLng.longitude);
		LatLonPoint toPoint = new LatLonPoint(endLatLng.latitude, endLatLng.longitude);

		if (fromPoint == null) {
			showToast("请确认寄件地址是否正确");
		} else if (toPoint == null) {
			showToast("请选择收件地址");
		} else {
			RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(fromPoint, toPoint);
			// Mode 0 and no waypoints or avoid areas are passed; the answer arrives in
			// onDriveRouteSearched.
			RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
			routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
		}
	}

	// 获取单号
	public void fetchWaybillNumber() {
		HttpTask task = new HttpTask(this, this, R.string.order_wait_for_number, R.string.order_fail_for_number, 295);
		// No body parameters are added; the next number is read from "nextNo" in the 295 result.
		requestParams = new RequestParams();

		String url = getString(R.string.server_url) + ApiUrls.ORDER_NUMBER;

		task.post(url, requestParams);
	}

	/**
	 * Removes the photo at currentIndex. Photos not found in photoPaths came from the server, so
	 * their ids are queued in imageIds for the next submit; photoIndex is the next free slot of the
	 * three. The parameter currentIndex drives the redraw loop, while this.currentIndex is the field
	 * being decremented. The view at the list's new size is hidden, and the views from currentIndex
	 * onward are redrawn.
	 */
	@Override
	public void removePhoto(int currentIndex) {
		ExpressPhoto expressPhoto = subExpress.photolist.remove(currentIndex);

		// 已上传的照片记下其id
		if (!photoPaths.remove(expressPhoto.path)) {
			imageIds[photoIndex++] = expressPhoto.id;

		}

		this.currentIndex--;
		int length = subExpress.photolist.size();
		// After the removal the list is one shorter, so the view at index size held the last photo
		// and is now hidden; for example, with three photos, removing index 0 hides view 2 and
		// redraws views 0 and 1.
		photoViews[length].setVisibility(View.GONE);
		for (int i = currentIndex; i < length; i++) {

			imageLoader.displayImage(AppUtil.toFileUri(subExpress.photolist.get(i).path), photoViews[i]);
		}
		// Removing a photo always frees a slot, so the add button is shown again.
		addPhotoButton.setVisibility(View.VISIBLE);
	}

	// 请求响应回调
	@Override
	public void onRequestResult(int requestCode, final JsonResponse jsonResponse, boolean success) {
		super.onRequestResult(requestCode, jsonResponse, success);

		switch (requestCode) {

			case 2231:
				if (success) {

					// Result of requestDistance: the freight is read from the nested "value"
					// object and shown in the freight field.
					JSONObject value = JsonUtil.getJSONObject(jsonResponse.getData(), "value");
					freightView.setText(JsonUtil.getString(value, "freight"));
				}

				break;

			// 拒收时返回开箱码的结果
			case 296:

				if (success) {

					// Result of sendRefuseReason: the open code is shown, and the refusal is
					// submitted only if the courier confirms.
					String opencode = JsonUtil.getString(jsonResponse.getData(), "opencode");
					Logger.d("拒收的开箱码:" + opencode);

					// 提示信息
					new AlertDialog.Builder(getContext())
							.setTitle("温馨提示")
							.setMessage("开箱码:" + opencode + "," + "请将衣服放回柜子并关好柜门,谢谢!是否确认拒收？")
							.setPositiveButton("确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									submitRefuse(refuseTag);
								}
							}).show();

				}

				break;

			case 291:

				if (success) {
					showToast(R.string.dialog_success_revoke_task);
					// The task, send and all-orders lists are flagged so they reload when shown
					// again.
					ExpressTaskListFragment.needRefresh = true;
					ExpressSendListFragment.needRefresh = true;
					ExpressAllListFragment.needRefresh = true;
					// The success dialog is started from a new thread; its callback closes the
					// page when it finishes.
					new Thread() {

						@Override
						public void run() {
							DialogUtil.showSuccess(getActivity(), new DialogUtil.Callback() {

								@Override
								public void onFinish() {
									closePage();
								}
							});


						}
					}.start();
				}
				break;

			case 292:

				if (success) {
					ExpressRecvedListFragment.needRefresh = true;
					ExpressSendListFragment.needRefresh = true;
					UserCentetFragment.needRefresh = true;
					// Saves the postage and weight just submitted; loadOrderState reads
					// "default_weight" back for a new order when the weight rule is "LAST".
					getPrefs().put(getContext(), "postage", PriceUtil.toFloat(StringUtils.isEmpty(subExpress.postage) ? "0" : subExpress.postage));
					getPrefs().put(getContext(), "default_weight", subExpress.weight);

					DialogUtil.showSuccess(getActivity(), new DialogUtil.Callback() {

						@Override
						public void onFinish() {
							// An unpaid WeChat order goes on to request a WeChat unified order;
							// any other order opens the success page and shows the server message.
							if ("WEIXIN".equals(subExpress.payType) && (!"SUCCESS".equals(subExpress.fpayStatus))) {
								requestUnifiedOrder();
							} else {
								openSuccessPage();
								showToast(jsonResponse.getMessage());
							}
						}
					});

				} else {
					// A failed take marks the payment as canceled.
					payCanceled = true;
				}

				break;

			case 293:

				if (success) {
					showToast("订单修改成功");
					Intent intent = new Intent();
					intent.putExtra("ORDER_INFO", subExpress);
					getActivity().setResult(Activity.RESULT_OK, intent);
					ExpressRecvedListFragment.needRefresh = true;
					// For cash, the order's receivable is added to the courier's running total;
					// for example a total of "10.5" and a receivable of "3" give "13.5".
					if (payType.equals("CASH")) {
						float money = PriceUtil.toFloat(CompontApplication.courier.sumMoney)
								+ PriceUtil.toFloat(subExpress.recevable);
						CompontApplication.courier.sumMoney = money + "";
					}
					closePage();
				}

				break;

			case 294:
				// 拒单
				if (success) {

					ExpressSendListFragment.needRefresh = true;
					showToast(R.string.dialog_success_refuse_recvExpress);
					closePage();
				}
				break;

			case 295:
				// 请求单号
				if (success) {
					// The number is applied only when "nextNo" is present and non-empty; otherwise
					// the field keeps its current text.
					String waybillNo = PrefUtil.getInstance().getValue(jsonResponse.getData().toString(), "nextNo");

					if (!(waybillNo == null || waybillNo.equals(""))) {
						waybillNoEdit.setText(waybillNo);
						subExpress.wayBillId = waybillNo;
					}
				}

				break;
		}
		// Cleared after every result code, including codes the switch does not handle, so no
		// request leaves payment marked as pending.
		payPending = false;
	}

	@Override
	public void onPhotosSelected(ArrayList<Photo> photos) {
		super.onPhotosSelected(photos);

		// At most the first three selected photos are recorded, matching the three slots of
		// imageIds.
		for (int i = 0, photoCount = photos.size(); i < 3 && i < photoCount; i++) {
			photoPaths.add(photos.get(i).path);
		}
	}

	protected void searchPoi(String keyWords, String cityCode) {
		// The query object is kept in poiQuery so onPoiSearched can drop results that belong to an
		// older query.
		poiQuery = new PoiSearch.Query(keyWords, "", cityCode);
		poiQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
		poiQuery.setPageNum(0);// 设置查第一页

		// Results are limited to the given city code, up to 20 items from the first page.
		poiQuery.setCityLimit(true);
		poiSearch = new PoiSearch(getActivity(), poiQuery);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();// 异步搜索
	}

	@Override
	protected void requestDistance(boolean showLoading) {
		requestParams = new RequestParams();

		String timeType = subExpress.goodsTimeType;

		if (CompontApplication.timeSlots == null) {
			try {
				CompontApplication.timeSlots = DataLoader.loadTimeTypes(getContext());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The time slots are loaded from local data the first time they are needed; an empty time
		// type falls back to the first slot.
		requestParams.addBodyParameter("time_type", timeType.equals("") ? CompontApplication.timeSlots[0] : timeType);

		String type = subExpress.goodsType;
		// A missing goods type is filled with the first known type and written back into the
		// order, so later requests send the same type.
		if (type != null && !type.equals("")) {
			goodsTypeView.setText(type);

		} else {
			if (CompontApplication.goodsTypes != null && CompontApplication.goodsTypes.length > 0) {
				goodsTypeView.setText(CompontApplication.goodsTypes[0]);
				subExpress.goodsType = CompontApplication.goodsTypes[0];
				type = CompontApplication.goodsTypes[0];
			}
		}

		requestParams.addBodyParameter("item_type", type);
		requestParams.addBodyParameter("item_weight", subExpress.weight + "");
		// The route distance, which AMap reports in metres, is sent divided by 1000, so a 12500
		// route is sent as "12.5".
		requestParams.addBodyParameter("distance", distance / 1000f + "");

		HttpTask task = new HttpTask(this, this, R.string.distance_wait, R.string.distance_fail, 2231, showLoading);
		task.post(getServerUrl(R.string.server_url) + ApiUrls.FREIGHT, requestParams);
	}

	@Override
	protected void submitWaybill() {
		// Submitting from the base class takes the order the same way as the accept button does
		// without a WeChat order.
		takeOrder();
	}

	@Override
	protected void autoCalculateFreight() {
		// Nothing starts when the sender region is empty or when its detail address is empty;
		// otherwise the sender's POI search begins the chain that ends in the freight request.
		if (calcMode.equals("AUTO")) {
			if (subExpress.sendAddress.region == null || subExpress.sendAddress.region.equals("")) {

			} else if (!(subExpress.sendAddress.detailAddress == null || subExpress.sendAddress.detailAddress.equals(""))) {
				// Searching within the order's city means the sender's detail address is resolved
				// in that city only.
				searchPoi(subExpress.sendAddress.detailAddress, subExpress.city);
				geocodeStep = 0;
				showWaitDialog("正在计算运费,请稍等...", null);
			}
		}
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		if (id == R.id.waybill_pay_type_rl) {
			// The pay code dialog opens when isEditLocked is true; when it is false a toast is
			// shown instead.
			if (!isEditLocked()) {
				showToast("已取件不能修改支付方式");
			} else {
				showPayCodeDialog(subExpress.payAmount);
			}
		} else if (id == R.id.waybill_payment) {
			revokeAssign();

		} else if (id == R.id.waybill_recvRefuseBtn) {
			// 拒收

			Bundle bundle = new Bundle();
			bundle.putString("lgcNo", subExpress.expressId);
			getFragmentRouter().replace(R.id.waybill_center, RefuseRecvFragment.class, bundle);

		} else if (id == R.id.waybill_recvAcceptBtn) {
			// The button text set in onCreateView tells edit mode apart: "确认修改" asks for
			// confirmation first, and the confirm button later calls updateOrder.
			if ("确认修改".equals(acceptButton.getText().toString().trim())) {
				if (validateForm(false)) {
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(getActivity(), R.style.loadingDialog, this);
					}
					loadingDialog.showConfirm("确定修改当前订单详情?", "注意,您所修改的信息将被后台记录并进行审核", "取消", "确定");
				}

			} else {
				if (validateForm(false)) {

					// If a WeChat order already exists, its pay status is posted under request
					// code 1, which this switch does not handle, so the base class deals with the
					// result; otherwise the order is taken directly.
					if (hasWeChatOrder) {
						HttpTask handleTask = new HttpTask(WaybillRecvFragment.this, WaybillRecvFragment.this, R.string.weixin_status_info_wait,
								R.string.weixin_status_info_fail, 1);
						RequestParams params = new RequestParams();
						params.addBodyParameter("lgcOrderNo", subExpress.wayBillId);
						params.addBodyParameter("tradeNo", getPrefs().getString(getContext(), "RECV_WEIXIN_TRADE_NO", ""));
						params.addBodyParameter("orderDate", getPrefs().getString(getContext(), "orderDate", ""));
						params.addBodyParameter("payStatus", "ORDER");
						handleTask.post(getString(R.string.server_url) + ApiUrls.WEIXIN_PAY_STATUS, params);
					} else {
						takeOrder();
					}
				} else {
					payCanceled = true;
				}
			}
		} else if (id == R.id.title_id_right) {
			showPopupMenu(view);

		} else if (id == R.id.order_detail_pop_cancel) {
			dismissPopupMenu();
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(getActivity(), R.style.loadingDialog, this);
			}
			loadingDialog.showConfirm("确定退回指派吗?", "退回后系统将记录并重新指派,也有可能重新派给您", "取消", "确定");
		} else if (id == R.id.order_detail_pop_refuse_shou) {
			dismissPopupMenu();
			// For this source's pickup orders, refusing is blocked while the refuse button is
			// still enabled, and a toast asks for the open code first.
			if (subExpress.source.equals("shenke") && subExpress.isType.equals("take") && refuseButton.isEnabled()) {
				showToast("请先获取开箱码");
			} else {
				popupItems = new String[]{"寄件人取消(空箱子)", "收/寄信息错误", "违禁品(放回柜子)", "不在收派范围", "其他"};
				// 弹出框添加item切换监听
				if (refuseMenu == null) {
					// The menu is created once and reused, so it keeps the items given when it was
					// first built.
					refuseMenu = new PopupMenu(getActivity(), popupItems, this, false);
				}

				refuseMenu.showAtLocation(view, Gravity.BOTTOM, 0, 0);// 显示弹出菜单
			}

		} else if (id == R.id.show_pay_info_sure) {
			closePage();
		} else if (id == 0) {
			// 关闭弹出框，id为零是因为弹出列表的item的id都是0
			if (refuseMenu != null && refuseMenu.isShowing())
				refuseMenu.dismiss();

			String tag = (String) view.getTag();

			// 该来源的取件单先请求开箱码
			if (this.subExpress.source.equals("shenke") && this.subExpress.isType.equals("take")) {

				// For this source's pickup orders the open code is requested first, and the 296
				// result submits the refusal after confirmation.
				this.sendRefuseReason(tag);

			} else {
				// 不需要发送拒收原因

				submitRefuse(tag);
			}
		}

		else if (id == R.id.dialog_show_sure) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			// The same confirm dialog serves both cases: in edit mode it saves the changes,
			// otherwise it confirms revoking the assignment.
			if (editMode) {
				updateOrder();
			} else {
				revokeAssign();
			}

		} else if (id == R.id.show_print_sure || id == R.id.waybill_printer_btn) {


		} else if (id == R.id.order_huoqu) {
			fetchWaybillNumber();
		} else {
			super.onClick(view);
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		pendingOrderNo = "1";
		rootView = layoutInflater.inflate(R.layout.waybill_recv_page_new, null);

		// Edit mode comes from the activity's intent and decides the button text, the layout and
		// which request the confirm button sends.
		editMode = getActivity().getIntent().getBooleanExtra("edit", false);
		// Views must be set up first, since findView, waybillNoEdit and fetchLayout are used right
		// after.
		initViews();

		CustomTitleBar titleBar = (CustomTitleBar) rootView.findViewById(R.id.title);
		acceptButton = (Button) findView(R.id.waybill_recvAcceptBtn);

		findClickView(R.id.order_huoqu).setOnClickListener(this);

		if (editMode) {
			fetchLayout.setVisibility(View.INVISIBLE);

			findClickView(R.id.order_huoqu).setVisibility(View.INVISIBLE);
			waybillNoEdit.setEnabled(false);
			acceptButton.setText("确认修改");
		} else {
			acceptButton.setText("确认收件");

			titleBar.setRightText("更多");
		}

		acceptButton.setOnClickListener(this);

		findClickView(R.id.title_id_left).setOnClickListener(this);
		findClickView(R.id.title_id_right).setOnClickListener(this);

		Bundle args = getArguments();

		if (args != null) {
			// Arguments fill subExpress before it is read below; the receiver-pays check would
			// fail on a missing order.
			parseArguments(args);
			currentIndex = args.getInt("currentIndex", 0);
		}

		// When the receiver pays, nothing is collected from the sender at pickup, so the
		// receivable is set to "0".
		if (subExpress.paymentType == PaymentType.receiver) {
			subExpress.recevable = "0";
		}

		popupMode = 0;

		// Both search clients and their listeners are set up before autoCalculateFreight, whose
		// callbacks use them.
		geocodeSearch = new GeocodeSearch(getActivity());
		geocodeSearch.setOnGeocodeSearchListener(this);

		routeSearch = new RouteSearch(getActivity());
		routeSearch.setRouteSearchListener(this);
		autoCalculateFreight();

		// When isEditLocked is false the freight field cannot be edited.
		if (!isEditLocked()) {
			freightView.setEnabled(false);
		}
		initData();
		return rootView;
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		dismissLoading();
		// 1000 is the AMap success code; the distance is taken from the first driving path only.
		if (rCode == 1000) {
			if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
				driveRouteResult = result;
				// distance is kept for requestDistance, which runs here only in AUTO mode; it
				// sends no loading dialog because the wait dialog is already up.
				distance = driveRouteResult.getPaths().get(0).getDistance();

				if (calcMode.equals("AUTO")) {
					requestDistance(false);
				}

			}
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int returnCode) {

		if (returnCode == 1000) {
			if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);

				LatLonPoint point = address.getLatLonPoint();

				// At step 0 the result is the sender point; the receiver lookup starts only when
				// the receiver region and detail address are both set, so the chain stops quietly
				// otherwise.
				if (geocodeStep == 0) {
					geocodeStep = 1;
					startLatLng = new LatLng(point.getLatitude(), point.getLongitude());

					if (subExpress.receiverAddress.region == null || subExpress.receiverAddress.region.equals("")) {

					} else if (!(subExpress.receiverAddress.detailAddress == null || subExpress.receiverAddress.detailAddress.equals(""))) {
						GeocodeQuery geocodeQuery = new GeocodeQuery(subExpress.receiverAddress.detailAddress, subExpress.revCity);
						geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
						geocodeStep = 1;
					}
				} else if (geocodeStep == 1) {
					// At step 1 the result is the receiver point, and the route search follows.
					endLatLng = new LatLng(point.getLatitude(), point.getLongitude());
					searchDriveRoute();
				}
			} else {
				dismissLoading();
				if (geocodeStep == 0) {
					showToast("请填写正确的寄件地址,以便计算快递运费");
				} else if (geocodeStep == 1) {
					showToast("请填写正确的收件地址,以便计算快递运费");
				}
			}
		} else {
			dismissLoading();
			showToast("请完善地址信息");
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == 1000) {
			// Results for any query other than the latest poiQuery are ignored.
			if (result != null && result.getQuery() != null && result.getQuery().equals(poiQuery)) {
				List<PoiItem> poiItemList = result.getPois();

				if (poiItemList != null && poiItemList.size() > 0) {
					PoiItem poiItem = null;

					// 优先取所在区县匹配的结果
					Iterator<PoiItem> iterator = poiItemList.iterator();
					// A POI whose district name contains the sender area (step 0) or receiver area
					// (step 1) is preferred.
					while (iterator.hasNext()) {
						poiItem = iterator.next();
						if ((geocodeStep == 0) && poiItem.getAdName().contains(subExpress.sendArea)) {
							break;
						} else if ((geocodeStep == 1) && poiItem.getAdName().contains(subExpress.revArea)) {
							break;
						}

						// Each item that does not match is reset to null, so poiItem is null after
						// the loop only when nothing matched.
						poiItem = null;
					}

					// With no district match the first result is used.
					if (poiItem == null) {
						poiItem = poiItemList.get(0);
					}
					LatLonPoint point = poiItem.getLatLonPoint();

					if (geocodeStep == 0) {

						geocodeStep = 1;
						startLatLng = new LatLng(point.getLatitude(), point.getLongitude());

						// An empty receiver region or detail address leaves only the sender point
						// set and closes the wait dialog, so no freight request is made.
						if (subExpress.receiverAddress.region == null || subExpress.receiverAddress.region.equals("")) {
							dismissLoading();
						} else if (!(subExpress.receiverAddress.detailAddress == null || subExpress.receiverAddress.detailAddress.equals(""))) {
							geocodeStep = 1;
							searchPoi(subExpress.receiverAddress.detailAddress, subExpress.revCity);
						} else {
							dismissLoading();
						}
					} else if (geocodeStep == 1) {
						// The receiver point completes both ends, so the driving route can be
						// searched.
						endLatLng = new LatLng(point.getLatitude(), point.getLongitude());
						searchDriveRoute();

					}
				} else {
					dismissLoading();

					if (geocodeStep == 0) {
						showToast("请填写正确的寄件地址,以便计算快递运费");
					} else if (geocodeStep == 1) {
						showToast("请填写正确的收件地址,以便计算快递运费");
					}

				}
			}
		} else {
			dismissLoading();
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int rCode) {

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

	}

	@Override
	public void loadOrderState() {
		if (subExpress == null) {
			setOrder(new SubExpress());


			try {
				// A missing "require" value makes this parse throw; the exception is printed and
				// the default weight is kept.
				JSONObject requireObject = new JSONObject(getPrefs().getString(getActivity(), "require", ""));

				String weightType = JsonUtil.getString(requireObject, "weight_type");

				// "LAST" uses the weight saved after the last successful take (default 1); any
				// other non-empty value is parsed as the weight, so "2" gives 2.
				if (weightType.equals("LAST")) {
					subExpress.weight = getPrefs().getInt(getActivity(), "default_weight", 1);
				} else if (!StringUtils.isEmpty(weightType)) {
					subExpress.weight = StringUtils.toInt(weightType);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The base class loads the state only after the new order and its weight are set.
			super.loadOrderState();

		} else {
			// A stored pay type replaces the current one before the base class loads the rest of
			// the state.
			if (subExpress.payType != null && !subExpress.payType.equals("")) {
				payType = subExpress.payType;
			}
			super.loadOrderState();

			// The current valuation rate overwrites the order's rate, so a later submit sends the
			// rate now in force.
			if (CompontApplication.valuationRule != null) {
				subExpress.guranteeRate = CompontApplication.valuationRule.rate;
			}

			if (editMode && "HUIYUAN".equals(subExpress.payType)) {
				freightView.setEnabled(false);
			}
		}
	}

	/**
	 * The pay is settled (month account or member given, or the WeChat trade paid): a paid WeChat
	 * order needs no new unified order once taken, one taken already ends on the success page, and
	 * the pay row shows the pay type.
	 */
	@Override
	protected void onPayConfirmed() {
		if ("WEIXIN".equals(subExpress.payType)) {
			subExpress.fpayStatus = "SUCCESS";
			if (hasWeChatOrder) {
				openSuccessPage();
				return;
			}
		}
		hasWeChatOrder = false;
		payCanceled = false;
		loadOrderState();
	}
}
