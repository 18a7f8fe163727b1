/*
 * An empty interface, separate from the WifiInfo class in app.wifi.core that WifiInfoHolder
 * builds.
 */
package app.client.feature.home.model;

public interface WifiInfo {
}
