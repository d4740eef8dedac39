package com.belnetia.wsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.model.CaptureBean;
import com.belnetia.wsapp.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import app.ui.callback.BatchCaptureDragCallback;

/** Batch image capture: saved web addresses on the server, the page's pictures, saving them. */
@RunWith(RobolectricTestRunner.class)
public class BatchCaptureTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    static byte[] jpeg(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** The home button opens the list of the user's saved addresses, loaded from the server. */
    private static BatchCaptureListActivity openList() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BatchCaptureListActivity.launch(home);
        BatchCaptureListActivity list = Robolectric.buildActivity(BatchCaptureListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog(); // shown until the server's list arrives
        assertTrue(TestSupport.waitFor(() -> !loading.isShowing(), 5000));
        return list;
    }

    private static <T extends View> T find(View root, Class<T> type, String hint) {
        if (type.isInstance(root) && (hint == null || hint.equals(String.valueOf(((TextView) root).getHint())))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, hint);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> serverTitles(StubServer.User user) {
        List<String> titles = new ArrayList<>();
        for (com.alibaba.fastjson.JSONObject c : user.captures) titles.add(c.getString("title"));
        return titles;
    }

    /** Add an address, open its page, take the jpg/jpeg pictures it loads, save the selected ones. */
    @Test
    public void addBrowseCaptureAndSavePictures() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer server = TestSupport.server();
        TestSupport.login("13900001501");
        server.putFile("a.jpg", jpeg(40, 30));
        server.putFile("b.jpeg", jpeg(20, 20));
        BatchCaptureListActivity list = openList();
        RecyclerView grid = list.findViewById(R.id.rv_recycler_view);
        assertEquals(1, grid.getAdapter().getItemCount()); // the add tile

        TestSupport.tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_add));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View form = dialog.getWindow().getDecorView();
        find(form, EditText.class, "网页标题").setText("图集");
        String page = server.url() + "/pages/gallery.html";
        find(form, EditText.class, "网址").setText(page);
        TestSupport.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 2, 5000));
        assertEquals(page, server.userByMobile("13900001501").captures.get(0).getString("weburl"));

        TestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null, 2000);
        TestSupport.tap(grid.findViewHolderForAdapterPosition(1).itemView);
        BatchCaptureActivity browser = Robolectric.buildActivity(BatchCaptureActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        WebView web = browser.findViewById(R.id.wv_webview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The page loads: its pictures and other resources go through the WebView client.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, page, null);
        for (String resource : Arrays.asList("a.jpg", "b.jpeg", "logo.png", "anim.gif?from=x.jpg", "style.css")) {
            client.onLoadResource(web, server.url() + "/files/" + resource);
        }
        client.onPageFinished(web, page);
        TestSupport.tap(browser.findViewById(R.id.tv_capture));
        Intent pick = shadowOf(browser).getNextStartedActivity();
        assertEquals(Arrays.asList(server.url() + "/files/a.jpg", server.url() + "/files/b.jpeg"),
                pick.getStringArrayListExtra("images"));
        assertTrue(TestSupport.waitFor(() -> server.lastRequest("/api/common/user/reportWebUrl") != null, 5000));
        assertEquals(page, server.lastRequest("/api/common/user/reportWebUrl").params.get("weburl"));

        BatchCaptureImageActivity picker = Robolectric.buildActivity(BatchCaptureImageActivity.class, pick).setup().get();
        RecyclerView images = picker.findViewById(R.id.rv_image);
        assertTrue(TestSupport.waitFor(() -> images.findViewHolderForAdapterPosition(1) != null, 2000));
        images.findViewHolderForAdapterPosition(1).itemView.performLongClick(); // preview
        PhotoBrowseActivity preview = Robolectric.buildActivity(PhotoBrowseActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.text_index)).getText().toString());
        TestSupport.tap(picker.findViewById(R.id.cb_check_all));
        assertEquals("2", ((TextView) picker.findViewById(R.id.tv_count)).getText().toString());
        TestSupport.tap(picker.findViewById(R.id.bt_trans));
        assertTrue(TestSupport.waitFor(() -> "已保存到Sdcard/Pictures/wsky目录中！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "wsky").listFiles();
        assertEquals(2, saved.length);
        long total = saved[0].length() + saved[1].length();
        assertEquals(jpeg(40, 30).length + jpeg(20, 20).length, total);
    }

    /** Edit mode: a drag reorders the addresses on the server, checked ones are deleted there. */
    @Test
    public void organise_reordersAndDeletesOnServer() throws Exception {
        StubServer server = TestSupport.server();
        TestSupport.login("13900001502");
        BatchCaptureListActivity list = openList();
        for (String title : Arrays.asList("A", "B", "C")) {
            CaptureBean bean = new CaptureBean();
            bean.setTitle(title);
            bean.setWeburl("http://example.invalid/" + title);
            list.addToFavorites(bean);
            // the next one is added only once the app has this one too, so the app's order is the server's
            TestSupport.waitFor(() -> serverTitles(server.userByMobile("13900001502")).contains(title)
                    && list.captures.contains(bean), 5000);
        }
        TestSupport.idle();
        RecyclerView grid = list.findViewById(R.id.rv_recycler_view);
        assertEquals(4, grid.getAdapter().getItemCount());
        StubServer.User user = server.userByMobile("13900001502");
        assertEquals(Arrays.asList("C", "B", "A"), serverTitles(user));

        TestSupport.tap(list.rightText); // 整理
        assertEquals(3, grid.getAdapter().getItemCount());
        TestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(2) != null, 2000);
        // The user drags the first address onto the last place.
        new BatchCaptureDragCallback(list).onMove(grid, grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(2));
        TestSupport.tap(list.rightText); // 完成
        assertTrue(TestSupport.waitFor(() -> serverTitles(user).equals(Arrays.asList("B", "A", "C")), 5000));

        TestSupport.tap(list.rightText);
        TestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null, 2000);
        TestSupport.tap(grid.findViewHolderForAdapterPosition(1).itemView); // checks "A"
        TestSupport.tap(list.findViewById(R.id.tv_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        TestSupport.tap(confirm.findViewById(R.id.dlg_right_btn));
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 2, 5000));
        assertEquals(Arrays.asList("B", "C"), serverTitles(user));
    }
}
