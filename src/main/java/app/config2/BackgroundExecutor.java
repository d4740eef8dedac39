/*
 * Hands out one lazily created single-thread executor shared by all callers, so submitted tasks
 * run one after another.
 */
package app.config2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单线程的后台执行器
 */
public class BackgroundExecutor {
    private static ExecutorService executor;

    public static ExecutorService getExecutor(){
        if(executor==null) executor = Executors.newSingleThreadExecutor();
        return executor;
    }
}
