/*
 * Stand-in for the AMap (Gaode) search SDK: places come from the small list in PlaceList, routes are
 * the great-circle distance between two points; answers arrive on the main thread.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
	private final LatLonPoint point;

	GeocodeAddress(LatLonPoint point) {
		this.point = point;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
