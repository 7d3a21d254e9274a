package storemanager.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.xmq.mode.activity.CompontUtilActivity;

import java.util.ArrayList;

/** 上传失败记录: the sorting uploads that failed. None are kept on this device, so the list is empty. */
public class SmUploadFailRecordActivity extends CompontUtilActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("上传失败记录");
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>()));
		setContentView(list);
	}
}
