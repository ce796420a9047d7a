/*
 * Creates one Xunfei synthesizer per instance and reads text aloud with it, passing no listeners.
 */
package com.lanlelix.msc;

import android.content.Context;

import com.iflytek.cloud.SpeechSynthesizer;

/**
 * 讯飞语音合成：把文字交给合成器播报
 */
public class MyMsc {
    private SpeechSynthesizer mTts;

    public MyMsc(Context context) {
        mTts = SpeechSynthesizer.createSynthesizer(context, null);
    }

    public void startSpeaking(String text) {
        // No listener is given, so completion and errors are not reported back.
        mTts.startSpeaking(text, null);
    }
}
