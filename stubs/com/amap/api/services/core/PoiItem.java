/*
 * Stand-in for the AMap (Gaode) search SDK: places come from the small list in PlaceList, routes are
 * the great-circle distance between two points; answers arrive on the main thread.
 */
package com.amap.api.services.core;

public class PoiItem {
	private final String adName;
	private final LatLonPoint point;

	public PoiItem(String adName, LatLonPoint point) {
		this.adName = adName;
		this.point = point;
	}

	/** The district (区县) the place lies in. */
	public String getAdName() {
		return adName;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
