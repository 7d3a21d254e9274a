package com.pack.oem.courier.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pack.oem.courier.bean.EmpCardBank;
import com.pack.oem.courier.bean.SpExpress;
import com.pack.oem.courier.bean.SubExpress;
import com.xmq.mode.util.Logger;
import com.zfj.courier.bean.Express;
import com.zfj.courier.bean.ExpressPhoto;
import com.zfj.courier.bean.ExpressStatus;
import com.zfj.courier.bean.PaymentType;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/** Turns the backend's JSON and the stored settings into the app's objects. */
public class DataLoader {

	public static Bitmap createQrCode(String content) throws WriterException {
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
		int width = matrix.getWidth(), height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Whether orderNo follows one of the waybill number rules, the regular expressions in the
	 * "rules" array of the stored lgcOrderNoList object (no rules: any number). A number that
	 * follows none is shown as such.
	 */
	public static boolean checkOrder(JSONObject ruleList, String orderNo, Context context) {
		JSONArray rules = ruleList.optJSONArray("rules");
		if (rules == null || rules.length() == 0) {
			return true;
		}
		for (int i = 0; i < rules.length(); i++) {
			if (orderNo.matches(rules.optString(i))) {
				return true;
			}
		}
		Toast.makeText(context, "运单号不符合规则: " + orderNo, Toast.LENGTH_SHORT).show();
		return false;
	}

	public static boolean checkOrderNo(JSONObject ruleList, String orderNo, Context context) {
		return checkOrder(ruleList, orderNo, context);
	}

	public static boolean isValidOrder(JSONObject ruleList, String orderNo, Context context) {
		return checkOrder(ruleList, orderNo, context);
	}

	public static void printParams(String url, HttpEntity entity) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			entity.writeTo(body);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.d(url + "?" + body);
	}

	/** The time types kept in the "timeType" setting, a JSON array. */
	public static String[] loadTimeTypes(Context context) throws JSONException {
		return toStringArray(new JSONArray(PrefUtil.getInstance().getString(context, "timeType", "")));
	}

	/** The car types kept in the "carType" setting, a JSON array. */
	public static String[] loadCarTypes(Context context) throws JSONException {
		return toStringArray(new JSONArray(PrefUtil.getInstance().getString(context, "carType", "")));
	}

	public static String[] toStringArray(JSONArray array) {
		String[] items = new String[array.length()];
		for (int i = 0; i < items.length; i++) {
			items[i] = array.optString(i);
		}
		return items;
	}

	/** The order in data's "orderInfo"; photo paths of the backend are made absolute with serverUrl. */
	public static Express parseExpress(JSONObject data, String serverUrl) throws JSONException {
		JSONObject o = data.getJSONObject("orderInfo");
		SubExpress e = new SubExpress();
		e.expressId = o.getString("orderNo");
		e.wayBillId = o.optString("lgcOrderNo");
		e.status = ExpressStatus.valueOf(o.optString("status", ExpressStatus.waitReceive.name()));
		e.source = o.optString("source");
		e.isType = o.optString("isType");
		e.cmOrderNo = o.optString("cmOrderNo");
		readAddress(e.sendAddress, o, "send");
		readAddress(e.receiverAddress, o, "rev");
		e.sendArea = e.sendAddress.area;
		e.revArea = e.receiverAddress.area;
		e.city = o.optString("sendCity");
		e.revCity = o.optString("revCity");
		e.goodsName = o.optString("itemName");
		e.goodsType = o.optString("itemStatus");
		e.weight = o.optInt("itemWeight", 1);
		e.goodsTimeType = o.optString("timeType");
		e.postage = o.optString("freight");
		e.poundtage = o.optString("vpay");
		e.recevable = o.optString("npay", e.postage);
		e.payType = o.optString("payType");
		e.fpayStatus = o.optString("fpayStatus");
		e.payAmount = o.optString("payAmount");
		e.paymentType = o.optInt("freightType", 1) == 2 ? PaymentType.receiver : PaymentType.sender;
		e.orderNote = o.optString("orderNote");
		e.idCard = o.optString("idCard");
		e.codAmount = o.optString("goodPrice");
		e.collAmount = PriceUtil.parsePrice(e.codAmount);
		e.treatyAccount.accountNo = o.optString("monthSettleNo");
		e.zidanNumber = o.optString("zidanNumber");
		e.zidanOrder = o.optString("zidanOrder");
		e.huidan = o.optString("receNo");
		e.itemCount = o.optString("itemCount");
		JSONArray images = o.optJSONArray("images");
		for (int i = 0; images != null && i < images.length(); i++) {
			JSONObject image = images.getJSONObject(i);
			e.photolist.add(new ExpressPhoto(image.optString("id"), serverUrl + image.optString("url")));
		}
		return e;
	}

	private static void readAddress(Express.Address address, JSONObject o, String prefix) {
		address.name = o.optString(prefix + "Name");
		address.phones = new String[] { o.optString(prefix + "Phone") };
		address.region = o.optString(prefix + "Region");
		address.area = o.optString(prefix + "Area");
		address.detailAddress = o.optString(prefix + "Addr");
		address.location = o.optString(prefix + "Location");
	}

	public static ArrayList<SpExpress> parseExpressList(JSONArray array) throws JSONException {
		ArrayList<SpExpress> list = new ArrayList<SpExpress>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			SpExpress express = new SpExpress();
			express.expressId = o.getString("orderNo");
			express.lgcOrderNo = o.optString("lgcOrderNo");
			express.statusTv = o.optString("statusTv");
			express.statusText = o.optString("statusText");
			express.sendAddr = o.optString("sendAddr");
			express.revAddr = o.optString("revAddr");
			list.add(express);
		}
		return list;
	}

	public static ArrayList<EmpCardBank> parseCardBanks(JSONArray array) throws JSONException {
		ArrayList<EmpCardBank> list = new ArrayList<EmpCardBank>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			EmpCardBank bank = new EmpCardBank();
			bank.name = o.getString("name");
			bank.cnapsNo = o.optString("cnapsNo");
			list.add(bank);
		}
		return list;
	}
}
