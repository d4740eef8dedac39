package com.belnetia.wsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** The agreement page from Mine: title, address, the JS bridge, the error view, and a result through getMessage. */
    @Test
    public void h5Page() throws Exception {
        String url = TestSupport.server().url() + "/pages/agreement.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class);
        intent.putExtra("titleResId", R.string.agreement);
        intent.putExtra("h5Url", url);
        H5Activity page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();

        assertEquals(page.getString(R.string.agreement), ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.app_h5_fl_root)).getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertSame(page, shadow.getJavascriptInterface("group"));
        assertSame(page, shadow.getJavascriptInterface("appInfo"));
        assertTrue(texts(page.findViewById(R.id.app_h5_fl_root2)).contains("加载中..."));

        JSONObject info = JSON.parseObject(page.appInfo());
        assertEquals("com.belnetia.wsapp", info.getString("pkg"));
        assertEquals(0, info.getIntValue("isVip"));

        // the page fails to load: the error view, a tap reloads
        shadow.getWebViewClient().onReceivedError(web, -2, "net::ERR", url);
        shadow.getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, web.getVisibility());
        assertTrue(texts(page.findViewById(R.id.app_h5_fl_root2)).contains("加载失败，点击重新加载"));
        ((ViewGroup) page.findViewById(R.id.app_h5_fl_root2)).getChildAt(1).performClick();
        assertTrue(texts(page.findViewById(R.id.app_h5_fl_root2)).contains("加载中..."));
        shadow.getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, web.getVisibility());

        // the page hands a message back to the screen that opened it
        page.getMessage("已选择");
        TestSupport.idle();
        ShadowActivity activity = shadowOf(page);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, activity.getResultCode());
        assertEquals("已选择", activity.getResultIntent().getStringExtra("message"));
    }

    /** The AgentWeb page from Mine's FAQ row (start2): title, address, the "bc" bridge opening a full-screen page and closing. */
    @Test
    public void agentWebPage() throws Exception {
        String url = TestSupport.server().url() + "/pages/question.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgentWebActivity.class);
        intent.putExtra("title", "常见问题");
        intent.putExtra("h5Url", url);
        intent.putExtra("hasTitle", true);
        AgentWebActivity page = Robolectric.buildActivity(AgentWebActivity.class, intent).setup().get();

        assertEquals("常见问题", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_title).getVisibility());
        WebView web = findWebView(page.findViewById(R.id.container));
        assertNotNull(web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        AgentWebActivity.JsBridge bridge = (AgentWebActivity.JsBridge) shadowOf(web).getJavascriptInterface("bc");
        assertNotNull(bridge);

        bridge.bridgeFunction("{\"type\":\"full_screen\",\"data\":{\"title\":\"活动\",\"link\":\"" + url + "\",\"hasTitle\":false}}");
        Intent full = shadowOf(page).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("活动", full.getStringExtra("title"));
        AgentWebActivity fullPage = Robolectric.buildActivity(AgentWebActivity.class, full).setup().get();
        assertEquals(View.GONE, fullPage.findViewById(R.id.rl_title).getVisibility());

        bridge.bridgeFunction("{\"type\":\"close\",\"data\":{\"refresh\":true}}");
        assertTrue(page.isFinishing());
    }

    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
