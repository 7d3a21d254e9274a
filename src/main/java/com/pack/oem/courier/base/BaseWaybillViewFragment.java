/*
 * Binds the pickup form for one order and copies the order into the fields; from then on it writes
 * every edit back into the same order object. Subclasses therefore read the order, not the fields,
 * when they submit. initViews must run before parseArguments and initData, because both use the
 * views it binds; initData adds the watchers that copy edits back. Results from the scanner, bank,
 * goods and camera pages arrive in onActivityResult and update the order. The open-box request
 * goes through HttpTask and ends in onHttpResult. Freight, distance, validation and the actual
 * submit are left to subclasses.
 */
package com.pack.oem.courier.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pack.oem.courier.R;
import com.pack.oem.courier.activity.GoodDetailActivity;
import com.pack.oem.courier.activity.WaybillFragmentActivity;
import com.pack.oem.courier.bean.EmpCardBank;
import com.pack.oem.courier.bean.PayType;
import com.pack.oem.courier.bean.SubExpress;
import com.pack.oem.courier.label.ApiUrls;
import com.pack.oem.courier.label.HttpTask;
import com.pack.oem.courier.label.JsonUtil;
import com.pack.oem.courier.label.PrefUtil;
import com.pack.oem.courier.label.PriceUtil;
import com.xmq.mode.bean.JsonResponse;
import com.xmq.mode.fragment.BaseFragment;
import com.xmq.mode.module.BaseApplication;
import com.xmq.mode.picture.bean.Photo;
import com.xmq.mode.util.AppUtil;
import com.xmq.mode.util.StringUtils;
import com.zfj.courier.bean.ExpressPhoto;
import com.zfj.courier.bean.PaymentType;
import com.zfj.courier.view.SelectPopupWindow;

import java.io.File;
import java.util.ArrayList;

/**
 * The waybill form of one order (layout waybill_recv_page_new, inflated by the subclass into
 * rootView): initViews binds it, parseArguments reads the order from the arguments and
 * loadOrderState shows it; what the courier types goes back into the order as it is typed. The
 * order is one object under two names, express and subExpress.
 */
public abstract class BaseWaybillViewFragment extends BaseFragment {
	/**
	 * Request codes for the goods page and the camera; onActivityResult tells each result apart by
	 * these.
	 */
	private static final int GOODS_REQUEST = 3, PHOTO_REQUEST = 4;
	/** 运单号扫描 (ScanCodeActivity) and 收款银行 (CardBankFindActivity) requests. */
	private static final int SCAN_REQUEST = 2200, CARD_REQUEST = 1;
	/** 获取开箱码: the open code of a shenke take order's box. */
	private static final int OPEN_BOX_REQUEST = 298;
	/**
	 * setOrder assigns both names together, so a change made through either one is seen through
	 * the other.
	 */
	protected SubExpress express, subExpress;
	/**
	 * editMode makes submitOrder defer to the accept button, and it is passed on to the goods
	 * page.
	 */
	protected boolean trading, editMode, hasWeChatOrder;
	protected View rootView, fetchLayout, openBoxCodeView, messageView, addPhotoButton, refuseButton;
	protected EditText waybillNoEdit, freightEdit, idCardEdit, senderPhoneEdit, receiverPhoneEdit;
	/** The freight field: freightEdit under the name the freight calculation uses. */
	protected TextView freightView;
	protected CompoundButton messageCheck;
	protected TextView goodsTypeView;
	protected String vipNo = "", vipPwd = "";
	protected SelectPopupWindow selectPopup;
	/** How many photos the order has. */
	protected int currentIndex;
	/**
	 * Three slots; this length is also the photo limit used by onPhotosSelected and showPhotos.
	 */
	protected ImageView[] photoViews = new ImageView[3];
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/** The drive distance in metres, for the freight. */
	protected float distance;
	/** AUTO: the freight comes from the drive distance (setting "calcMode"). */
	protected String calcMode = "";
	private EditText senderNameEdit, senderAddressEdit, receiverNameEdit, receiverAddressEdit, weightEdit, collectionAmountEdit;
	private TextView senderRegionView, receiverRegionView, payTypeView, cardView;
	private CheckBox collectionCheck;
	private ProgressDialog waitDialog;
	/**
	 * True while loadOrderState fills the fields, so the watchers' readForm calls do nothing
	 * during that time.
	 */
	private boolean loadingForm;
	/**
	 * Where the camera is told to save the current photo; it is read back when PHOTO_REQUEST
	 * returns.
	 */
	private Uri photoUri;

