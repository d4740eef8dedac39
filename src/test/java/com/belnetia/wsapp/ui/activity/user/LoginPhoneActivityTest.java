package com.belnetia.wsapp.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.config.UserPrefs;

/** The older phone + password login screen (nothing in the app opens it; its own starter does). */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    static LoginPhoneActivity open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LoginPhoneActivity.startForLogin(caller);
        return Robolectric.buildActivity(LoginPhoneActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void olderPhoneLogin_passwordLogsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13900000301";
        LoginPasswordActivityTest.registeredAndLoggedOut(phone);
        LoginPhoneActivity screen = open();

        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_password)).setText("123456");
        TestSupport.tap(screen.findViewById(R.id.btn_login));

        assertTrue(TestSupport.waitFor(screen::isFinishing, 5000));
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(TestSupport.server().userByMobile(phone).userId, UserPrefs.getUser(app).userId);
        assertEquals(phone, UserPrefs.getUser(app).mobile);
    }
}
