/*
 * Single callback that passes a WifiInfo plus two WifiState values, from and to.
 */
package app.client.feature.home.listener;

import app.client.feature.home.model.WifiInfo;

public interface WifiHomeListener {
    void onWifiChanged(WifiInfo info, app.client.feature.home.state.WifiState from, app.client.feature.home.state.WifiState to);
}
