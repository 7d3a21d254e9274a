/*
 * List adapter over scanned waybill numbers that shows each number followed by details from
 * orderInfos. Callers put the backend's JSON into orderInfos under the number and then refresh the
 * list; a number with no entry is shown alone.
 */
package storemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pack.oem.courier.label.JsonUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/** The sorted numbers, each with its pickup courier or the backend's message. */
public class NumberAdapter extends ArrayAdapter<String> {
	/** What the backend said of each number, by number. */
	public HashMap<String, JSONObject> orderInfos = new HashMap<String, JSONObject>();

	public NumberAdapter(Context context, ArrayList<String> numbers) {
		super(context, android.R.layout.simple_list_item_1, numbers);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The stock simple_list_item_1 row is reused, so the view returned is its TextView.
		TextView view = (TextView) super.getView(position, convertView, parent);
		String number = getItem(position);
		JSONObject info = orderInfos.get(number);
		String detail = "";
		if (info != null) {
			// An entry that has respMsg shows that message; otherwise it shows the inner number, 号
			// and the name, e.g. takeCourierInnerNo 12 gives "YD1  12号" followed by the name.
			detail = info.has("respMsg") ? JsonUtil.getString(info, "respMsg")
					: JsonUtil.getString(info, "takeCourierInnerNo") + "号" + JsonUtil.getString(info, "takeCourierName");
		}
		view.setText(number + "  " + detail);
		return view;
	}
}
