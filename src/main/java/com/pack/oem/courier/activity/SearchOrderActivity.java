/*
 * Searches orders by a typed or scanned number and opens the detail page for the row the user
 * taps. A header holding the input, search button and scan button sits above the results list; a
 * search posts to /order/checkList with searchType, and onHttpResult adds the parsed "orderList"
 * to expressList for the adapter. Tapping a row stores it in selectedExpress and posts to
 * /order/info with detailType; the reply becomes an Express that is passed to
 * WaybillFragmentActivity together with an "index" chosen from the row's statusTv. The scan page
 * returns a number through onActivityResult under request code 0.
 */
package com.pack.oem.courier.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.pack.oem.courier.R;
import com.pack.oem.courier.adapter.SpExpressAdapter;
import com.pack.oem.courier.base.PackActivity;
import com.pack.oem.courier.bean.SpExpress;
import com.pack.oem.courier.label.DataLoader;
import com.pack.oem.courier.label.HttpTask;
import com.xmq.mode.bean.JsonResponse;
import com.xmq.mode.util.Logger;
import com.xmq.mode.util.StringUtils;
import com.zfj.courier.bean.Express;
import com.zfj.courier.bean.ExpressStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询运单页面
 * 
 */

public class SearchOrderActivity extends PackActivity implements AdapterView.OnItemClickListener
{
	// =========================== 变量 ================================
	private HttpTask httpHelper;
	private ListView listView;
	private View headView;
	private EditText orderNoEdit;
	private RequestParams requestParams;
	private ArrayList<SpExpress> expressList;
	private SpExpressAdapter adapter;
	private Button searchButton;
	/**
	 * Set in onItemClick and read again when the detail reply arrives, to choose which list the
	 * detail page returns to.
	 */
	private SpExpress selectedExpress;
	/**
	 * The two request codes let onHttpResult tell a search reply from a detail reply.
	 */
	private final int searchType = 0;
	private final int detailType = 1;
	
	// =========================== 函数 ================================
	@Override
	protected void initViews()
	{
		super.initViews();
		listView = (ListView) findViewById(R.id.search_order_listview);
		headView = getLayoutInflater().inflate(R.layout.search_order_header, null);
		searchButton = (Button) headView.findViewById(R.id.search_order_btn);
		orderNoEdit = (EditText) headView.findViewById(R.id.search_order_et);
		headView.findViewById(R.id.search_code_scan).setOnClickListener(this);
		// The header cannot be selected, but it still counts in list positions, which is why
		// onItemClick subtracts one.
		listView.addHeaderView(headView, null, false);
		// Built with request code 0, equal to searchType; onItemClick replaces it with a
		// detailType task, and later searches pass searchType to sendRequest explicitly.
		httpHelper = new HttpTask(this, this, R.string.search_order_wait, R.string.search_order_fail, 0);
		expressList = new ArrayList<SpExpress>();
		// The adapter shares expressList, so every change to the list is followed by
		// notifyDataSetChanged.
		adapter = new SpExpressAdapter(this, expressList, 1);
		listView.setAdapter(adapter);
	}
	
