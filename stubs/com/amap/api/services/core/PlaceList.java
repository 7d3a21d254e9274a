/*
 * Stand-in for the AMap (Gaode) search SDK: places come from the small list in PlaceList, routes are
 * the great-circle distance between two points; answers arrive on the main thread.
 */
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PlaceList {
	/** name, district, city, latitude, longitude. */
	private static final String[] PLACES = {
			"腾讯大厦,南山区,深圳,22.5404,113.9343",
			"世界之窗,南山区,深圳,22.5362,113.9727",
			"深圳湾公园,南山区,深圳,22.5035,113.9430",
			"华强北,福田区,深圳,22.5468,114.0853",
			"市民中心,福田区,深圳,22.5431,114.0579",
			"东门步行街,罗湖区,深圳,22.5485,114.1224",
			"宝安机场,宝安区,深圳,22.6393,113.8107",
			"大梅沙,盐田区,深圳,22.5937,114.3079",
			"广州塔,海珠区,广州,23.1065,113.3245",
			"天河城,天河区,广州,23.1322,113.3227",
			"北京路,越秀区,广州,23.1251,113.2694",
			"白云机场,白云区,广州,23.3924,113.2988" };

	/**
	 * The places whose name the keywords contain (or that contain the keywords), in the city when
	 * one is given ("深圳" and "深圳市" are one city).
	 */
	public static List<PoiItem> find(String keywords, String city) {
		List<PoiItem> found = new ArrayList<PoiItem>();
		if (keywords == null || keywords.trim().isEmpty()) {
			return found;
		}
		for (String line : PLACES) {
			String[] p = line.split(",");
			boolean nameMatches = keywords.contains(p[0]) || p[0].contains(keywords.trim());
			boolean inCity = city == null || city.isEmpty() || city.contains(p[2]) || p[2].contains(city);
			if (nameMatches && inCity) {
				found.add(new PoiItem(p[1], new LatLonPoint(Double.parseDouble(p[3]), Double.parseDouble(p[4]))));
			}
		}
		return found;
	}

	/** Runs an answer on the main thread, after the caller has returned. */
	public static void answer(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
