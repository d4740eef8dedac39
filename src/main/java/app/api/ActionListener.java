/*
 * Callback pair for reporting whether an action succeeded or failed.
 */
package app.api;

public interface ActionListener {
    void onSuccess();

    void onFailure();
}
