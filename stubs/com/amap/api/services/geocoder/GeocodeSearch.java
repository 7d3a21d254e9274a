/*
 * Stand-in for the AMap (Gaode) search SDK: places come from the small list in PlaceList, routes are
 * the great-circle distance between two points; answers arrive on the main thread.
 */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
	private OnGeocodeSearchListener listener;

	public interface OnGeocodeSearchListener {
		void onGeocodeSearched(GeocodeResult result, int rCode);

		void onRegeocodeSearched(RegeocodeResult result, int rCode);
	}

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** Answers with the points of the places the address names, code 1000 (none when it names none). */
	public void getFromLocationNameAsyn(GeocodeQuery query) {
		final List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();
		for (PoiItem place : PlaceList.find(query.locationName, query.city)) {
			addresses.add(new GeocodeAddress(place.getLatLonPoint()));
		}
		PlaceList.answer(new Runnable() {
			@Override
			public void run() {
				listener.onGeocodeSearched(new GeocodeResult(addresses), 1000);
			}
		});
	}
}
