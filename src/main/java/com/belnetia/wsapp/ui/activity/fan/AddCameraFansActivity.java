/*
 * Lists phone contacts that have an 11-digit mobile number in three tabs (not added, added, don't
 * add). The user can select, move or delete them, and the selection is handed on to a detail
 * screen. Contacts come either from the rows stored under func 103 or, after the user confirms a
 * re-import and grants READ_CONTACTS, from a read of the contacts provider on a HandlerThread. The
 * worker sorts them by a pinyin key, posts the shared loadRunnable to the main thread and then
 * rewrites the stored rows. The contacts field is the hand-off between the two threads, and
 * selection state lives in the adapter.
 */
package com.belnetia.wsapp.ui.activity.fan;

import androidx.annotation.Nullable;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.WeChatContactModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseActivity;

import app.config.WeChatContactDao;
import app.ui.adapter.WeChatContactAdapter;
import app.ui.recycler.BaseRecyclerAdapter;
import app.ui.recycler.ItemClickCallback;
import app.ui.recycler.ItemLongClickCallback;
import app.ui.dialog2.DialogBuilder;
import app.config2.EventReporter;
import app.config2.EventLabels;
import app.config2.ImagePickerUtils;
import app.util.PhoneUtils;
import app.util.DeviceUtils;
import app.picker.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class AddCameraFansActivity extends BaseActivity implements View.OnClickListener, ItemLongClickCallback<WeChatContactModel>, ItemClickCallback<WeChatContactModel> {
    private static final String TAG = AddCameraFansActivity.class.getSimpleName();
    private TextView tabNotAdded, tabAdded, tabDontAdd;
    private TextView emptyView;
    private RecyclerView listView;
    private WeChatContactAdapter adapter;
    private TextView selectAllView;
    private TextView operateView;
    private TextView nextView;
    /**
     * Id of the selected tab view. It doubles as the filter key passed to the adapter and decides
     * whether the next button shows.
     */
    private int tabId;
    /**
     * Tags the models built here and selects which stored rows are loaded or replaced. It is also
     * passed to the exit event label.
     */
    private final int funcType = 103;

    /**
     * Only the clicked tab is marked selected, and the operate label is picked per tab. The
     * VISIBLE set here is provisional, because switchTab ends in refreshViews and updateBottomBar,
     * which show the operate button only while the adapter has a selection.
     */
    private void selectTab(int viewId) {
        tabId = viewId;
        tabNotAdded.setSelected(viewId == R.id.tab_not_added);
        tabAdded.setSelected(viewId == R.id.tab_added);
        tabDontAdd.setSelected(viewId == R.id.tab_dont_add);
        if (tabId == R.id.tab_not_added) {
            operateView.setVisibility(View.VISIBLE);
            operateView.setText("不添加");
        } else if (tabId == R.id.tab_added || tabId == R.id.tab_dont_add) {
            operateView.setVisibility(View.VISIBLE);
            operateView.setText("移入未添加");
        }
        switchTab(viewId);
    }

    /**
     * Re-filters the adapter for the tab, then redraws the empty view, select-all and bottom bar
     * from the filtered result.
     */
    private void switchTab(int viewId) {
        adapter.filterByTab(viewId);
        refreshViews();
        updateBottomBar();
    }

    /**
     * An adapter with zero items shows the empty view instead of the list and disables select-all.
     * Select-all is checked only when the adapter reports every item selected.
     */
    private void refreshViews() {
        final boolean empty = adapter == null || adapter.getItemCount() <= 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        selectAllView.setEnabled(!empty);
        selectAllView.setSelected(adapter.isAllSelected());
        operateView.setVisibility(adapter.hasSelected() ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes the current tab to the adapter's moveSelectedToTab, then unchecks select-all and
     * redraws the bottom bar from the adapter's new selection state.
     */
    private void clearSelection() {
        adapter.moveSelectedToTab(tabId);
        selectAllView.setSelected(false);
        updateBottomBar();
    }

    /**
     * Flips the select-all checkbox and applies the new state through the adapter, so the count on
     * the next button follows it.
     */
    private void toggleSelectAll() {
        boolean selected = !selectAllView.isSelected();
        selectAllView.setSelected(selected);
        adapter.selectAll(selected);
        updateBottomBar();
    }

    /**
     * Visibility is captured before and after each update, so an animation is attached only on a
     * change. The operate button gets a slide-out when it hides, and the next button slides in
     * when it appears on the not-added tab. Three selected items give the label "下一步(3)"; none
     * gives "下一步".
     */
    private void updateBottomBar() {
        int operateVisible = this.operateView.getVisibility();
        this.operateView.setVisibility(adapter.hasSelected() ? View.VISIBLE : View.GONE);
        if (operateVisible != this.operateView.getVisibility()) {
            this.operateView.setAnimation(adapter.hasSelected() ? null : AnimationUtils.makeOutAnimation(this, true));
        }
        final int count = adapter.getSelectedList().size();
        int nextVisible = this.nextView.getVisibility();
        this.nextView.setVisibility(tabId == R.id.tab_not_added ? View.VISIBLE : View.GONE);
        this.nextView.setText(count == 0 ? "下一步" : "下一步(" + count + ")");
        if (nextVisible != this.nextView.getVisibility()) {
            this.nextView.setAnimation(tabId == R.id.tab_not_added ? AnimationUtils.makeInAnimation(this, false) : null);
        }
    }

    /**
     * Keeps repeated long clicks from stacking delete dialogs. It is set before the dialog shows
     * and cleared only by the dismiss listener.
     */
    private volatile boolean dialogShowing = false;

    @Override
    public void onItemLongClick(final WeChatContactModel wechatModel, int position, View view, BaseRecyclerAdapter rvBaseAdapter) {
        if (!dialogShowing) {
            dialogShowing = true;
            new DialogBuilder(this)
                    .setCancelable(true)
                    .setTitle("提示")
                    .setContent("确定要删除该条记录")
                    .setLeftButton("取消", -1, DialogBuilder::dismiss)
                    .setRightButton("删除", -1, dialogBuilder -> deleteContact(wechatModel, dialogBuilder))
                    .setOnDismissListener(this::onDialogDismissed)
                    .show();
        }
    }

    /**
     * Registered as the dismiss listener. Both buttons dismiss the dialog, so either route out
     * clears the guard and re-enables long-click deletion.
     */
    public void onDialogDismissed(DialogInterface dialog) {
        dialogShowing = false;
    }

    /**
     * Dismisses the dialog first, then removes the contact from the adapter and deletes its stored
     * row by mobile. The DAO takes a list, so the single model is wrapped in one before refresh
     * and refreshViews redraw the list and empty state.
     */
    private void deleteContact(WeChatContactModel wechatModel, DialogBuilder dialogBuilder) {
        dialogBuilder.dismiss();
        adapter.removeContact(wechatModel);

        ArrayList<WeChatContactModel> list = new ArrayList<>();
        list.add(wechatModel);
        WeChatContactDao.deleteContactsByMobile(this, list);

        adapter.refresh();
        refreshViews();
    }

    /**
     * Only resyncs select-all and the bottom bar from the adapter's selection state.
     */
    @Override
    public void onItemClick(WeChatContactModel wechatModel, int position, View view, BaseRecyclerAdapter rvBaseAdapter) {
        selectAllView.setSelected(adapter.isAllSelected());
        updateBottomBar();
    }


    @Override
    public void setupToolbar() {
        // The left image and right text both route clicks to onClick, where leftImg finishes and
        // rightText asks to re-import contacts.
        setLeftImage(R.drawable.btn_back, 0, this);
        setTitleText("拍照加人");
        setRightText(R.color.white, "拍照", 0, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ALog.e(TAG, "requestCode:" + requestCode);
        ALog.e(TAG, "resultCode:" + resultCode);
        // Request code 10011 with RESULT_OK reloads contacts, starting from the stored rows.
        if ((requestCode == 10011) && (resultCode == RESULT_OK)) {
            loadOrRequestContacts();
        }
    }

    private List<WeChatContactModel> contacts;
    /**
     * Stored rows for func 103 are shown straight away by posting loadRunnable. Only when none are
     * stored does it ask for READ_CONTACTS.
     */
    private void loadOrRequestContacts() {
        contacts = WeChatContactDao.queryContactsByMode(this, -1, funcType);
        if (!contacts.isEmpty()) {
            mainHandler2.post(loadRunnable);

            return;
        }
        ImagePickerUtils.requestPermissions(this, "相机权限", granted -> {
        }, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Sets reading so that LoadContactsRunnable shows the success toast for this read. It shows a
     * blocking loading dialog, which the runnable hides, and moves the provider query to the
     * worker thread.
     */
    private void startLoadContacts(Boolean granted) {
        reading = true;
        showNonCancelableLoading("读取通讯录中……");
        workHandler.post(this::loadContacts);
    }

    /**
     * mainHandler2 posts to the main looper and workHandler to mHandlerThread. onDestroy clears
     * and nulls both.
     */
    private Handler mainHandler2, workHandler; // workHandler 用于耗时操作

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_phone_fans);

        tabNotAdded = (TextView) findViewById(R.id.tab_not_added);
        tabAdded = (TextView) findViewById(R.id.tab_added);
        tabDontAdd = (TextView) findViewById(R.id.tab_dont_add);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        listView = (RecyclerView) findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WeChatContactAdapter(this, this);
        listView.setAdapter(adapter);
        selectAllView = (TextView) findViewById(R.id.tv_select_all);
        selectAllView.setOnClickListener(this);
        operateView = (TextView) findViewById(R.id.tv_operate);
        operateView.setOnClickListener(this);
        operateView.setVisibility(View.GONE);
        adapter.setItemLongClickListener(this);
        nextView = (TextView) findViewById(R.id.btn_next);
        nextView.setOnClickListener(this);

        tabNotAdded.setOnClickListener(this);
        tabAdded.setOnClickListener(this);
        tabDontAdd.setOnClickListener(this);

        // The worker thread and its handler, and mainHandler2 below, must exist before
        // loadOrRequestContacts, since that call may post right away.
        mHandlerThread = new HandlerThread("phonedata");
        mHandlerThread.start();
        if (workHandler == null) {
            workHandler = new Handler(mHandlerThread.getLooper());
        }

        mainHandler2 = new Handler(Looper.getMainLooper());
        // A loadRunnable posted here runs after onCreate returns, by which time tabId and the tab
        // selection below are set.
        loadOrRequestContacts();
        tabId = R.id.tab_not_added;
        selectTab(R.id.tab_not_added);

        adapter.setContactRefreshListener(this::refreshViews);
    }

    @Override
    public void onClick(View view) {
        // Fast repeated clicks are dropped before any case runs.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.leftImg:
                finish();
                break;
            case R.id.tab_not_added:
            case R.id.tab_added:
            case R.id.tab_dont_add:
                selectTab(view.getId());
                break;
            case R.id.btn_next:
                EventReporter.reportCafMainPages(getString(R.string.start_add_fans));
                // Next is refused with a toast when nothing is selected; otherwise the selected
                // list goes to the detail screen.
                if (adapter.getSelectedList().isEmpty()) {
                    ToastUtils.showTextToast("请勾选要添加的好友");
                    return;
                }
                AddPhoneFansDetailActivity.start(this, adapter.getSelectedList());
                break;
            case R.id.rightText: {
                EventReporter.reportCafMainPages("拍照");
                // Re-import is confirmed first. The right button dismisses the dialog and then
                // asks for the permission.
                DialogBuilder dialogBuilder = new DialogBuilder(this).setCancelable(true).setTitle("提示").setContent("确定要重新导入通讯录吗？")
                        .setLeftButton("取消", -1, DialogBuilder::dismiss)
                        .setRightButton("重新导入", -1, this::requestContactsPermission);
                dialogBuilder.show();
                break;
            }
            case R.id.tv_select_all:
                toggleSelectAll();
                break;
            case R.id.tv_operate:
                clearSelection();
                break;
        }
    }


    /**
     * Dismisses the confirm dialog, then requests READ_CONTACTS. The callback starts the worker
     * read through startLoadContacts.
     */
    private void requestContactsPermission(final DialogBuilder dialogBuilder) {
        dialogBuilder.dismiss();
        ImagePickerUtils.requestPermissions(this, "相机权限", granted -> {
            startLoadContacts(granted);
        }, Manifest.permission.READ_CONTACTS);
    }

    @Override
    public void onDestroy() {
        EventReporter.reportEventLabel(this, EventLabels.ShareEventNames.shareEventName(funcType), "key_click", "通讯录加人_退出页面");

        super.onDestroy();
        // Pending loadRunnable and loadContacts posts are dropped before the thread quits, so
        // neither starts after destruction. A loadContacts already running still checks
        // isFinishing and isDestroyed.
        if (mainHandler2 != null) {
            mainHandler2.removeCallbacksAndMessages(null);
            mainHandler2 = null;
        }
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
            workHandler = null;
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    private HandlerThread mHandlerThread;
    /**
     * Orders contacts with String.compareTo on the key from toPinyin. Keys are recomputed on every
     * comparison, not cached.
     */
    public static class PinyinComparator implements Comparator<WeChatContactModel> {
        @Override
        public int compare(WeChatContactModel o1, WeChatContactModel o2) {
            String py1 = toPinyin(o1.name);
            String py2 = toPinyin(o2.name);
            return py1.compareTo(py2);
        }

        // Builds a sort key: Chinese characters are prefixed with their pinyin, empty names sort as "z"
        private String toPinyin(String input) {
            String inputString = !TextUtils.isEmpty(input) ? input : "z";
            HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
            outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            outputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

            // Each CJK character in U+4E00–U+9FA5 adds its first toneless lowercase reading ahead
            // of the character itself, so "张三" gives "zhang张san三". Any exception ends the loop,
            // and the key built so far is returned.
            char[] allChar = inputString.trim().toCharArray();
            String tempPinyin = "";
            try {
                for (char c : allChar) {
                    if (Character.toString(c).matches("[\\u4E00-\\u9FA5]+")) {
                        String[] arr = PinyinHelper.toHanyuPinyinStringArray(c, outputFormat);
                        tempPinyin += arr[0];
                    } else if (c >= 'A' && c <= 'Z') {
                        tempPinyin = (tempPinyin + Character.toString(c)).toLowerCase();
                    }
                    tempPinyin += Character.toString(c);
                }
            } catch (Exception ignore) {
            }
            return tempPinyin;
        }
    }

    /**
     * Starts the screen with a plain intent; it needs no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AddCameraFansActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Set by startLoadContacts and reset by the run that shows the success toast. Loads of stored
     * rows leave it false, so they show no toast.
     */
    private boolean reading = false;
    /**
     * One runnable instance, built at construction, is posted both by loadOrRequestContacts and by
     * the worker. onDestroy removes it from mainHandler2.
     */
    private final Runnable loadRunnable = new LoadContactsRunnable(this);

    /**
     * Runs on the worker thread. The list is sorted before posting, so the UI gets it in pinyin
     * order. The stored rows for func 103 are then replaced by this read. A failed query yields an
     * empty list and leaves the stored rows as they are.
     */
    private void loadContacts() {
        try {
            List<WeChatContactModel> read = readPhoneContacts();
            contacts = read;
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (contacts == null) {
                contacts = new ArrayList<>();
            }
            // Sorting happens on the worker, so the main thread only classifies. Posting comes
            // before the database rewrite, so the list appears without waiting for it.
            Collections.sort(contacts, new PinyinComparator());
            mainHandler2.post(loadRunnable);
            // remove all contacts
            if (read != null) {
                // Rows for this func are deleted before the fresh read is inserted, so a re-import
                // replaces the stored rows rather than adding to them.
                int deleteSize = WeChatContactDao.deleteByFunc(this, funcType);
                ALog.d("AddbookAddFansActivity", "delete : " + deleteSize);
                // insert current contacts
                WeChatContactDao.insertContactsByMobile(this, contacts);
            }

        } catch (Exception e) {
            ALog.e(TAG, "load contacts failed: " + e);
            // Copied to a local so the null check and the post use the same reference even if
            // onDestroy nulls the field meanwhile.
            final Handler handler = mainHandler2;
            if (handler != null) {
                handler.post(() -> {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // Hides the loading dialog that startLoadContacts showed before reporting the
                    // failure.
                    setLoadingVisible(false);
                    ToastUtils.showTextToastIn(this, "读取通讯录失败");
                });
            }
        }
    }

    /**
     * Static class holding an explicit activity reference. It runs on the main thread through
     * mainHandler2.
     */
    public static class LoadContactsRunnable implements Runnable {
        public final AddCameraFansActivity activity;

        public LoadContactsRunnable(AddCameraFansActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            try {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.setLoadingVisible(false);
                // contacts may hold stored rows or a fresh read. classifyContacts splits them for
                // the adapter, and switchTab re-applies the current tab's filter.
                if (activity.contacts != null) {
                    activity.adapter.classifyContacts(activity.contacts);
                    activity.switchTab(activity.tabId);
                    // Resetting reading here makes the success toast show once per re-import.
                    if (activity.reading) {
                        activity.reading = false;
                        ToastUtils.showTextToastIn(activity, "手机号识别成功");
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Reads the phone contacts that have a valid 11-digit mobile number.
     *
     * @return the contacts, or null if the contacts could not be queried
     */
    private List<WeChatContactModel> readPhoneContacts() {
        List<WeChatContactModel> contacts = new ArrayList<>();
        Uri uri = ContactsContract.Contacts.CONTENT_URI;

        ContentResolver resolver = getContentResolver();

        // Only columns 0 and 1 are read. Rows come back by display name descending, which decides
        // which contact keeps a number shared by several.
        String[] projection = new String[]{"_id", "display_name", "sort_key"};
        String sortOrder = "display_name DESC";
        Cursor cursor = resolver.query(uri, projection, null, null, sortOrder);
        if (cursor == null) {
            // A null cursor posts the permission dialog to the main thread and returns null, which
            // loadContacts takes as a reason to leave the stored rows alone.
            mainHandler2.post(this::showPermissionDialog);
            return null;
        }

        try {
            if (cursor.moveToFirst()) {
                // Keys are mobiles already taken across all contacts; the values are unused.
                final Map<String, String> seenMobiles = new HashMap<>();
                do {
                    long contactID = cursor.getLong(0);
                    String displayName = cursor.getString(1);
                    Uri dataUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                    // One phone-data query per contact, filtered by contact_id; data1 holds the
                    // number.
                    Cursor dataCursor = resolver.query(dataUri,
                            new String[]{"data1"},
                            "contact_id=" + contactID, null, null);
                    if (dataCursor != null) {
                        try {
                            if (dataCursor.moveToFirst()) {
                                do {
                                    // Non-digits are stripped and the last 11 digits kept. For
                                    // example, "+86 139 1234 5678" becomes "8613912345678" and
                                    // then "13912345678". Numbers with fewer than 11 digits are
                                    // skipped.
                                    String string = dataCursor.getString(0).replaceAll("[^\\d]+", "");
                                    if (string.length() >= 11) {
                                        string = string.substring(string.length() - 11);
                                        // A number that fails isValidMobile, or was already taken
                                        // by an earlier contact, adds nothing, so each mobile
                                        // appears once in the result.
                                        if (PhoneUtils.isValidMobile(string) && !seenMobiles.containsKey(string)) {
                                            seenMobiles.put(string, "");
                                            WeChatContactModel model = new WeChatContactModel(funcType);
                                            model.mobile = string;
                                            model.name = displayName;
                                            model.belong_func = funcType;
                                            contacts.add(model);
                                        }
                                    }
                                } while (dataCursor.moveToNext());
                            }
                        } finally {
                            // Closed in finally so that an exception during the walk does not
                            // leave the cursor open.
                            dataCursor.close();
                        }
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            // Closed in finally for the same reason as the per-contact cursor.
            cursor.close();
        }
        return contacts;
    }

    /**
     * Non-cancelable, with a single button that dismisses the dialog and finishes the activity, so
     * the screen closes when contacts cannot be queried.
     */
    private void showPermissionDialog() {
        final DialogBuilder dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setCancelable(false)
                .setTitle("权限提示")
                .setContent("获取相机权限失败，请在应用的权限管理中允许相机使用权限后重试。")
                .setLeftButton("好的", -1, dialogBuilder2 -> dismissAndFinish(dialogBuilder2))
                .show();
    }

    private void dismissAndFinish(final DialogBuilder dialogBuilder) {
        dialogBuilder.dismiss();
        finish();
    }
}
