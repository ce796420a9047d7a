/*
 * Stand-in for the iFlytek speech SDK's InitListener (com.iflytek.cloud): told when a synthesizer is
 * ready, with code 0 for success.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
