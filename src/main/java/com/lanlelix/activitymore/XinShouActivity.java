/*
 * A beginner's guide screen with one text view that switches between four fixed texts. onCreate
 * fills the four strings through initData, and each button handler puts one of them into
 * zd_content. The texts cover taking orders, withdrawing fares, driver ratings, and help contacts.
 */
package com.lanlelix.activitymore;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanlelix.R;
import com.lanlelix.tool.MyActivity;

public class XinShouActivity  extends MyActivity{
	/**
	 * Set only in initData; until then it is null, and setText would show an empty view.
	 */
	private String bangzhucontent;
	private String jiedancontent;
	private String jiesuancontent;
	private String pingfencontent;
	TextView zd_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xinshou);
		zd_content = (TextView) findViewById(R.id.zd_content);
		initData();
	}
	
	/**
	 * Must run in onCreate before any button can be tapped, since the handlers below only read
	 * these fields. The texts are fixed strings, with \n line breaks for the TextView.
	 */
	private void initData(){
		jiedancontent=
		"《新手指导-如何听单.抢单.接单》\n"+
		"接单前准备\n"+
			 "1.开始接单\n"+
			"2.联系用户准确地址\n"+
			"3.用户上车\n"+
			"4.行程中\n"+
			"5.送达乘客\n"+
			"6.收车操作（送走乘客后司机师傅可以选择收车，当然也可以选择继续接单）";
	   jiesuancontent= 		
								"《新手指导-如何收车费的提现》\n"+
								"提款流程与说明\n"+
								"1.打开客户端点击个人中心\n"+
								"2.选择钱包\n"+
								"3.查看我的余额并“提现”\n"+
								"4.输入提款信息后“确认提款”\n"+
								"\n"+
								"提款说明：\n"+
                                "1.司机服从公司利润分配管理原则；利润比1.5:8.5 ，即公司15%，司机85%的原则。司机在每月11号——12号，21号——22号，31号——次月1号自行提取所得利润。\n"+
	                             " 2.支持银行储蓄卡：中国工商银行、中国农业银行、中国建设银行、招商银行、中国交通银行、上海浦东银行、中国民生银行、平安银行、兴业银行、中国光大银行、中国银行、华夏银行。\n"+
								"3.不支持信用卡。\n"+
	                            "4.当天可进行3次提现。\n"+
                                "5.操作当天提现金额不得高于15000，提现时银行卡信息可随时更换。\n"+
								"6.注册姓名与提现银行卡姓名必须一致，且输入的银行卡号无空格。\n"+
	                            "7.到账时间：最快2小时，最长2天，视您开户行的情况不同到账时间不一样。\n"+
	                            "8.出现提款失败的师傅，清核查银行卡号以及姓名是否填写一致，并向对应银行咨询银行卡状态是否正常。";
	   pingfencontent=			"《司机评分》\n"+
	                             "评分项目与制度\n"+
                                 "1.环境好：车内外洁净/仪容清新/仪表得体/空调合适。\n"+
								 "2.态度好：接待礼貌耐心/服务热情周到。\n"+
								 "服务质量\n"+
								 "1.驾驶技术好：车速合适/车技一流/驾驶平稳\n"+
								 "2.接驾神速：分分钟接驾/准时等候乘客。\n"+
								 "l路线熟悉\n"+
								 "1.活地图/熟悉路况/路线规划好。";
	  bangzhucontent=
			    "《帮助》\n"+
			    "　电话热线\n"+
			    "热线时间：9:00-18:00\n"+
			    "热线电话：0000-0000000\n"+
			    "　微信服务\n"+
			    "打开微信“示例出行”服务号，即可在后台说明情况，当天帮您解决。\n";
	}
	
	
	/**
	 * Each handler replaces the whole text of the shared zd_content view, so only the last topic
	 * chosen is shown.
	 */
	public void jiedan(View v){
		zd_content.setText(jiedancontent);
	}
	public void jiesuan(View v){
		zd_content.setText(jiesuancontent);
	}
	public void pingfen(View v){
		zd_content.setText(pingfencontent);
	}
	public void bangzhu(View v){
		zd_content.setText(bangzhucontent);
	}
	//返回键
	public void back(View v){
		this.finish();
	}
	
	

}
