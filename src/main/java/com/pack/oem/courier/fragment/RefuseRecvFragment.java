package com.pack.oem.courier.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.pack.oem.courier.R;
import com.pack.oem.courier.label.HttpTask;
import com.xmq.mode.bean.JsonResponse;
import com.xmq.mode.fragment.BaseFragment;

/** 拒收: the courier picks a reason and the order ("lgcNo") is refused with it (/order/take, rev 0). */
public class RefuseRecvFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private static final String[] REASONS = { "寄件人取消", "收/寄信息错误", "违禁品", "不在收派范围", "其他" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, REASONS));
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderNo", getArguments().getString("lgcNo"));
		params.addBodyParameter("rev", "0");
		params.addBodyParameter("rmsg", REASONS[position]);
		new HttpTask(this, this, R.string.dialog_wait_submitRefuseRecv, R.string.dialog_fail_submitRefuseRecv, 294)
				.post(getString(R.string.server_url) + "/order/take", params);
	}

	@Override
	public void onHttpResult(int requestCode, JsonResponse response, boolean success) {
		if (success) {
			ExpressSendListFragment.needRefresh = true;
			showToast(R.string.dialog_success_refuse_recvExpress);
			getActivity().finish();
		} else {
			showToast(response.getMessage());
		}
	}
}
