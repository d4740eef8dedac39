package com.belnetia.wsapp.ui.activity.fan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.FuncRunBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.PrefsHelper;

/** Drift-bottle add friends (104): the verification message, kept for the plugin, then the run. */
@RunWith(RobolectricTestRunner.class)
public class FloaterAddActivityTest extends FuncRunBase {
    private static FloaterAddActivity open() {
        return Robolectric.buildActivity(FloaterAddActivity.class).setup().get();
    }

    @Test
    public void aPresetMessageIsKeptAndTheRunStarts() throws Exception {
        FloaterAddActivity activity = open();
        ViewGroup chips = activity.findViewById(R.id.flow_layout);
        TextView chip = (TextView) chips.getChildAt(1);
        assertEquals("换号了，加我一下", chip.getText().toString());
        FuncRun.click(chip);
        assertEquals("换号了，加我一下", ((EditText) activity.findViewById(R.id.floateradd_input)).getText().toString());

        String result = FuncRun.run(activity.findViewById(R.id.floateradd_start));

        assertTrue(result, result.startsWith("已完成"));
        // The plugin reads the message from the toolbox settings; the next visit shows it again.
        assertEquals("换号了，加我一下", PrefsHelper.getToolboxString(ApplicationProvider.getApplicationContext(), "FLOATERADD_CONFIRMMSG", ""));
        assertEquals("换号了，加我一下", ((EditText) open().findViewById(R.id.floateradd_input)).getText().toString());
    }

    @Test
    public void anEmptyMessageIsRefused() throws Exception {
        FloaterAddActivity activity = open();
        ((EditText) activity.findViewById(R.id.floateradd_input)).setText("   ");
        FuncRun.refused(activity.findViewById(R.id.floateradd_start), "验证消息不能为空");
    }
}
