package app.engine;

/**
 * Result of SdkInit.checkEnvironment: true when the function could be started.
 */
public interface RunningStateListener {
    void onRunningChanged(boolean running);
}
