/*
 * Listener with one callback each for mobile, Wi-Fi and no connection.
 */
package com.example.updateservice.network.broadcast;

public interface OnConnectedStateChangeListener {
    void onMobileNetworkConnected();

    void onWifiConnected();

    void onNothingConnected();
}
