/*
 * Single-method callback that hands one WifiInfo value to onWifiInfo.
 */
package app.client.feature.home.listener;

import app.client.feature.home.model.WifiInfo;

public interface WifiStateListener {
    void onWifiInfo(WifiInfo info);
}
