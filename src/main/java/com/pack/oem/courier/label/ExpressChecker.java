package com.pack.oem.courier.label;

import android.content.Context;

import storemanager.smbean.Courier;

/** Checks a scanned order against the courier's rules. */
public class ExpressChecker {

	/** Whether the order is a priority delivery for the courier's company (PriorityDelivery). */
	public static boolean check(Courier user, Context context, String timeType) {
		return PriorityDelivery.isPriority(user.companyCode, user.region, timeType);
	}
}
