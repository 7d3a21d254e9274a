package com.pack.oem.courier.label;

import android.content.Context;

import com.android.print.sdk.PrinterInstance;
import com.android.print.sdk.a_2;
import com.pack.oem.courier.bean.PayType;
import com.pack.oem.courier.bean.SubExpress;
import com.zfj.courier.bean.Express;
import com.zfj.courier.bean.PaymentType;

import org.json.JSONObject;

/**
 * The waybill label of one order, laid out in printer dots from the top (currentY). A printer's
 * subclass draws the text and lines; the framed layout (printWithMode) is made of printHeader,
 * printBody, printFooter and printModeContent.
 */
public abstract class ZongTongOrderLabel {
	protected final Context context;
	protected final PrinterInstance printer;
	protected final a_2 printAddress;
	protected final Express express;
	/** The station: stationNo and stationName. */
	protected final JSONObject jsonData;
	/** The receiver's region, for the priority mark. */
	protected String region;
	protected int pageWidth = 576;
	protected int textSize = 24;
	protected int boldTextSize = 32;
	protected int stampTextSize = 40;
	protected int lineSpacing = 6;
	protected int currentY;
	protected int marginX = 10;

	public ZongTongOrderLabel(Context context, PrinterInstance printer, Express express, a_2 printAddress, JSONObject joData) {
		this.context = context;
		this.printer = printer;
		this.express = express;
		this.printAddress = printAddress;
		this.jsonData = joData;
		this.region = express.receiverAddress.region;
	}

	public abstract void print();

	protected abstract void printWithMode(int printMode);

	protected abstract void drawText(int x, int y, String data, int textSize);

	public abstract void drawHorizontalLine();

	protected abstract void drawFrame();

	protected abstract void printFooter();

	/** 运单号 and station. */
	protected void printHeader() {
		drawText(marginX, currentY + lineSpacing, "运单号:" + express.wayBillId, boldTextSize);
		drawText(marginX, currentY + boldTextSize + lineSpacing * 2,
				"派件网点:" + JsonUtil.getString(jsonData, "stationNo") + " " + JsonUtil.getString(jsonData, "stationName"), textSize);
		currentY += boldTextSize + textSize + lineSpacing * 4;
		drawHorizontalLine();
	}

	/** The receiver, then the sender: name, phone and address. */
	protected void printBody() {
		String[] titles = { "收:", "寄:" };
		Express.Address[] addresses = { express.receiverAddress, express.sendAddress };
		for (int i = 0; i < 2; i++) {
			Express.Address address = addresses[i];
			drawText(marginX, currentY + lineSpacing, titles[i] + address.name + " " + address.phones[0], textSize);
			drawText(marginX, currentY + textSize + lineSpacing * 2, address.area + address.detailAddress, textSize);
			currentY += textSize * 2 + lineSpacing * 4;
			drawHorizontalLine();
		}
	}

	/** Which copy this is: mode 1 the sender's, 2 the receiver's, else the station's. */
	protected void printModeContent(int printMode) {
		String copy = printMode == 1 ? "寄件联" : printMode == 2 ? "收件联" : "存根联";
		drawText(pageWidth - marginX - copy.length() * textSize, currentY + lineSpacing, copy, textSize);
		currentY += textSize + lineSpacing * 2;
	}

	/** 寄付 or 到付. */
	protected String getPayTypeName(PaymentType paymentType) {
		return paymentType == PaymentType.receiver ? "到付" : "寄付";
	}

	/** 现金, 月结, 会员 or 微信. */
	protected String getPayTypeName(String payType) {
		return payType == null ? "" : PayType.nameOf(payType);
	}

	/** The weight in kg. */
	protected String getWeight() {
		return express instanceof SubExpress ? ((SubExpress) express).weight + "" : "";
	}
}
