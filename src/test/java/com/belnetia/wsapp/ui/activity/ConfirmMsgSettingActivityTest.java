package com.belnetia.wsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.belnetia.wsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.SettingsStore;

/** The verification message and sex filter of one function, as the Mine tab opens it (101). */
@RunWith(RobolectricTestRunner.class)
public class ConfirmMsgSettingActivityTest {
    private final Context app = ApplicationProvider.getApplicationContext();

    private static ConfirmMsgSettingActivity open(int funcType) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmMsgSettingActivity.start4(caller, funcType);
        return Robolectric.buildActivity(ConfirmMsgSettingActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aPresetMessageAndSexAreSavedForTheFunctionAndShownAgain() {
        ConfirmMsgSettingActivity activity = open(101);
        EditText message = activity.findViewById(R.id.confirmmsg);
        assertEquals("", message.getText().toString());
        assertTrue(activity.findViewById(R.id.radio_all).isSelected());
        FuncRun.click(((ViewGroup) activity.findViewById(R.id.flow_layout)).getChildAt(3));
        assertEquals("你也在这个群里啊，快加我微信", message.getText().toString());
        FuncRun.click(activity.findViewById(R.id.radio_boy));
        FuncRun.click(activity.findViewById(R.id.rightText));

        assertTrue(activity.isFinishing());
        assertEquals("你也在这个群里啊，快加我微信", SettingsStore.getRequestMsg(app, 101));
        assertEquals(2, SettingsStore.getAddTypeAt(app, 101));
        // Other functions keep their own settings.
        assertEquals("", SettingsStore.getRequestMsg(app, 12));

        activity = open(101);
        assertEquals("你也在这个群里啊，快加我微信", ((EditText) activity.findViewById(R.id.confirmmsg)).getText().toString());
        assertTrue(activity.findViewById(R.id.radio_boy).isSelected());
        // A blank message clears the saved one.
        ((EditText) activity.findViewById(R.id.confirmmsg)).setText("  ");
        FuncRun.click(activity.findViewById(R.id.rightText));
        assertEquals("", SettingsStore.getRequestMsg(app, 101));
    }
}
