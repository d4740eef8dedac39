package app.events;

/**
 * The pay result callback under the name the web pay page uses; same members as ResultCallback,
 * so PayManager takes it as one.
 */
public interface PayCallback extends ResultCallback {
}
