/*
 * Single-method callback that delivers one WifiInfo value through onResult.
 */
package app.client.feature.home.listener;

import app.client.feature.home.model.WifiInfo;

public interface WifiHomeFragment {
    void onResult(WifiInfo result);
}
