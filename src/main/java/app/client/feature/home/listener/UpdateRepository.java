/*
 * Callback contract that reports two boolean flags in one onUpdate call.
 */
package app.client.feature.home.listener;

public interface UpdateRepository {
    void onUpdate(boolean availability, boolean available);
}
