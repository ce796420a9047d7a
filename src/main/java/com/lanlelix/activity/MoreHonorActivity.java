/*
 * Shows a fixed list of four titles in lv_honor through HonorAdapter, built once in initView. The
 * back image finishes the screen, and tv_rule opens MoreHonorInforActivity.
 */
package com.lanlelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlelix.R;
import com.lanlelix.adapter.HonorAdapter;

import java.util.ArrayList;

public class MoreHonorActivity extends BaseFragmentActivity implements View.OnClickListener{
	HonorAdapter adapter;
	ImageView mBack;
	TextView tv_rule;
	Intent intent;
	ListView lv_honor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_honor);
		initView();
	}
	public void initView(){
		tv_rule=(TextView)findViewById(R.id.tv_rule);
		tv_rule.setOnClickListener(this);
		lv_honor=(ListView)findViewById(R.id.lv_honor);
		// Titles are added in display order, and this activity does not change the list after
		// handing it to the adapter.
		ArrayList<String> allData_one=new ArrayList<>();
		allData_one.add("如何更快的注册?");
		allData_one.add("如何听单.抢单.接单?");
		allData_one.add("如何收车费的提现?");
		allData_one.add("基本功能展示说明");
		adapter=new HonorAdapter(this,allData_one);
		lv_honor.setAdapter(adapter);
		mBack=(ImageView)findViewById(R.id.iv_back);
		mBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishing ends only this screen, so the user returns to whichever screen started it.
		case R.id.iv_back:		
			finish();
			break;
		case R.id.tv_rule:
			// context comes from BaseFragmentActivity. Every tap on tv_rule starts a new
			// MoreHonorInforActivity and overwrites the intent field.
			intent=new Intent(context,MoreHonorInforActivity.class);
			startActivity(intent);
			break;
		}
	}
}
