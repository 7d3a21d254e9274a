/*
 * Lets the user search bank entries by keyword and returns the tapped entry to the caller. A find
 * click resets to page 1, while previous/next clicks shift pageNo before requesting. The reply
 * then overwrites pageNo with the server's current page, sets isLastPage and replaces the list
 * shown. All searches reuse the one HttpTask built in onCreate with request code 0.
 */
package com.pack.oem.courier.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pack.oem.courier.adapter.CardBankAdapter;
import com.pack.oem.courier.R;
import com.pack.oem.courier.bean.EmpCardBank;
import com.pack.oem.courier.label.DataLoader;
import com.pack.oem.courier.label.HttpTask;
import com.xmq.mode.activity.CompontUtilActivity;
import com.xmq.mode.bean.JsonResponse;
import com.xmq.mode.util.Logger;
import com.xmq.mode.util.StringUtils;
import com.xmq.mode.view.title.CustomTitleBar;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 银行卡页面
 */
public class CardBankFindActivity extends CompontUtilActivity implements AdapterView.OnItemClickListener {
    // 设置查询当前第几页
    int pageNo = 1;

    /**
     * Starts with an empty list; each successful reply replaces its data.
     */
    CardBankAdapter bankAdapter;

    // 查询的关键字
    String key;

    /**
     * Built once in onCreate and used for every page request.
     */
    HttpTask bankRequest;

    // 关键字
    private EditText et_key;

    /**
     * Shows "current/total" pages after each reply.
     */
    private TextView tv_pageNo;

    private ImageView iv_find, iv_back, lastPage, nextPage;

    private ListView lv_bankInfo;

    /**
     * isLastPage starts true, so "next" is refused until a search has returned.
     */
    // 判断是否可以点击下一页
    boolean isLastPage = true;

    RequestParams searchParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.card_bank_find_page);
        initViews();

        // Request code 0; onRequestResult does not check the code because this is the only
        // request.
        bankRequest = new HttpTask(this, this, R.string.dialog_wait_getCardBank, R.string.dialog_fail_getCardBank, 0);
    }

    private void initViews() {
        iv_find = (ImageView) findViewById(R.id.card_bank_find);
        et_key = (EditText) findViewById(R.id.card_bank_key);
        iv_back = (ImageView) findViewById(R.id.card_bank_back);

        tv_pageNo = (TextView) findViewById(R.id.card_bank_pageNo);
        lastPage = (ImageView) findViewById(R.id.card_bank_lastPage);
        nextPage = (ImageView) findViewById(R.id.card_bank_nextPage);

        lv_bankInfo = (ListView) findViewById(R.id.card_bank_listView);
        lv_bankInfo.setAdapter(bankAdapter = new CardBankAdapter(getContext(), new ArrayList<EmpCardBank>()));
        lv_bankInfo.setOnItemClickListener(this);

        CustomTitleBar title = (CustomTitleBar) findViewById(R.id.title);
        title.setTitleClickListener(this);

        iv_find.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        lastPage.setOnClickListener(this);
        nextPage.setOnClickListener(this);
    }

    /**
     * The page sent comes from the pageNo field, not the argument, so callers change the field
     * first.
     */
    private void searchBank(String key, String pageNo) {
        searchParams = new RequestParams();
        searchParams.addBodyParameter("keyWord", key);
        searchParams.addBodyParameter("pageNo", this.pageNo + "");
        Logger.debug("关键字为" + key);
        bankRequest.execute(this.getString(R.string.server_url) + "/bank/search", searchParams);
    }

    @Override
    public void onRequestResult(int requestCode, JsonResponse response, boolean isSuccess) {
        if (isSuccess) {
            try {
                Logger.info("网络放回" + response.getData());
                // Page count is totalCount / 10 rounded up: 25 gives 3, 20 gives 2.
                int totalCount = response.getData().getInt("totalCount");

                pageNo = response.getData().getInt("cp");
                tv_pageNo.setText(pageNo + "/" + (totalCount / 10 + (totalCount % 10 == 0 ? 0 : 1)));

                isLastPage = response.getData().getBoolean("isLastPage");

                ArrayList<EmpCardBank> banks = DataLoader.parseCardBanks(response.getData().getJSONArray("cnapsNoList"));
                // An empty list shows a no-match toast; a null list goes to the adapter without
                // one.
                if (banks != null && banks.isEmpty()) {
                    showToast(R.string.dialog_toast_getCardBankNoMatchData);
                }

                bankAdapter.setData(banks);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if ((id == R.id.title_id_left) || (id == R.id.card_bank_back)) {
            goBack();
        } else if (id == R.id.card_bank_lastPage) {
            if (pageNo == 1) {
                showToast(R.string.toast_dataHasNoLastPage);
            } else {
                // From page 3 the post-decrement lowers the field to 2 before searchBank reads it,
                // so page 2 is requested.
                searchBank(key, pageNo-- + "");
            }
        } else if (id == R.id.card_bank_nextPage) {
            if (isLastPage) {
                showToast(R.string.toast_dataHasNoNextPage);
            } else {
                // The post-increment raises the field before the request, so from page 1 page 2 is
                // requested.
                searchBank(key, pageNo++ + "");
            }
        } else if (id == R.id.card_bank_find) {
            if (StringUtils.isEmpty(et_key)) {
                showToast(R.string.toast_cardBankKeyNotNull);
            } else {

                key = et_key.getText().toString();
                // A new keyword always restarts at page 1.
                searchBank(key, (pageNo = 1) + "");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
        // Returns the tapped entry as the serializable extra "extra_card_bank" with RESULT_OK,
        // then closes.
        Bundle bundle = new Bundle();
        EmpCardBank bank = (EmpCardBank) bankAdapter.getItem(position);

        bundle.putSerializable("extra_card_bank", bank);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finishActivity();
    }

}
