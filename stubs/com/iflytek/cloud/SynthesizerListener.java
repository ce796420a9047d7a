/*
 * Stand-in for the iFlytek speech SDK's SynthesizerListener (com.iflytek.cloud), the type of
 * startSpeaking's second argument. Every caller passes null, so it has no members.
 */
package com.iflytek.cloud;

public interface SynthesizerListener {
}
