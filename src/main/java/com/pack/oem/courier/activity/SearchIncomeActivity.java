/*
 * Lets the user build an income search filter as a JSON object and hands it back to the calling
 * page. onCreate restores a previous filter from the "data" extra, then sets the date labels,
 * check message, status buttons and pay type buttons from it. Quick range buttons and the date
 * picker write "beginTime" and "endTime" into filterJson and redraw the labels, while pay type
 * buttons keep payTypes in step with their selected state. The submit branch of onClick checks the
 * two date labels, adds status, payType and checkMessage, and closes the page with RESULT_OK.
 */
package com.pack.oem.courier.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pack.oem.courier.R;
import com.pack.oem.courier.base.PackActivity;
import com.pack.oem.courier.label.JsonUtil;
import com.xmq.mode.util.Logger;
import com.xmq.mode.view.title.CustomTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * 设置收入查询条件
 */
public class SearchIncomeActivity extends PackActivity {

    private Button monthButton;
    private Button oneButton;
    private Button threeButton;
    private Button threeMonthButton;
    private EditText checkMessageEdit;
    
    /**
     * Created in onCreate with the "yyyy-MM-dd" pattern and used both to write dates into
     * filterJson and to parse the labels back on submit, so every stored date must keep that
     * pattern.
     */
    private SimpleDateFormat dateFormat;
    
    private TextView beginTimeView, endTimeView;
    
    /**
     * Read from the "index" extra; the value 1 shows the check message field and hides the pay
     * type row.
     */
    private int index = 0;
    
    /**
     * Replaced in onCreate by the parsed "data" extra; if parsing throws, this empty object stays
     * in use and the labels start blank.
     */
    private JSONObject filterJson = new JSONObject();
    
    private LinearLayout payTypeLayout;
    
    private Button paidButton, unpaidButton;
    private Button cashButton,weixinButton,monthPayButton,memberButton;
    
    /**
     * Holds pay codes with their single quotes kept, such as 'CASH'; addPayType keeps each code at
     * most once.
     */
    ArrayList<String> payTypes = new ArrayList<String>();

