/*
 * Shows the waybill number of the order passed in the express extra, with a print button and a
 * done button; any other button closes the page. Printing reads three settings each time it runs:
 * the station JSON, the printer address and the printer model. It then builds the label for the
 * chosen model and prints it. The toast only reports that the label was sent, not that the print
 * succeeded.
 */
package com.pack.oem.courier.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.print.sdk.PrinterInstance;
import com.android.print.sdk.a_2;
import com.pack.oem.courier.R;
import com.pack.oem.courier.label.HprtZongTongOrderLabel;
import com.pack.oem.courier.label.KuaiMaiOrderLabel;
import com.pack.oem.courier.label.ZongTongOrderLabel;
import com.pack.oem.courier.views.DialogViews;
import com.xmq.mode.activity.CompontUtilActivity;
import com.zfj.courier.bean.Express;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收件成功: the order taken ("express"), and its label printed on the printer of the settings:
 * "printer_model" hprt (TSPL) or kuaimai (CPCL, the default), "printer_address", and the station
 * ("station": stationNo, stationName).
 */
public class SuccessActivity extends CompontUtilActivity {
	/**
	 * Protected so subclasses such as the print page use the same order. It must be present in the
	 * intent, as onCreate reads wayBillId from it.
	 */
	protected Express express;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		express = (Express) getIntent().getSerializableExtra("express");
		LinearLayout column = DialogViews.column(this);
		DialogViews.text(column, "收件成功\n运单号: " + express.wayBillId);
		DialogViews.button(column, R.id.print_btn, "打印面单", this);
		DialogViews.button(column, R.id.bottom_btn, "完成", this);
		setContentView(column);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.print_btn) {
			print();
		} else {
			finishActivity();
		}
	}

	private void print() {
		JSONObject station;
		try {
			station = new JSONObject(getPrefs().getString(this, "station", "{}"));
		} catch (JSONException e) {
			// Stored station text that is not valid JSON falls back to an empty object, so
			// printing still goes on.
			station = new JSONObject();
		}
		a_2 address = new a_2(getPrefs().getString(this, "printer_address", ""));
		PrinterInstance printer = new PrinterInstance(address);
		ZongTongOrderLabel label;
		// Only the exact value hprt picks the TSPL label. A missing setting defaults to kuaimai,
		// and any other value also takes the CPCL label.
		if ("hprt".equals(getPrefs().getString(this, "printer_model", "kuaimai"))) {
			label = new HprtZongTongOrderLabel(this, printer, express, address, station);
		} else {
			label = new KuaiMaiOrderLabel(this, printer, express, address, station);
		}
		label.print();
		showToast("面单已发送到打印机");
	}
}
