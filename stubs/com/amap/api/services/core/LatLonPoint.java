/*
 * Stand-in for the AMap (Gaode) search SDK: places come from the small list in PlaceList, routes are
 * the great-circle distance between two points; answers arrive on the main thread.
 */
package com.amap.api.services.core;

public class LatLonPoint {
	private final double latitude, longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