    /**
     * 设置两个日期，并刷新到界面
     * @param type 1:当天 2:最近一个月 3:最近三个月 4:最近一周
     */
    private void applyQuickRange(int type) {
        // The calendar starts at the current moment and is moved back from there; endTime is
        // always today.
        Calendar calendar = Calendar.getInstance();
        String endTime = "", beginTime = "";
        endTime = dateFormat.format(new Date());//默认是当前日期
        if (type == 1) {// 当天
        	beginTime = endTime;
        } else if (type == 2) {// 最近一个月
        	calendar.add(Calendar.MONTH, -1);
        	beginTime = dateFormat.format(calendar.getTime());
        } else if (type == 3) {// 最近三个月
        	calendar.add(Calendar.MONTH, -3);
        	beginTime = dateFormat.format(calendar.getTime());
        } else if (type == 4){//最近一周
        	calendar.add(Calendar.DATE, -7);
        	beginTime = dateFormat.format(calendar.getTime());
        }
        try {
			filterJson.put("beginTime", beginTime);
			filterJson.put("endTime", endTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
        // The labels are read back from filterJson, so they must be redrawn after every write to
        // it.
        refreshDateViews();
    }
    
    private void showDatePicker(final boolean isBegin) {
        // This calendar is shared with the listener; the later shift back by three months does not
        // change the picked date, because the listener overwrites year, month and day, and the
        // format drops the time of day.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                            int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero based, the same as Calendar.MONTH, so it is set
                        // without adjustment.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        try {
                        	if (isBegin) {
                            	filterJson.put("beginTime", dateFormat.format(calendar.getTime()));
                    		} else { 
                    			filterJson.put("endTime", dateFormat.format(calendar.getTime()));
                    		}
						} catch (Exception e) {
							e.printStackTrace();
						}
                    	
                        refreshDateViews();
                    }
                }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Together with the minimum set below, the dialog only allows days from three months ago
        // up to today.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        calendar.add(Calendar.MONTH, -3);
        datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }
    /**
     * 根据选中的日期刷新界面
     */
    private void refreshDateViews() {
    	beginTimeView.setText(JsonUtil.getString(filterJson, "beginTime"));
    	endTimeView.setText(JsonUtil.getString(filterJson, "endTime"));
    }
	/**
	 * 将用户选择的支付方式（现金，微信，会员消费,月结）拼成一个字符串
	 */
	private String joinPayTypes(){
		// Example: payTypes ['CASH', 'WEIXIN'] builds "'CASH','WEIXIN'," and the trailing comma is
		// removed, giving "'CASH','WEIXIN'"; an empty list gives "".
		StringBuilder builder = new StringBuilder();
		for (String s : payTypes) {
			builder.append(s).append(",");
		}
		if(builder.toString().endsWith(",")){
			builder.deleteCharAt(builder.toString().lastIndexOf(","));
		}
		return builder.toString();
	}
    /**
     * 选中的支付方式加入集合
     */
	public void addPayType(String payType){
		// The contains check stops a code from being added twice when a button is toggled again.
		if(!payTypes.contains(payType)){
			payTypes.add(payType);
		}
	}
	 /**
     * 选中的支付方式删除
     */
	public void  removePayType(String payType){
		if(payTypes.contains(payType)){
			payTypes.remove(payType);
		}
	}
    
	@Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        Intent intent = new Intent();
        if (id == R.id.search_income_month) {//点击当天
        	applyQuickRange(1);
        } else if (id == R.id.search_income_one) {//点击一周
        	applyQuickRange(4);
        }
        else if (id == R.id.search_income_three) {//点击最近一个月
        	applyQuickRange(2);
        } else if (id == R.id.search_income_three_month) {//点击最近三个月
        	applyQuickRange(3);
        } else if(id==R.id.search_income_summit){//完成按钮
        	try {
        		// Validation reads the labels rather than filterJson, checking begin first and end
        		// second, with one toast per failed check.
        		String beginTimeStr = beginTimeView.getText().toString().trim();
        		if (beginTimeStr.equals("")) {
        			showToast(getString(R.string.search_select_begin_time));
        		}else if (beginTimeStr.contains(getString(R.string.history_search_all))) {
        			showToast(getString(R.string.search_income_fail_begin_time));
        		} else {
        			String endTimeStr = endTimeView.getText().toString().trim();
        			if (endTimeStr.equals("")) {
        				showToast(getString(R.string.search_select_end_time));
                	}else if (endTimeStr.contains(getString(R.string.history_search_all))) {
            			showToast(getString(R.string.search_income_fail_end_time));
            		}else{
						// Each parsed date is midnight of that day, so choosing today still passes
						// the check against systemTime; a label in another form throws a
						// ParseException, which the catch below swallows, leaving the page open.
						long beginTime = dateFormat.parse(beginTimeStr).getTime();
						long endTime = dateFormat.parse(endTimeStr).getTime();
						long systemTime = System.currentTimeMillis();
						if(beginTime>systemTime){
							showToast(getString(R.string.search_income_fail_begin_time));
						}else if(endTime>systemTime){
							showToast(getString(R.string.search_income_fail_end_time));
						}else if(endTime<beginTime){
							showToast(getString(R.string.search_fail_end_start_time));
						}else{
							// Only one button selected gives "1" for paid or "2" for unpaid; both
							// or neither selected leaves status empty, which sets no status
							// filter.
							String status = "";
					    	if(unpaidButton.isSelected()&&!paidButton.isSelected())status="2";
					    	if(!unpaidButton.isSelected()&&paidButton.isSelected())status="1";
							filterJson.put("status", status);	
							filterJson.put("payType", joinPayTypes());
							filterJson.put("checkMessage", checkMessageEdit.getText().toString().trim());

							intent.putExtra("data", filterJson.toString());
							// The caller receives the whole filter as a JSON string under "data".
							setResult(RESULT_OK, intent);
							closePage();	
						}
            		}
        		}
        		
			} catch (Exception e) {
				e.printStackTrace();
			}
        } else if (id == R.id.search_income_begin_rl) {//点击查询开始日期栏
        	showDatePicker(true);
        } else if (id == R.id.search_income_end_rl) {//点击查询结束日期栏
        	showDatePicker(false);
        }else if (id == R.id.btn1) {//点击已支付按钮
        	// The status buttons only flip their selection here; their state is read when the user
        	// submits.
        	paidButton.setSelected(!paidButton.isSelected());
        } else if (id == R.id.btn2) {//点击未支付按钮
        	unpaidButton.setSelected(!unpaidButton.isSelected());
        } else if (id == R.id.xianjin) {//点击现金按钮
        	// Each pay type button changes its selection and updates payTypes at once, so the list
        	// always matches the buttons.
        	cashButton.setSelected(!cashButton.isSelected());
        	if (cashButton.isSelected()) {
            	addPayType("'CASH'");
			}else{
				removePayType("'CASH'");
			}
        }else if (id == R.id.weixin) {//点击微信按钮
        	weixinButton.setSelected(!weixinButton.isSelected());
        	if (weixinButton.isSelected()) {
            	addPayType("'WEIXIN'");
			}else{
				removePayType("'WEIXIN'");
			}
        }else if (id == R.id.yuejie) {//点击月结按钮
        	monthPayButton.setSelected(!monthPayButton.isSelected());
        	if (monthPayButton.isSelected()) {
            	addPayType("'MONTH'");
			}else{
				removePayType("'MONTH'");
			}
        }else if (id == R.id.huiyuan) {//点击会员按钮
        	memberButton.setSelected(!memberButton.isSelected());
        	if (memberButton.isSelected()) {
            	addPayType("'HUIYUAN'");
			}else{
				removePayType("'HUIYUAN'");
			}
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_income);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        findViewById(R.id.title_id_left).setOnClickListener(this);
        monthButton = (Button) findViewById(R.id.search_income_month);
        monthButton.setOnClickListener(this);
        oneButton = (Button) findViewById(R.id.search_income_one);
        oneButton.setOnClickListener(this);
        threeButton = (Button) findViewById(R.id.search_income_three);
        threeButton.setOnClickListener(this);
        threeMonthButton = (Button) findViewById(R.id.search_income_three_month);
        threeMonthButton.setOnClickListener(this);
        cashButton=(Button) findViewById(R.id.xianjin);
        weixinButton=(Button) findViewById(R.id.weixin);
        monthPayButton=(Button) findViewById(R.id.yuejie);
        memberButton=(Button) findViewById(R.id.huiyuan);
        checkMessageEdit=(EditText)findViewById(R.id.et);
        cashButton.setOnClickListener(this);
        weixinButton.setOnClickListener(this);
        monthPayButton.setOnClickListener(this);
        memberButton.setOnClickListener(this);
        payTypeLayout=(LinearLayout)findViewById(R.id.pay_type_linear);
        
        findViewById(R.id.search_income_summit).setOnClickListener(this);
        findViewById(R.id.search_income_begin_rl).setOnClickListener(this);
        findViewById(R.id.search_income_end_rl).setOnClickListener(this);
        paidButton = (Button) findViewById(R.id.btn1);
        unpaidButton = (Button) findViewById(R.id.btn2);
        paidButton.setOnClickListener(this);
        unpaidButton.setOnClickListener(this);
        beginTimeView = (TextView)findViewById(R.id.search_income_begin);
        endTimeView = (TextView)findViewById(R.id.search_income_end);
        // Defaults to 0 when the extra is absent, which keeps the pay type row visible.
        index=getIntent().getIntExtra("index", 0);
        Logger.d("index="+index);
        ((CustomTitleBar)findViewById(R.id.title)).setCenterText("设置查询条件");
        // INVISIBLE hides the pay type row but keeps its space in the layout.
        if(index==1){
        	// INVISIBLE keeps the pay type row's space in the layout while hiding it.
        	checkMessageEdit.setVisibility(View.VISIBLE);
        	payTypeLayout.setVisibility(View.INVISIBLE);
        }
        try{
	        // Restores the filter passed in by the caller, so the dates, text and buttons below
	        // show the last search.
	        filterJson = new JSONObject(getIntent().getStringExtra("data"));
	        String savedPayTypes=JsonUtil.getString(filterJson, "payType");
	        // The stored string is split on commas; for example "'CASH','MONTH'" gives two entries
	        // with their quotes kept, matching the codes checked further down.
	        if(savedPayTypes.length()>0){
	        	String[] types=savedPayTypes.split(",");
	        	if(types!=null){
	        		for (int i = 0; i < types.length; i++) {
	        			payTypes.add(types[i]);
	        		}
	        	}
	        }
        }catch(Exception e){
        	e.printStackTrace();
        }
        refreshDateViews();
        checkMessageEdit.setText(JsonUtil.getString(filterJson, "checkMessage"));
        // Reverses the mapping used on submit: an empty status selects both buttons, "1" selects
        // only paid, and any other value, such as "2", selects only unpaid.
        String status=JsonUtil.getString(filterJson, "status");
        if(status.length()==0){
        	paidButton.setSelected(true);
			unpaidButton.setSelected(true);
        }else{
			paidButton.setSelected("1".equals(status));
			unpaidButton.setSelected(!"1".equals(status));
        }
        // Each pay button is selected exactly when its quoted code was restored into payTypes.
        cashButton.setSelected(payTypes.contains("'CASH'"));
        monthPayButton.setSelected(payTypes.contains("'MONTH'"));
        weixinButton.setSelected(payTypes.contains("'WEIXIN'"));
        memberButton.setSelected(payTypes.contains("'HUIYUAN'"));
    }

}
