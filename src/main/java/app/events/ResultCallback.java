package app.events;

/**
 * Result of a payment started with PayManager.
 */
public interface ResultCallback {

    void onSuccess(String result);

    void onFailure();
}
