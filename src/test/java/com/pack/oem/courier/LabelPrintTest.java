/*
 * Presses SuccessActivity's print button for one backend order, with the printer model taken from
 * preferences. It then inspects the command lists recorded by the two printer helper classes.
 * sent() passes only when a single command holds every given fragment, so each assertion ties
 * texts to one command. The long address and note force the label to wrap, and the substring
 * checks pin where each model breaks the lines.
 */
package com.pack.oem.courier;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.print.sdk.PrinterInstance;
import com.pack.oem.courier.activity.SuccessActivity;
import com.pack.oem.courier.bean.SubExpress;
import com.pack.oem.courier.label.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import tspl.HPRTPrinterHelper;

/** The success page prints the taken order's label on the printer of the settings. */
@RunWith(RobolectricTestRunner.class)
public class LabelPrintTest {
	/**
	 * The address and the note are long enough to wrap on both label layouts.
	 */
	private static final String ADDRESS = "大梅沙海滨栈道东段一号楼二单元三零一室";
	private static final String NOTE = "易碎物品请轻拿轻放谢谢配合送货前请先电话联系";

	@Before
	public void setUp() throws Exception {
		TestSupport.backend();
		// The label reads the station from this JSON preference.
		PrefUtil.getInstance().putString(RuntimeEnvironment.getApplication(), "station", "{\"stationNo\":\"0755\",\"stationName\":\"深圳盐田站\"}");
		// Both command lists are static and outlive a test, so they are cleared here to hold only
		// this test's output.
		PrinterInstance.COMMANDS.clear();
		HPRTPrinterHelper.COMMANDS.clear();
	}

	private static void print(String model) throws Exception {
		// The model is stored before the activity is built, so the print click uses the printer
		// family chosen here.
		PrefUtil.getInstance().putString(RuntimeEnvironment.getApplication(), "printer_model", model);
		// The order comes from the backend through TestSupport.order, and then the address and
		// note are overwritten before it goes in the intent.
		SubExpress express = TestSupport.order("YD100000003");
		express.receiverAddress.detailAddress = ADDRESS;
		express.orderNote = NOTE;
		Robolectric.buildActivity(SuccessActivity.class, new Intent().putExtra("express", express)).setup().get()
				.findViewById(R.id.print_btn).performClick();
	}

	/**
	 * Only one command has to contain all the parts. For example, parts "TEXT" and a name fail if
	 * the name appears only in a command without "TEXT".
	 */
	private static boolean sent(List<String> commands, String... parts) {
		for (String command : commands) {
			boolean all = true;
			for (String part : parts) {
				all &= command.contains(part);
			}
			if (all) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void printsOnTheKuaiMaiPrinterInCpcl() throws Exception {
		print("kuaimai");
		List<String> commands = PrinterInstance.COMMANDS;
		// Both the number and this exact argument sequence must sit in the same command.
		assertTrue(sent(commands, "YD100000003", "12, 0, 2, 50"));
		assertTrue(sent(commands, "TEXT", "周八  13900000006"));
		// The district is prefixed to the address, and the line breaks after 14 characters, so the
		// first 14 go in one TEXT command and the rest in another.
		assertTrue(sent(commands, "TEXT", ("盐田区" + ADDRESS).substring(0, 14)));
		assertTrue(sent(commands, "TEXT", ("盐田区" + ADDRESS).substring(14)));
		assertTrue(sent(commands, "TEXT", "孙七 13800000005"));
		assertTrue(sent(commands, "TEXT", "费用总计:12"));
		assertTrue(sent(commands, "TEXT", "优"));
		// In CPCL the note breaks after 12 characters, and each piece must be followed by CRLF
		// inside its command.
		assertTrue(sent(commands, "TEXT", NOTE.substring(0, 12) + "\r\n"));
		assertTrue(sent(commands, "TEXT", NOTE.substring(12) + "\r\n"));
	}

	@Test
	public void printsOnTheHprtPrinterInTspl() throws Exception {
		print("hprt");
		List<String> commands = HPRTPrinterHelper.COMMANDS;
		assertTrue(sent(commands, "128", "YD100000003"));
		assertTrue(sent(commands, "周八  13900000006"));
		assertTrue(sent(commands, "孙七"));
		assertTrue(sent(commands, "总计:12"));
		// The TSPL layout breaks the note after 13 characters instead, and each piece is followed
		// by ")".
		assertTrue(sent(commands, NOTE.substring(0, 13) + ")"));
		assertTrue(sent(commands, NOTE.substring(13) + ")"));
		// The command that starts with "b(" must be the last one recorded, so anything sent after
		// it breaks this check.
		assertTrue(commands.get(commands.size() - 1).startsWith("b("));
	}
}
