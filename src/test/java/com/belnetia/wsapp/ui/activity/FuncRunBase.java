package com.belnetia.wsapp.ui.activity;

import com.belnetia.wsapp.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * A function screen's tests: the stand-in server once, then for each test a new user with all a
 * run needs (FuncRun.prepare, storage allowed); the screens FuncRun.start started are destroyed
 * after it.
 */
public abstract class FuncRunBase {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void prepareRun() throws Exception {
        FuncRun.prepare(true);
    }

    @After
    public void finishScreens() {
        FuncRun.finish();
    }
}
