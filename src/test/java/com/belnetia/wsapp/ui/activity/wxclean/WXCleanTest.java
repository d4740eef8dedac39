package com.belnetia.wsapp.ui.activity.wxclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import app.selmevio.CleanManager;
import app.selmevio.DeleteTask;
import app.selmevio.FileItem;
import app.selmevio.JunkScanner;
import app.selmevio.ScanCategory;
import app.selmevio.ScanListenerAdapter;
import app.selmevio.SelmeVioFragment;
import app.selmevio.StoragePaths;
import app.util.FileUtils;

/** WeChat storage clean over real files in WeChat's folders on the phone's storage. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class WXCleanTest {
    private static final long DAY = 24L * 3600 * 1000;
    private File microMsg, user;

    @Before
    public void weChatFilesOnPhone() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestSupport.installWeChat();
        microMsg = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg");
        user = new File(microMsg, "0123456789abcdef0123456789abcdef");
        put(microMsg, "xlog/a.xlog", 300, 0);
        put(microMsg, "crash/c.txt", 200, 0);
        for (int i = 0; i < 12; i++) put(user, "avatar/ab/user_" + i + ".png", 100, 0);
        put(user, "avatar/.nomedia", 5, 0);
        put(user, "avatar/empty", 0, 0);
        put(microMsg, "shortdir/avatar/z.png", 70, 0);
        put(user, "sns/x1", 400, 0);
        put(microMsg, "wxacache/pkg.wxapkg", 600, 0);
        put(user, "emoji/e1", 50, 0);
        put(user, "emoji/store/set_panel_enable", 30, 0);
        put(user, "emoji/store/e2", 80, 0);
        put(user, "image2/ab/img1.jpg", 2000, 1);
        put(user, "image2/ab/img2.jpg", 3000, 10);
        put(user, "video/v1.jpg", 100, 0);
        put(user, "video/v1.mp4", 5000, 0);
        put(user, "voice2/ab/msg.amr", 700, 0);
        put(user, "attachment/doc.pdf", 900, 0);
        put(microMsg, "download/x.zip", 1000, 0);
    }

    private static File put(File dir, String path, int size, int ageDays) throws IOException {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(System.currentTimeMillis() - ageDays * DAY - 3600_000L);
        return file;
    }

    /** The screen as the home button opens it, once its scan has finished. */
    private static WXCleanActivity scannedScreen() throws InterruptedException {
        WXCleanActivity screen = Robolectric.buildActivity(WXCleanActivity.class).setup().get();
        TextView button = screen.findViewById(R.id.clean_btn);
        assertTrue(TestSupport.waitFor(() -> "一键清理".equals(button.getText().toString()), 10000));
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scan counts categories 0-4, one tap deletes exactly them, progress ends at 100 %. */
    @Test
    public void oneTapClean_deletesJunkCategories() throws Exception {
        WXCleanActivity screen = scannedScreen();
        assertEquals("2.7", text(screen, R.id.clean_size)); // 500 + 1200 + 400 + 600 + 50 bytes
        assertEquals("KB", text(screen, R.id.clean_size_unit));
        RecyclerView list = screen.findViewById(R.id.clean_list);
        assertEquals("1.2 KB", ((TextView) row(list, 1).findViewById(R.id.item_size)).getText().toString());

        TestSupport.tap(screen.findViewById(R.id.clean_btn));
        assertTrue(TestSupport.waitFor(() -> screen.findViewById(R.id.cleanover_layout).getVisibility() == View.VISIBLE
                && text(screen, R.id.cleanover_size).endsWith("已清理"), 10000));
        assertEquals("清理中100%", text(screen, R.id.clean_btn));
        assertEquals("2.7 KB 已清理", text(screen, R.id.cleanover_size));
        assertFalse(new File(microMsg, "xlog/a.xlog").exists());
        assertFalse(new File(user, "avatar/ab/user_11.png").exists());
        assertFalse(new File(user, "emoji/e1").exists());
        assertTrue(new File(user, "image2/ab/img1.jpg").exists());
        assertTrue(new File(user, "emoji/store/e2").exists());

        // The list now leads to the deep clean of categories 5-9, starting at the tapped one.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null, 2000);
        TestSupport.tap(row(list, 1));
        Intent deep = shadowOf(screen).getNextStartedActivity();
        assertEquals(WXSelmeVioActivity.class.getName(), deep.getComponent().getClassName());
        assertEquals(1, deep.getIntExtra("selectpage", -1));
    }

    /** Deep clean of the pictures: filter by age, select, browse, export and delete. */
    @Test
    public void deepClean_filtersSelectsExportsAndDeletesPictures() throws Exception {
        WXCleanActivity clean = scannedScreen();
        TestSupport.tap(clean.rightText);
        WXSelmeVioActivity screen = Robolectric.buildActivity(WXSelmeVioActivity.class,
                shadowOf(clean).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        SelmeVioFragment pictures = (SelmeVioFragment) WXSelmeVioActivity.getFragments(screen).get(0);
        View page = pictures.getView();
        RecyclerView grid = page.findViewById(R.id.listView);
        assertEquals(3, grid.getAdapter().getItemCount());

        TestSupport.tap(page.findViewById(R.id.btn_filter));
        PopupWindow filter = shadowOf(ApplicationProvider.<Application>getApplicationContext()).getLatestPopupWindow();
        TestSupport.tap(filter.getContentView().findViewById(R.id.select_2)); // 一周内
        assertEquals(2, grid.getAdapter().getItemCount());
        TestSupport.tap(page.findViewById(R.id.btn_selectAll));
        assertEquals("已选2张图片", ((TextView) page.findViewById(R.id.text_select)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.btn_clean).performClick();
        // the files go on a worker thread; the list that the grid binds changes on the main thread
        for (int i = 0; i < 250 && new File(user, "video/v1.jpg").exists(); i++) Thread.sleep(20);
        Thread.sleep(200);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertTrue(TestSupport.waitFor(() -> "清理成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(new File(user, "image2/ab/img1.jpg").exists());
        assertFalse(new File(user, "video/v1.jpg").exists());
        assertTrue(new File(user, "image2/ab/img2.jpg").exists());
        assertEquals(3000, pictures.category.size);
        assertEquals(View.VISIBLE, page.findViewById(R.id.emptyView).getVisibility());

        TestSupport.tap(page.findViewById(R.id.btn_filter));
        filter = shadowOf(ApplicationProvider.<Application>getApplicationContext()).getLatestPopupWindow();
        TestSupport.tap(filter.getContentView().findViewById(R.id.select_1)); // 全部
        TestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null, 2000);
        TestSupport.tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_content));
        ShadowActivity.IntentForResult browse = shadowOf(screen).getNextStartedActivityForResult();
        CleanPhotoBrowseActivity browser = Robolectric.buildActivity(CleanPhotoBrowseActivity.class, browse.intent).setup().get();
        assertEquals("1/1", text(browser, R.id.text_index));
        assertEquals("2.9 KB", text(browser, R.id.size));
        TestSupport.tap(browser.findViewById(R.id.btn_select));
        shadowOf(screen).receiveResult(browse.intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        TestSupport.idle();
        assertEquals("已选1张图片", ((TextView) page.findViewById(R.id.text_select)).getText().toString());

        File exportDir = new File(FileUtils.DOWNLOAD_DIR);
        List<String> before = exportDir.exists() ? Arrays.asList(exportDir.list()) : Arrays.asList();
        TestSupport.tap(page.findViewById(R.id.btn_export));
        assertTrue(TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("导出1个文件"), 5000));
        File[] exported = exportDir.listFiles((d, name) -> name.endsWith(".jpg") && !before.contains(name));
        assertEquals(1, exported.length);
        assertEquals(3000, exported[0].length());
    }

    /** What each category counts: the folders, the emoji split, video thumbnails, skipped files. */
    @Test
    public void scanRules() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        StoragePaths.init(app);
        JunkScanner.scanJunkDirs(app);
        CleanManager manager = new CleanManager();
        List<ScanCategory> categories = manager.buildCategories(app);
        int[] finished = {0};
        manager.setCallback(new ScanListenerAdapter<ScanCategory>() {
            @Override
            public boolean isStopped() {
                return false;
            }

            @Override
            public void onItemFound(int type, String path, long size) {
            }

            @Override
            public void onScanFinished(ScanCategory result) {
                finished[0]++;
            }
        });
        manager.startClean(app);
        assertTrue(TestSupport.waitFor(() -> finished[0] == 10, 10000));

        assertEquals("[a.xlog, c.txt]", names(categories.get(0)));
        assertEquals(12, categories.get(1).files.size()); // no .nomedia, no empty file, no short-named folder
        assertEquals(1200, categories.get(1).size);
        assertEquals("[e1, set_panel_enable]", names(categories.get(4)));
        assertEquals("[img1.jpg, img2.jpg, v1.jpg]", names(categories.get(5)));
        assertEquals("[v1.mp4]", names(categories.get(6)));
        assertEquals("[msg.amr]", names(categories.get(7)));
        assertEquals("[e2]", names(categories.get(8)));
        assertEquals("[doc.pdf, x.zip]", names(categories.get(9)));
    }

    private static String names(ScanCategory category) {
        TreeSet<String> names = new TreeSet<>();
        for (FileItem item : category.files) names.add(item.name);
        return names.toString();
    }

    /** Leaving the screen stops the delete between files, and no finish is reported. */
    @Test
    public void deleteRules_stopHaltsBetweenFiles() throws Exception {
        ScanCategory category = new ScanCategory();
        category.type = 1;
        for (int i = 0; i < 5; i++) {
            File file = put(user, "avatar/stop_" + i + ".png", 100, 0);
            category.files.add(new FileItem(file.getPath(), file.getName(), 100, i));
        }
        int[] checks = {0};
        boolean[] finished = {false};
        DeleteTask task = new DeleteTask(Arrays.asList(category), new ScanListenerAdapter<ScanCategory>() {
            @Override
            public boolean isStopped() {
                return ++checks[0] > 2;
            }

            @Override
            public void onItemFound(int type, String path, long size) {
            }

            @Override
            public void onScanFinished(ScanCategory result) {
                finished[0] = true;
            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        assertTrue(TestSupport.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED, 5000));
        TestSupport.idle();
        int left = 0;
        for (FileItem item : category.files) if (new File(item.path).exists()) left++;
        assertEquals(3, left);
        assertFalse(finished[0]);
    }
}
