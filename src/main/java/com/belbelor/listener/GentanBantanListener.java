/*
 * Four stage callbacks, each given a hand, a key id and a target status.
 */
package com.belbelor.listener;

public interface GentanBantanListener {

    void onStage1(int hand, int keyId, int targetStatus);

    void onStage2(int hand, int keyId, int targetStatus);

    void onStage3(int hand, int keyId, int targetStatus);

    void onStage4(int hand, int keyId, int targetStatus);
}
