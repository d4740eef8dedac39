// Stand-in for an internal of the Umeng one-key-login / Aliyun number-auth SDK (com.umeng.umsdk:uverify,
// not served), named as the vendored files com/mobile/auth/upload/* and com/umeng/umverify/** call it.
// One background thread for the log uploader's passes.
package com.umeng.umverify.b;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
