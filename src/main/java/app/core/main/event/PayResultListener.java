package app.core.main.event;

import app.events.ResultCallback;

/**
 * Pay result listener of the membership screen; same members as app.events.ResultCallback.
 */
public interface PayResultListener extends ResultCallback {
}
