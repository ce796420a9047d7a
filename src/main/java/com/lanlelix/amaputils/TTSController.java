/*
 * Lazily keeps one instance, which acts as an AMapNavi listener and speaks each navigation text
 * through the SpeechSynthesizer held by App. Every other navigation callback is left empty. init
 * must run before the first text arrives, because onGetNavigationText uses the synthesizer that
 * init fetches.
 */
package com.lanlelix.amaputils;

import android.content.Context;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.iflytek.cloud.SpeechSynthesizer;
import com.lanlelix.tool.App;

/**
 * 导航语音：把 AMapNavi 的导航播报文字交给应用的语音合成播出
 */
public class TTSController implements AMapNaviListener {
	private static TTSController ttsManager;
	private SpeechSynthesizer mSpeech;

	/**
	 * The context is not read; the first call creates the instance and later calls return that
	 * same one.
	 */
	public static TTSController getInstance(Context context) {
		if (ttsManager == null) {
			ttsManager = new TTSController();
		}
		return ttsManager;
	}

	public void init() {
		mSpeech = App.getContext().getSpeech();
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		// The null listener means no synthesis callbacks come back; type is ignored, so every kind
		// of prompt is spoken alike.
		mSpeech.startSpeaking(text, null);
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onCalculateRouteFailure(int arg0) {
	}

	@Override
	public void onCalculateRouteSuccess() {
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onArrivedWayPoint(int arg0) {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo arg0) {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
	}

	@Override
	public void onReCalculateRouteForYaw() {
	}

	@Override
	public void onStartNavi(int arg0) {
	}
}
