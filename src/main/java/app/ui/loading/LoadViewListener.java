package app.ui.loading;

/**
 * 状态切换后的 retry 事件
 */
public interface LoadViewListener {
    /**
     * Called for every registered listener when any retry target is clicked.
     */
    void onRetry();
}
