/*
 * Merges WifiStateListener and WifiHomeFragment, so implementers receive both WifiInfo callbacks.
 */
package app.client.feature.home.listener;

public interface WifiHomeCallback extends WifiStateListener, WifiHomeFragment {

}
