/*
 * Widest listener contract here: implementers get all three WifiInfo callbacks, including the
 * from/to state change, plus eight methods that take a WifiNetwork or WifiEntry with int, boolean
 * and float values.
 */
package app.client.feature.home.listener;

import app.client.feature.home.model.WifiNetwork;

public interface WifiHomeView extends WifiHomeCallback, WifiHomeListener {
    void showInfo(WifiNetwork network, int code, int message);

    void bindListener(app.client.feature.home.model.WifiEntry listener, int name, int state);

    void setEnabled(WifiNetwork network, boolean enabled);

    /**
     * Three int parameters sit side by side here, so a swapped argument order still compiles.
     */
    void animate(app.client.feature.home.model.WifiEntry listener, boolean enabled, float level, int code, int messageCount, int message);

    void setListener(app.client.feature.home.model.WifiEntry listener, boolean enabled);

    void refresh(WifiNetwork network, int code, int details);

    void update(WifiNetwork network, boolean enabled, float level, int messageCount, int message, int messageFlags);

    void reset(app.client.feature.home.model.WifiEntry listener, int code, int state);
}
