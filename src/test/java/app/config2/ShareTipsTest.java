package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.ui.activity.AgentWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.resources.FuncLabels;

/** A function screen's "how to use" link opens the function's tutorial page. */
@RunWith(RobolectricTestRunner.class)
public class ShareTipsTest {

    @Test
    public void tutorialLink_opensTutorialPage() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TextView help = new TextView(screen);
        ShareTips.showTutorialLink(screen, help, 201);

        Spanned text = (Spanned) help.getText();
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("点我看使用教程", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        TestSupport.tapAction(() -> link.onClick(help));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("h5Url").endsWith("10000000000-2020-05-26175716.html"));
        assertEquals(FuncLabels.getFuncLabelCompact(screen, 201), page.getStringExtra("title"));
    }
}