	private void bindListeners()
	{
		searchButton.setOnClickListener(this);
		findViewById(R.id.title_id_left).setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onHttpResult(int requestCode, JsonResponse result, boolean isSuccess)
	{
		// Only successful results are handled, and anything else is ignored here.
		if (isSuccess)
		{
			JSONObject rJson = result.getJson();
			if(requestCode == searchType)
			{
				try
				{
					// An empty array only shows a toast, leaving the list empty because it was
					// cleared before the request was sent.
					JSONArray array = rJson.getJSONArray("orderList");
					if(array == null || array.length() == 0){
						showToast("没有数据!");
					}else{
						expressList.addAll(DataLoader.parseExpressList(rJson.getJSONArray("orderList")));
						adapter.notifyDataSetChanged();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			else if(requestCode == detailType)
			{
				try
				{
					Express express = DataLoader.parseExpress(rJson, getString(R.string.server_url));
					Intent intent = new Intent(getActivity(), WaybillFragmentActivity.class);
					Bundle bundle = new Bundle();
					// Only orders still waiting to be received get the app_task flag.
					if(express.status == ExpressStatus.waitReceive){
						bundle.putBoolean("app_task", true);
					}
					bundle.putSerializable("ORDER_INFO", express);
					bundle.putInt("yogapay_express_type", express.status.ordinal());
					// If "orderInfo" or its "source" is missing, a JSONException is thrown and
					// caught, and the detail page is not opened.
					bundle.putString("source", rJson.getJSONObject("orderInfo").getString("source"));
					intent.putExtras(bundle);
					//点了哪个，就跳回哪个
					int index=-1;
					// Example: statusTv "2" gives index 2, so the detail page is told index 3; a
					// null or empty statusTv keeps -1 and falls through to index 2.
					if (this.selectedExpress.statusTv!=null&&!this.selectedExpress.statusTv.equals(""))
					{
						index = Integer.parseInt(this.selectedExpress.statusTv);
					}
					Logger.d("searchOrder--index-->"+index);
					//statusTv的状态  2：取件完成：进入派送的列表    1：接收到任务：进入接单未取     7：异常件：进入异常件列表
					if(index == 2){
						intent.putExtra("index",3);//进入派件中
					}else if(index==1){
						intent.putExtra("index", 1);//进入接单未取的列表
					}else if(index==7){
						intent.putExtra("index",0);
					}else{
						intent.putExtra("index", 2);
					}
					
					openActivity(intent);

				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 0 matches the scan page opened from the scan button.
		if (resultCode == RESULT_OK && requestCode == 0 && data != null)
		{
			String expressNo = data.getStringExtra("yogapay_data");
			if (expressNo != null)
			{
				orderNoEdit.setText(expressNo);
			}
		}
	}

	@Override
	public void onClick(View view)
	{
		super.onClick(view);
		int id = view.getId();
		if (id == R.id.search_order_btn)
		{
			if (StringUtils.isEmpty(orderNoEdit))
			{
				showToast(getString(R.string.search_order_hint));
			}
			else
			{
				// Old results are cleared before sending, so they disappear even if the new search
				// fails.
				expressList.clear();
				adapter.notifyDataSetChanged();
				String data = orderNoEdit.getText().toString().trim();
				// 请求接口查询所有订单。
				requestParams = new RequestParams();
				// Coordinates come from shared config, with an empty string when none is stored.
				requestParams.addBodyParameter("longitude", getSharedConfig().getString(getActivity(), "longitude", ""));
				requestParams.addBodyParameter("latitude", getSharedConfig().getString(getActivity(), "latitude", ""));
				requestParams.addBodyParameter("orderStatus", "0");
				requestParams.addBodyParameter("checkMessage", data);// 查询的参数
				requestParams.addBodyParameter("pageSize", "100");// 返回的条数
				httpHelper.sendRequest(getString(R.string.server_url) + "/order/checkList", requestParams, searchType);
			}

		}
		else if (id == R.id.search_code_scan)
		{
			openActivityForResult(new Intent(getActivity(), ScanCodeActivity.class), 0);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_order);
		initViews();
		bindListeners();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		RequestParams reqParams = new RequestParams();
		// 列表有一个头部视图，所以位置要减一
		selectedExpress = expressList.get(position - 1);
		reqParams.addBodyParameter("orderNo", selectedExpress.expressId);
		
		//statusTv的状态  2：取件完成：进入派送的列表    1：接收到任务：进入接单未取     7：异常件：进入异常件列表
		if(selectedExpress.statusTv != null && !selectedExpress.equals("")){
			if(selectedExpress.statusTv.equals("2")){//取件完成
				reqParams.addBodyParameter("type", "1");
			}else if(selectedExpress.statusTv.equals("1")){//接收到任务，还未取件
				reqParams.addBodyParameter("type", "0");
			}else if(selectedExpress.statusTv.equals("7")){//点击异常件
				reqParams.addBodyParameter("type", "2");
			}else{
				reqParams.addBodyParameter("type", "1");
			}
			
		}else{
			reqParams.addBodyParameter("type", "1");
		}
		
		// A new task with detailType is built for each tap, so its reply is routed to the detail
		// branch of onHttpResult.
		httpHelper = new HttpTask(this, this, R.string.dialog_wait_loadExpressDetail, R.string.dialog_fail_loadExpress,detailType);
		httpHelper.post(getString(R.string.server_url) +"/order/info", reqParams);
	}

}
