package com.pack.oem.courier.label;

import android.content.Context;

import com.android.print.sdk.PrinterInstance;
import com.android.print.sdk.a_2;
import com.zfj.courier.bean.Express;

import org.json.JSONObject;

/**
 * The label for CPCL printers: lines are drawn by the printer, raw command lines go out through
 * connection. frameTop is the top of the framed layout, rightEdge the x of its right column.
 */
public abstract class CpclOrderLabel extends ZongTongOrderLabel {
	protected final PrinterInstance connection;
	/** The x origin that every line command of the printer starts with. */
	protected int originX = 0;
	protected int rightEdge = 430;
	protected int frameTop = 60;

	public CpclOrderLabel(Context context, PrinterInstance printer, Express express, a_2 printAddress, JSONObject joData) {
		super(context, printer, express, printAddress, joData);
		connection = printer;
	}

	@Override
	public void drawHorizontalLine() {
		printer.a(originX, 0, currentY, pageWidth, currentY);
	}

	@Override
	protected void drawFrame() {
		printer.a(originX, 0, frameTop, pageWidth, frameTop);
		currentY = frameTop + lineSpacing;
	}
}
