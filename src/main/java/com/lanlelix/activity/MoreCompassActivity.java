/*
 * Shows four fixed lists of question titles, each bound to its own adapter in its own ListView.
 * initView fills the four string lists, attaches the adapters and passes every ListView to
 * ia.setListViewHeight, then wires the clickable headers. In onClick, the back image finishes the
 * screen, rl_new_guide toggles the first list's visibility using isExPan_one, and
 * rl_rule_punishment opens Compass10.
 */
package com.lanlelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanlelix.R;
import com.lanlelix.adapter.CompassFourAdapter;
import com.lanlelix.adapter.CompassOneAdapter;
import com.lanlelix.adapter.CompassThreeAdapter;
import com.lanlelix.adapter.CompassTwoAdapter;
import com.ixnoro.Compass10;

import java.util.ArrayList;

public class MoreCompassActivity extends BaseFragmentActivity implements View.OnClickListener{
	ImageView mBack;
	RelativeLayout rl_new_guide,rl_ask,rl_car_notice,rl_rule_punishment;
	CompassOneAdapter one_adapter;
	CompassTwoAdapter two_adapter;
	CompassThreeAdapter three_adapter;
	CompassFourAdapter four_adapter;
	Intent intent;
	ListView lv_zhinan_one,lv_zhinan_two,lv_zhinan_three,lv_zhinan_four;
	
	/**
	 * isExPan_one starts false, so the first rl_new_guide tap makes lv_zhinan_one visible and the
	 * next tap hides it again.
	 */
	boolean isExPan_one=false;
	boolean isExPan_two=false;
	boolean isExPan_three=false;
	boolean isExPan_four=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_compass);
		initView();
	}
	public void initView(){
		lv_zhinan_one=(ListView)findViewById(R.id.lv_zhinan_one);
		lv_zhinan_two=(ListView)findViewById(R.id.lv_zhinan_two);
		lv_zhinan_three=(ListView)findViewById(R.id.lv_zhinan_three);
		lv_zhinan_four=(ListView)findViewById(R.id.lv_zhinan_four);
		ArrayList<String> allData_one=new ArrayList<>();
		ArrayList<String> allData_two=new ArrayList<>();
		ArrayList<String> allData_three=new ArrayList<>();
		ArrayList<String> allData_four=new ArrayList<>();
		// Titles appear in insertion order: the first list gets two, the second five, the third
		// one and the fourth three.
		allData_one.add("如何听单.抢单.接单?");
		allData_one.add("如何收车费的提现?");		
		allData_two.add("载客模式-避免空驶");
		allData_two.add("如何使用示例出行与乘客沟通?");
		allData_two.add("如何提高服务质量提升收入?");
		allData_two.add("推荐有奖");
		allData_two.add("荣誉榜说明");
		allData_three.add("处罚规则");
		allData_four.add("如何修改个人资料?");
		allData_four.add("示例出行服务站地址查询");
		allData_four.add("常见问题");
		
		one_adapter=new CompassOneAdapter(this, allData_one);
		two_adapter=new CompassTwoAdapter(this, allData_two);
		three_adapter=new CompassThreeAdapter(this, allData_three);
		four_adapter=new CompassFourAdapter(this, allData_four);
		
		lv_zhinan_one.setAdapter(one_adapter);		
		ia.setListViewHeight(lv_zhinan_one);
		lv_zhinan_two.setAdapter(two_adapter);
		ia.setListViewHeight(lv_zhinan_two);
		lv_zhinan_three.setAdapter(three_adapter);
		ia.setListViewHeight(lv_zhinan_three);
		lv_zhinan_four.setAdapter(four_adapter);
		ia.setListViewHeight(lv_zhinan_four);
		
		// Click listeners are attached only to rl_rule_punishment, rl_new_guide and the back
		// image, so taps elsewhere reach no case in onClick.
		rl_rule_punishment=(RelativeLayout)findViewById(R.id.rl_rule_punishment);
		rl_rule_punishment.setOnClickListener(this);
		
		rl_new_guide=(RelativeLayout)findViewById(R.id.rl_new_guide);
		rl_new_guide.setOnClickListener(this);
		
		mBack=(ImageView)findViewById(R.id.iv_back);
		mBack.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// GONE rather than INVISIBLE, so a hidden list takes no space and the views below it move
		// up.
		case R.id.rl_new_guide:	
			if(!isExPan_one){				
				lv_zhinan_one.setVisibility(View.VISIBLE);
				isExPan_one=true;
			}else{
				lv_zhinan_one.setVisibility(View.GONE);
				isExPan_one=false;
			}
			break;		
		case R.id.rl_rule_punishment:
			
			// This screen is not finished when Compass10 starts, so pressing back there returns
			// here.
			Intent rule=new Intent(this,Compass10.class);
			startActivity(rule);
			break;
		}
	}
}
