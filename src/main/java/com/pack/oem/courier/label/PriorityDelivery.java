package com.pack.oem.courier.label;

import com.xmq.mode.util.StringUtils;

/**
 * 优先送: same-day time types are delivered first. The rule is the time type's; companyCode and
 * region name the parcel's company and destination for the label and the scan checks alike.
 */
public class PriorityDelivery {
	private static final String[] PRIORITY_TIME_TYPES = { "当日达", "即日达", "加急" };

	public static boolean isPriority(String companyCode, String region, String timeType) {
		if (StringUtils.isEmpty(timeType)) {
			return false;
		}
		for (String type : PRIORITY_TIME_TYPES) {
			if (timeType.contains(type)) {
				return true;
			}
		}
		return false;
	}
}
