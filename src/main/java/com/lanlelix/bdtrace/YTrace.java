/*
 * Wraps a track-recording client: the constructor builds the client and one Trace for the current
 * user, applies gather, pack, location and protocol settings, and prepares start and stop
 * callbacks that at most print what they receive. startTrace and stopTrace hand that same Trace
 * and those callbacks to the client. setOnTrackListener sends a history query for the user over
 * the time window held in Data.
 */
package com.lanlelix.bdtrace;

import android.content.Context;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.LocationMode;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.OnTrackListener;
import com.baidu.trace.Trace;
import com.lanlelix.tool.Data;

public class YTrace {
	private LBSTraceClient client;
	private Trace trace;
	private Context context;
	// 鹰眼服务ID
	private long serviceId=0L;
	/**
	 * Copied from Data.user_id when the object is built, so a later change to Data.user_id is not
	 * seen by the Trace or by the query.
	 */
	String entityName=Data.user_id;//用户ID
	int traceType=2;
	//采集周期
	int gatherInterval=5;
	
	int packInterval=30;
	int protocolType=1;
	private  OnStartTraceListener startTraceListener;
	private  OnStopTraceListener stopTraceListener;
	
	
	public YTrace(Context context) {
		this.context=context;
		client=new LBSTraceClient(context);
		
		trace=new Trace(context, serviceId, entityName, traceType);
		
		/**
         * 设置采集周期和数据打包周期
         */
        client.setInterval(gatherInterval, packInterval);
		
        /**
         *  设置定位模式 
         */ 
        client.setLocationMode(LocationMode.High_Accuracy);
        /**
         * 设置回传协议类型
         */
        client.setProtocolType(protocolType);
        /**
         * 实例化开启轨迹服务回调接口   
         */
     startTraceListener=new  OnStartTraceListener() {
			
			@Override
			public void onTracePushCallback(byte messageType, String message) {
				
			}
			
			
			// 开启服务回调
			@Override
			public void onTraceCallback(int status, String message) {
				System.out.println("开启轨迹服务----"+status+"消息内容："+message);
				
			}
		};
		
	 stopTraceListener=new  OnStopTraceListener() {
			
			// 轨迹服务停止成功
			@Override
			public void onStopTraceSuccess() {
				System.out.println("轨迹服务停止成功");
			}
			
			@Override
			public void onStopTraceFailed(int errorNo, String message) {
				System.out.println("轨迹服务停止失败---"+errorNo+"错误编码"+message);
				
			}
		};
		
		
		
	}
	
	/**
	 * 启动服务
	 */
	public void  startTrace(){
		
		// 通过轨迹服务客户端client开启轨迹服务
		client.startTrace(trace, startTraceListener);
		
		
	}
	/**
	 * 停止服务
	 */
	public void  stopTrace(){
		
		client.stopTrace(trace, stopTraceListener);
	}
	/**
	     * 查询轨迹，结果交给trackListener，并打印轨迹查询参数
	     */
	public void setOnTrackListener(OnTrackListener trackListener ){
		// Despite its name this sends the query at once. The count passed after the time window
		// allows one point per gather interval plus one: fromTime 1000 and endTime 1300 give 300 /
		// 5 + 1 = 61.
		client.queryProcessedHistoryTrack(serviceId, entityName, 1, 1, Data.fromTime, Data.endTime,
				(Data.endTime - Data.fromTime) / gatherInterval + 1, 1, trackListener);
		System.out.println("serviceId = "+serviceId + "\n");
		System.out.println("entityName = "+entityName + "\n");
		System.out.println("开始时间 = "+Data.fromTime + "\n");
		System.out.println("结束时间 = "+Data.endTime);
	}           
	
}
