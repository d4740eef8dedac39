package com.belnetia.wsapp.ui.activity.fan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.belnetia.pluginbase.model.AddFanParam;
import com.belnetia.pluginbase.model.WeChatContactModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.FuncRunBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.WeChatContactDao;

/** Add friends from the phone's address book (103): sync, the three tabs, then the run. */
@RunWith(RobolectricTestRunner.class)
public class AddPhoneFansActivityTest extends FuncRunBase {
    private final Context app = ApplicationProvider.getApplicationContext();

    /** The phone's contacts: one query for the people, one per person for their numbers. */
    public static class PhoneBook extends ContentProvider {
        static final String[][] PEOPLE = {
                {"1", "张三", "+86 139 1234 5678"},
                {"2", "李四", "0755-88889999", "138 0000 0002"},
                {"3", "王五", "13700000003"},
                {"4", "赵六", "0755-8888999"},
        };

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] person : PEOPLE) {
                if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                    cursor.addRow(new Object[]{Long.parseLong(person[0]), person[1], person[1]});
                } else if (("contact_id=" + person[0]).equals(selection)) {
                    for (int i = 2; i < person.length; i++) {
                        cursor.addRow(new Object[]{person[i]});
                    }
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.appProcess();
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    private static List<View> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.listView);
        TestSupport.idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> shown(Activity activity) {
        List<String> shown = new ArrayList<>();
        for (View row : rows(activity)) {
            shown.add(((TextView) row.findViewById(R.id.fan_nick)).getText() + " " + ((TextView) row.findViewById(R.id.fan_num)).getText());
        }
        return shown;
    }

    private static View row(Activity activity, String name) {
        for (View row : rows(activity)) {
            if (name.contentEquals(((TextView) row.findViewById(R.id.fan_nick)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        FuncRun.click(dialog.findViewById(R.id.dlg_right_btn));
    }

    @Test
    public void syncKeepsMobileNumbersInPinyinOrderAndRowsMoveBetweenTabs() throws Exception {
        AddPhoneFansActivity activity = AddFansSettingsTest.fromHome(103, AddPhoneFansActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());

        FuncRun.click(activity.findViewById(R.id.rightText));
        confirm();
        FuncRun.await("the phone's contacts", () -> rows(activity).size() == 3);

        // Mobile numbers only, the last 11 digits; sorted by pinyin: li, wang, zhang.
        assertEquals(Arrays.asList("李四 13800000002", "王五 13700000003", "张三 13912345678"), shown(activity));
        FuncRun.await("the contacts store", () -> WeChatContactDao.queryContactsByMode(activity, -1, 103).size() == 3);

        // 王五 is marked "don't add" and moves to that tab.
        FuncRun.click(row(activity, "王五"));
        assertEquals("不添加", ((TextView) activity.findViewById(R.id.tv_operate)).getText().toString());
        FuncRun.click(activity.findViewById(R.id.tv_operate));
        assertEquals(Arrays.asList("李四 13800000002", "张三 13912345678"), shown(activity));
        FuncRun.click(activity.findViewById(R.id.tab_dont_add));
        assertEquals(Arrays.asList("王五 13700000003"), shown(activity));
        assertEquals(WeChatContactModel.Mode_Dont_Add, WeChatContactDao.queryContactsByColumn(activity, "mobile", "13700000003", 103).get(0).mode);

        // A long press deletes the row, from the screen and the store.
        FuncRun.click(activity.findViewById(R.id.tab_not_added));
        row(activity, "李四").performLongClick();
        confirm();
        assertEquals(Arrays.asList("张三 13912345678"), shown(activity));
        assertTrue(WeChatContactDao.queryContactsByColumn(activity, "mobile", "13800000002", 103).isEmpty());
    }

    @Test
    public void theCheckedContactsAreAddedAndTheListReloadsAfterTheRun() throws Exception {
        WeChatContactDao.insertContactsByMobile(app, Arrays.asList(new WeChatContactModel("张三", "13912345678", 103),
                new WeChatContactModel("李四", "13800000002", 103), new WeChatContactModel("王五", "13700000003", 103)));
        AddPhoneFansActivity list = AddFansSettingsTest.fromHome(103, AddPhoneFansActivity.class);
        FuncRun.await("the stored contacts", () -> rows(list).size() == 3);
        FuncRun.click(row(list, "张三"));
        FuncRun.click(row(list, "王五"));
        assertEquals("下一步(2)", ((TextView) list.findViewById(R.id.btn_next)).getText().toString());

        FuncRun.click(list.findViewById(R.id.btn_next));
        Intent request = shadowOf(list).getNextStartedActivityForResult().intent;
        AddPhoneFansDetailActivity detail = Robolectric.buildActivity(AddPhoneFansDetailActivity.class, request).setup().get();
        AddFansSettingsTest.fill(detail, "我是你的同学小王", "20");
        String result = FuncRun.run(detail.findViewById(R.id.tv_start));

        assertTrue(result, result.startsWith("已完成，共处理2个目标（共2个），内容：我是你的同学小王"));
        AddFanParam given = FuncRun.given(103);
        assertEquals(2, given.getWeChatContactModelList().size());
        assertEquals("张三", given.getWeChatContactModelList().get(0).name);
        assertEquals(3, given.getMaxCount());

        // The plugin marked both as added; the list screen reloads from the store.
        for (WeChatContactModel model : given.getWeChatContactModelList()) {
            model.mode = WeChatContactModel.Mode_Added;
            WeChatContactDao.updateByMobile(app, model);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        shadowOf(list).receiveResult(request, Activity.RESULT_OK, null);
        FuncRun.await("the reloaded list", () -> rows(list).size() == 1);
        assertEquals(Arrays.asList("李四 13800000002"), shown(list));
        FuncRun.click(list.findViewById(R.id.tab_added));
        assertEquals(2, shown(list).size());
    }

    @Test
    public void nothingCheckedGoesNowhere() throws Exception {
        WeChatContactDao.insertContactsByMobile(app, Arrays.asList(new WeChatContactModel("张三", "13912345678", 103)));
        AddPhoneFansActivity list = AddFansSettingsTest.fromHome(103, AddPhoneFansActivity.class);
        FuncRun.await("the stored contacts", () -> rows(list).size() == 1);
        FuncRun.refused(list.findViewById(R.id.btn_next), "请勾选要添加的好友");
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }
}
