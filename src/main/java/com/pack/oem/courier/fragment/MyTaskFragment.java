package com.pack.oem.courier.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.pack.oem.courier.R;
import com.pack.oem.courier.adapter.SpExpressAdapter;
import com.pack.oem.courier.bean.SpExpress;
import com.pack.oem.courier.label.DataLoader;
import com.pack.oem.courier.label.HttpTask;
import com.pack.oem.courier.listener.RequestListener;
import com.xmq.mode.bean.JsonResponse;
import com.xmq.mode.fragment.BaseFragment;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * 我的任务: the orders assigned to the courier. Picking one asks the backend for the order, and
 * the hosting activity (a RequestListener) opens it from the answer to request 1.
 */
public class MyTaskFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	/** The backend's list: "mine", or "open" for unassigned tasks. */
	protected String taskType = "mine";
	private final ArrayList<SpExpress> tasks = new ArrayList<SpExpress>();
	private SpExpressAdapter adapter;
	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		listView.setId(R.id.task_list);
		adapter = new SpExpressAdapter(getActivity(), tasks, 1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		refresh();
		return listView;
	}

	/** Loads the list again. */
	public void refresh() {
		if (listView == null) {
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", taskType);
		new HttpTask(this, this, R.string.get_data_wait, R.string.get_data_fail, 0, false)
				.post(getString(R.string.server_url) + "/order/taskList", params);
	}

	@Override
	public void onHttpResult(int requestCode, JsonResponse response, boolean success) {
		if (success) {
			try {
				tasks.clear();
				tasks.addAll(DataLoader.parseExpressList(response.getData().getJSONArray("orderList")));
				adapter.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderNo", tasks.get(position).expressId);
		params.addBodyParameter("type", "0");
		new HttpTask(getActivity(), (RequestListener) getActivity(), R.string.dialog_wait_loadExpressDetail,
				R.string.dialog_fail_loadExpress, 1).post(getString(R.string.server_url) + "/order/info", params);
	}

	/** DPAD left and right move the selection through the list. */
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		if (tasks.isEmpty()) {
			return false;
		}
		int position = Math.max(listView.getSelectedItemPosition(), 0);
		position += keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1;
		listView.setSelection(Math.min(Math.max(position, 0), tasks.size() - 1));
		return true;
	}
}
