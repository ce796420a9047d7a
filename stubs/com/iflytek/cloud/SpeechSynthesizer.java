/*
 * Stand-in for the iFlytek speech SDK's SpeechSynthesizer (com.iflytek.cloud). No speech engine can
 * be had here: it "speaks" by logging each text with android.util.Log under the tag "Speech".
 */
package com.iflytek.cloud;

import android.content.Context;
import android.util.Log;

public class SpeechSynthesizer {
    public static final String TAG = "Speech";

    private SpeechSynthesizer() {
    }

    /** Makes a synthesizer; the listener, if given, hears that it is ready (code 0). */
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            listener.onInit(0);
        }
        return synthesizer;
    }

    /** Speaks the text; a null text says nothing. */
    public void startSpeaking(String text, SynthesizerListener listener) {
        if (text != null) {
            Log.i(TAG, text);
        }
    }
}
