/*
 * An empty interface; it declares no state or methods of its own.
 */
package app.client.feature.home.state;

public interface WifiState {
}
