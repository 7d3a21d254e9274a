/*
 * Stand-in for the AMap (Gaode) search SDK: places come from the small list in PlaceList, routes are
 * the great-circle distance between two points; answers arrive on the main thread.
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class PoiSearch {
	private final Query query;
	private OnPoiSearchListener listener;

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemSearched(PoiItem item, int rCode);
	}

	public static class Query {
		private final String keywords, type, city;
		private int pageSize = 20, pageNum;
		private boolean cityLimit;

		public Query(String keywords, String type, String city) {
			this.keywords = keywords;
			this.type = type;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setCityLimit(boolean cityLimit) {
			this.cityLimit = cityLimit;
		}
	}

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	/** Answers with the query's page of matching places, code 1000 (an empty page when none match). */
	public void searchPOIAsyn() {
		List<PoiItem> found = PlaceList.find(query.keywords, query.cityLimit ? query.city : null);
		int from = Math.min(found.size(), query.pageNum * query.pageSize);
		final PoiResult result = new PoiResult(query, found.subList(from, Math.min(found.size(), from + query.pageSize)));
		PlaceList.answer(new Runnable() {
			@Override
			public void run() {
				listener.onPoiSearched(result, 1000);
			}
		});
	}
}
