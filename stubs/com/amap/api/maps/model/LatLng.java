/*
 * Stand-in for the AMap (Gaode) search SDK: places come from the small list in PlaceList, routes are
 * the great-circle distance between two points; answers arrive on the main thread.
 */
package com.amap.api.maps.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
