/*
 * Receives the old and new Wi-Fi address texts, or notice that the address is gone.
 */
package com.valsadex.baixiaoer.logicrelated.ipchange;

public interface IpListenerDelagate {
    void onIpChangeListener(String oldIP, String newIP);

    void onEmptyIpListener();
}