	protected abstract void submitWaybill();

	protected abstract void requestDistance(boolean showLoading);

	protected abstract void autoCalculateFreight();

	protected abstract boolean validateForm(boolean isJumpCheck);

	/** Takes the order with the pay chosen once the form passes its checks; an edit goes on as the accept button sends it. */
	protected void submitOrder() {
		if (editMode) {
			findView(R.id.waybill_recvAcceptBtn).performClick();
		} else if (validateForm(false)) {
			submitWaybill();
		}
	}

	/** The form passed its checks: what it shows is the order to send. */
	protected void onFormValid() {
		// Re-reading here makes the order match the screen at the moment the form passes its
		// checks.
		readForm();
	}

	protected View findView(int id) {
		return rootView.findViewById(id);
	}

	/** The view, with this fragment as its click listener. */
	protected View findClickView(int id) {
		View view = findView(id);
		// Every click is routed to this fragment's onClick, which tells the views apart by id.
		view.setOnClickListener(this);
		return view;
	}

	protected void initViews() {
		fetchLayout = findView(R.id.fetch_layout);
		waybillNoEdit = (EditText) findView(R.id.waybill_no_edit);
		senderNameEdit = (EditText) findView(R.id.sender_name);
		senderPhoneEdit = (EditText) findView(R.id.sender_phone);
		senderRegionView = (TextView) findView(R.id.sender_region);
		senderAddressEdit = (EditText) findView(R.id.sender_address);
		receiverNameEdit = (EditText) findView(R.id.receiver_name);
		receiverPhoneEdit = (EditText) findView(R.id.receiver_phone);
		receiverRegionView = (TextView) findView(R.id.receiver_region);
		receiverAddressEdit = (EditText) findView(R.id.receiver_address);
		idCardEdit = (EditText) findView(R.id.id_card_edit);
		goodsTypeView = (TextView) findView(R.id.goods_type_view);
		weightEdit = (EditText) findView(R.id.weight_edit);
		freightEdit = (EditText) findView(R.id.freight_edit);
		// The same view as freightEdit, so setting either one changes the freight field.
		freightView = freightEdit;
		payTypeView = (TextView) findView(R.id.pay_type_view);
		collectionCheck = (CheckBox) findView(R.id.collection_check);
		collectionAmountEdit = (EditText) findView(R.id.collection_amount);
		cardView = (TextView) findClickView(R.id.collection_card_sel);
		messageCheck = (CompoundButton) findView(R.id.message_check);
		messageView = messageCheck;
		openBoxCodeView = findClickView(R.id.open_box_code);
		photoViews[0] = (ImageView) findView(R.id.photo_1);
		photoViews[1] = (ImageView) findView(R.id.photo_2);
		photoViews[2] = (ImageView) findView(R.id.photo_3);
		for (int i = 0; i < photoViews.length; i++) {
			// A final copy of i lets each anonymous listener remove its own slot.
			final int index = i;
			photoViews[i].setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The slot index matches the list position, because showPhotos fills the slots
					// in list order.
					removePhoto(index);
					return true;
				}
			});
		}
		addPhotoButton = findClickView(R.id.add_photo);
		refuseButton = findClickView(R.id.waybill_recvRefuseBtn);
		findClickView(R.id.goods_row);
		findClickView(R.id.waybill_pay_type_rl);
		findClickView(R.id.waybill_payment);
		findClickView(R.id.dialog_waybill_no_scan);
		findClickView(R.id.addresses_sender_selParticular);
		// Read once here; a change to the setting takes effect the next time the form is built.
		calcMode = getPrefs().getString(getActivity(), "calcMode", "");
	}

	/** The order in the arguments (ORDER_INFO), or a new one. */
	protected void parseArguments(Bundle args) {
		// The order must already be in ORDER_INFO, because loadOrderState and the checks below
		// read its fields directly.
		setOrder((SubExpress) args.getSerializable("ORDER_INFO"));
		loadOrderState();
		// A WeChat-paid order whose pay status is set but is not SUCCESS counts as a pending
		// WeChat payment; an empty status does not.
		hasWeChatOrder = "WEIXIN".equals(subExpress.payType) && !StringUtils.isEmpty(subExpress.fpayStatus)
				&& !"SUCCESS".equals(subExpress.fpayStatus);
		// The open-box button shows only for shenke take orders, the ones the OPEN_BOX_REQUEST
		// call is made for.
		boolean shenkeTake = "shenke".equals(subExpress.source) && "take".equals(subExpress.isType);
		openBoxCodeView.setVisibility(shenkeTake ? View.VISIBLE : View.GONE);
	}

	protected void setOrder(SubExpress order) {
		express = subExpress = order;
	}

	/** From here on, what the courier types goes into the order. */
	protected void initData() {
		// One watcher is shared by all the edits, so a change in any field re-reads the whole
		// form, not just that field.
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				readForm();
			}
		};
		for (EditText edit : new EditText[] { waybillNoEdit, senderNameEdit, senderPhoneEdit, senderAddressEdit, receiverNameEdit,
				receiverPhoneEdit, receiverAddressEdit, idCardEdit, weightEdit, freightEdit, collectionAmountEdit }) {
			edit.addTextChangedListener(watcher);
		}
		// Ticking the collection box also re-reads the form, so isCollection follows the box.
		collectionCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				readForm();
			}
		});
	}

	/** Shows the order in the form. */
	public void loadOrderState() {
		// Set before the first setText, because each setText fires the watchers; without this,
		// readForm would copy half-filled fields back into the order.
		loadingForm = true;
		waybillNoEdit.setText(subExpress.wayBillId);
		senderNameEdit.setText(subExpress.sendAddress.name);
		// Only the first phone of each address is shown and edited; any others stay as they are.
		senderPhoneEdit.setText(subExpress.sendAddress.phones[0]);
		senderRegionView.setText(subExpress.sendAddress.region);
		senderAddressEdit.setText(subExpress.sendAddress.detailAddress);
		receiverNameEdit.setText(subExpress.receiverAddress.name);
		receiverPhoneEdit.setText(subExpress.receiverAddress.phones[0]);
		receiverRegionView.setText(subExpress.receiverAddress.region);
		receiverAddressEdit.setText(subExpress.receiverAddress.detailAddress);
		idCardEdit.setText(subExpress.idCard);
		// Goods type and name are shown together and are not edited here; they change only through
		// the goods page.
		goodsTypeView.setText(subExpress.goodsType + " " + subExpress.goodsName);
		weightEdit.setText(subExpress.weight + "");
		freightEdit.setText(subExpress.postage);
		payTypeView.setText(getPayTypeText());
		collectionCheck.setChecked(subExpress.isCollection);
		collectionAmountEdit.setText(subExpress.codAmount);
		if (subExpress.empCard != null) {
			cardView.setText(subExpress.empCard.name);
		}
		showPhotos();
		loadingForm = false;
	}

	protected String getPayTypeText() {
		// A receiver-paid order shows 到付 alone; any other shows 寄付 followed by the pay type's
		// name.
		return (subExpress.paymentType == PaymentType.receiver ? "到付" : "寄付 " + PayType.nameOf(subExpress.payType));
	}

	/** Puts what the form shows into the order. */
	protected void readForm() {
		// Returns early while the form is being filled or before an order is set, as the watchers
		// may fire at those times.
		if (loadingForm || subExpress == null) {
			return;
		}
		subExpress.wayBillId = textOf(waybillNoEdit);
		subExpress.sendAddress.name = textOf(senderNameEdit);
		subExpress.sendAddress.phones[0] = textOf(senderPhoneEdit);
		subExpress.sendAddress.detailAddress = textOf(senderAddressEdit);
		subExpress.receiverAddress.name = textOf(receiverNameEdit);
		subExpress.receiverAddress.phones[0] = textOf(receiverPhoneEdit);
		subExpress.receiverAddress.detailAddress = textOf(receiverAddressEdit);
		subExpress.idCard = textOf(idCardEdit);
		// An empty weight field leaves the weight as it was. Anything else is parsed and raised to
		// at least 1, so "0" gives 1.
		if (!textOf(weightEdit).isEmpty()) {
			subExpress.weight = Math.max(1, StringUtils.toInt(textOf(weightEdit)));
		}
		subExpress.postage = textOf(freightEdit);
		subExpress.isCollection = collectionCheck.isChecked();
		subExpress.codAmount = textOf(collectionAmountEdit);
		// collAmount is derived again from the text on each read, so it follows every edit of the
		// amount.
		subExpress.collAmount = PriceUtil.parsePrice(subExpress.codAmount);
	}

	private void showPhotos() {
		int size = subExpress.photolist.size();
		for (int i = 0; i < photoViews.length; i++) {
			// Slot i shows photo i when there is one; for example, two photos show slots 0 and 1
			// and hide slot 2.
			photoViews[i].setVisibility(i < size ? View.VISIBLE : View.GONE);
			if (i < size) {
				imageLoader.displayImage(AppUtil.toImageUri(subExpress.photolist.get(i).path), photoViews[i]);
			}
		}
		// The add button hides once all three slots are full.
		addPhotoButton.setVisibility(size < photoViews.length ? View.VISIBLE : View.GONE);
		// Kept equal to the photo count after every change to the list.
		currentIndex = size;
	}

	/** Adds the photos, up to three in all. */
	public void onPhotosSelected(ArrayList<Photo> photos) {
		for (Photo photo : photos) {
			// Photos beyond the limit are dropped; for example, choosing four with one already
			// present keeps the first two.
			if (subExpress.photolist.size() < photoViews.length) {
				subExpress.photolist.add(new ExpressPhoto("", photo.path));
			}
		}
		showPhotos();
	}

	/** Removes the photo at index (a long press on it). */
	public void removePhoto(int index) {
		subExpress.photolist.remove(index);
		showPhotos();
	}

	/** True when the back press was taken care of here. */
	public boolean handleBack() {
		// By default back is not handled, so the host page's normal back runs; subclasses override
		// this to intercept it.
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.goods_row) {
			Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
			intent.putExtra("express", subExpress);
			intent.putExtra("isEdit", editMode);
			// An order with no expressId is treated as new, and the goods page is told so.
			intent.putExtra("isFromXinJian", StringUtils.isEmpty(subExpress.expressId));
			startForResult(intent, GOODS_REQUEST);
		} else if (id == R.id.add_photo) {
			// The file is named by the current time in milliseconds in the app's image folder; its
			// URI is kept for the result.
			File file = new File(BaseApplication.getInstance().getImageDir(), System.currentTimeMillis() + ".jpg");
			photoUri = Uri.fromFile(file);
			startForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri), PHOTO_REQUEST);
		} else if (id == R.id.open_box_code) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("orderNo", subExpress.cmOrderNo);
			params.addBodyParameter("isType", subExpress.isType);
			// The response comes back to onHttpResult under OPEN_BOX_REQUEST, with the wait and
			// failure texts given here.
			new HttpTask(this, this, R.string.get_data_wait, R.string.get_data_fail, OPEN_BOX_REQUEST)
					.post(getString(R.string.server_url) + ApiUrls.OPEN_BOX_CODE, params);
		}
	}

	/** The box is open: its code is shown, and the take and the menu's refusal may go on. */
	@Override
	public void onHttpResult(int requestCode, JsonResponse response, boolean success) {
		// The base handling runs first for every request.
		super.onHttpResult(requestCode, response, success);
		if (requestCode == OPEN_BOX_REQUEST && success) {
			showAlert(R.string.dialog_title, "开箱码:" + JsonUtil.getString(response.getData(), "opencode"), R.string.ok, null);
			// Both buttons stay disabled for the rest of this form's life once the code has been
			// shown.
			openBoxCodeView.setEnabled(false);
			refuseButton.setEnabled(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled page changes nothing; data is read only after this check.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == SCAN_REQUEST) {
			// Setting the text fires the watcher, which writes the number into the order.
			waybillNoEdit.setText(data.getStringExtra("yogapay_data"));
		} else if (requestCode == CARD_REQUEST) {
			subExpress.empCard = (EmpCardBank) data.getSerializableExtra("extra_card_bank");
			cardView.setText(subExpress.empCard.name);
		} else if (requestCode == GOODS_REQUEST) {
			// The goods page returns a whole order, which replaces the current one and is shown
			// again.
			setOrder((SubExpress) data.getSerializableExtra("express"));
			loadOrderState();
		} else if (requestCode == PHOTO_REQUEST) {
			ArrayList<Photo> photos = new ArrayList<Photo>();
			// The path comes from the URI chosen before the camera was started.
			photos.add(new Photo(photoUri.getPath()));
			onPhotosSelected(photos);
		}
	}

	public void toast(String text) {
		showToast(text);
	}

	public void toastRes(int textRes) {
		showToast(textRes);
	}

	public PrefUtil prefs() {
		return getPrefs();
	}

	public String getServerUrl(int res) {
		return getString(res);
	}

	protected String textOf(EditText edit) {
		return edit.getText().toString().trim();
	}

	/** The ids given, comma separated. */
	protected String joinImageIds(String[] ids) {
		StringBuilder joined = new StringBuilder();
		for (String id : ids) {
			// Null ids are skipped with no comma for them; for example, {"1", null, "3"} gives
			// "1,3".
			if (id != null) {
				joined.append(joined.length() > 0 ? "," : "").append(id);
			}
		}
		return joined.toString();
	}

	public void showAlert(int titleRes, String message, int buttonRes, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(getActivity()).setTitle(titleRes).setMessage(message).setPositiveButton(buttonRes, listener).show();
	}

	public void showWaitDialog(int textRes, DialogInterface.OnKeyListener listener) {
		showWaitDialog(getString(textRes), listener);
	}

	public void showWaitDialog(String text, DialogInterface.OnKeyListener listener) {
		// Any wait dialog already showing is closed first, so only one is open at a time.
		dismissLoading();
		// The dialog is indeterminate and cannot be cancelled, so the key listener passed in is
		// the only way to react to keys such as back.
		waitDialog = ProgressDialog.show(getActivity(), null, text, true, false);
		waitDialog.setOnKeyListener(listener);
	}

	public void dismissLoading() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}

	protected void startForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	/** The page this form is on; back() closes it. */
	protected WaybillFragmentActivity host() {
		// Works only when the host is a WaybillFragmentActivity, because the cast fails for any
		// other host.
		return (WaybillFragmentActivity) getActivity();
	}

	/** Swaps the page's fragments. */
	protected WaybillFragmentActivity getFragmentRouter() {
		return host();
	}

	protected void closePage() {
		getActivity().finish();
	}

	protected void finishPage() {
		closePage();
	}
}
