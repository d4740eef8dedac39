/*
 * Shows the device's phone contacts that have a usable mobile number, split by the adapter into
 * not-added, added and don't-add tabs, and hands a selection on to AddPhoneFansDetailActivity. On
 * open it loads saved contacts from WeChatContactDao. A re-import reads the contacts provider on
 * the "phonedata" worker thread, sorts the result by pinyin key, replaces the saved rows for
 * fanType and posts refreshTask to the main thread. Every load, tab, select-all, delete or move
 * action ends in refreshViews and updateActionButtons, which derive view state from the adapter's
 * current filter and selection. Returning with RESULT_OK from the detail screen reloads the
 * contacts from the database.
 */
package com.belnetia.wsapp.ui.activity.fan;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.WeChatContactModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseActivity;

import app.picker.ToastUtils;
import app.config.WeChatContactDao;
import app.util.DeviceUtils;
import app.util.PhoneUtils;
import app.config2.EventLabels;
import app.config2.EventReporter;
import app.config2.ImagePickerUtils;
import app.ui.adapter.WeChatContactAdapter;
import app.ui.recycler.BaseRecyclerAdapter;
import app.ui.recycler.ItemClickCallback;
import app.ui.recycler.ItemLongClickCallback;
import app.ui.dialog2.DialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class AddPhoneFansActivity extends BaseActivity implements View.OnClickListener, ItemLongClickCallback<WeChatContactModel>, ItemClickCallback<WeChatContactModel> {
    private static final String TAG = AddPhoneFansActivity.class.getSimpleName();
    /**
     * Function type for adding by phone contacts. It is the key for querying and deleting this
     * screen's saved rows and the belong_func given to each new model; the detail screen uses the
     * same value.
     */
    private final int fanType = 103;

    /**
     * Holds the view id of the selected tab (an R.id.tab_* value), not an index; refreshTask
     * re-applies it after each load.
     */
    private int currentTab;
    private TextView notAddedTab;
    private TextView addedTab;
    private TextView dontAddTab;
    private TextView emptyView;
    private RecyclerView recyclerView;
    private TextView selectAllView;
    private TextView operateView;
    private TextView nextView;

    private WeChatContactAdapter adapter;
    private List<WeChatContactModel> contacts;

    private HandlerThread workerThread;
    private Handler mainHandler3;
    private Handler workerHandler3;
    /**
     * One instance is reposted for both database loads and re-imports, so onDestroy's
     * removeCallbacksAndMessages drops any pending copy.
     */
    private final Runnable refreshTask = new ContactsRefreshTask(this);
    /**
     * Set only by onPermissionGranted and cleared by refreshTask or by the load failure path, so
     * the success toast appears after a fresh import but not after a plain database load.
     */
    private boolean isLoading = false;
    /**
     * Stops repeated taps from stacking several delete dialogs; the dialog's dismiss listener
     * resets it.
     */
    private volatile boolean isDialogShowing = false;
    /**
     * Static nested task that keeps a reference to the activity and runs on the main thread after
     * contacts change. It hides the loading view, gives the full list to the adapter to classify,
     * then re-filters by the current tab. Exceptions are caught and dropped, so a failed refresh
     * does not end the activity.
     */
    public static class ContactsRefreshTask implements Runnable {
        public final AddPhoneFansActivity activity;

        public ContactsRefreshTask(AddPhoneFansActivity addPhoneFansActivity) {
            activity = addPhoneFansActivity;
        }

        @Override
        public void run() {
            try {               
                // The task can be posted just before the activity closes; in that case it leaves
                // the views alone.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.setLoadingVisible(false);
                if (activity.contacts != null) {
                    activity.adapter.classifyContacts(activity.contacts);
                    // Uses applyTab rather than selectTab, so the tab highlight and the operate
                    // label are left as they are.
                    activity.applyTab(activity.currentTab);
                    if (activity.isLoading) {
                        activity.isLoading = false;
                        ToastUtils.showTextToastIn(activity, "通讯录导入成功");
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
    
    @Override
    public void setupToolbar() {
        setLeftImage(R.drawable.btn_back, 0, this);
        setTitleText("通讯录加人");
        setRightText(R.color.white, "同步通讯录", 0, this);
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AddPhoneFansActivity.class));
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_phone_fans);
        notAddedTab = findViewById(R.id.tab_not_added);
        addedTab = findViewById(R.id.tab_added);
        dontAddTab = findViewById(R.id.tab_dont_add);
        emptyView = findViewById(R.id.tv_empty);
        recyclerView = findViewById(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter = new WeChatContactAdapter(this, this));
        selectAllView = findViewById(R.id.tv_select_all);
        selectAllView.setOnClickListener(this);
        operateView = findViewById(R.id.tv_operate);
        operateView.setOnClickListener(this);
        operateView.setVisibility(View.GONE);
        adapter.setItemLongClickListener2(this);
        nextView = findViewById(R.id.btn_next);
        nextView.setOnClickListener(this);
        notAddedTab.setOnClickListener(this);
        addedTab.setOnClickListener(this);
        dontAddTab.setOnClickListener(this);
        // Contact reading runs on this thread's looper. The thread must be started before
        // getLooper is called, and onDestroy quits it.
        workerThread = new HandlerThread("phonedata");
        workerThread.start();
        if (workerHandler3 == null) workerHandler3 = new Handler(workerThread.getLooper());
        mainHandler3 = new Handler(Looper.getMainLooper());
        // Any refresh this posts runs after onCreate returns, by which time currentTab and the
        // adapter's refresh listener are set.
        this.checkContactsPermission();
        currentTab = R.id.tab_not_added;
        selectTab(R.id.tab_not_added);
        AddPhoneFansActivity addPhoneFansActivity = this;
        // Lets the adapter trigger refreshViews after it changes its own data.
        adapter.setContactRefreshListener(addPhoneFansActivity::refreshViews);
    }

    /**
     * Shown when the contacts query returns no cursor. It cannot be cancelled, so the only way out
     * is its button, which also finishes the activity.
     */
    private void showPermissionDialog() {
        new DialogBuilder(this)
                .setCancelable(false)
                .setTitle("权限提示")
                .setContent("获取通讯录权限失败，请在应用的权限管理中允许通讯录读取权限后重试。")
                .setLeftButton("好的", -1, this::dismissAndFinish)
                .show();
    }

    /**
     * Callback of the re-import permission request; the Boolean is not read. It shows a blocking
     * loading view and moves the provider read off the main thread.
     */
    private void onPermissionGranted(Boolean b1) {
        this.isLoading = true;
        this.showNonCancelableLoading("读取通讯录中……");
        AddPhoneFansActivity activity = this;
        workerHandler3.post(activity::loadContactsInBackground);
    }

    private void refreshViews() {
        // True when the adapter is missing or its current filter shows no rows; the empty message
        // then replaces the list and select-all is disabled.
        boolean hasNoDataFlag = adapter == null || adapter.getItemCount() <= 0;
        emptyView.setVisibility(hasNoDataFlag ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(hasNoDataFlag ? View.GONE : View.VISIBLE);
        selectAllView.setEnabled(!hasNoDataFlag);
        selectAllView.setSelected(adapter.isAllSelected());
        operateView.setVisibility(adapter.hasSelected() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the operate label for the tab. The visibility set here is overwritten in
     * updateActionButtons, which shows the button only while the adapter has a selection.
     */
    private void selectTab(int tabId) {
        currentTab = tabId;
        notAddedTab.setSelected(tabId == R.id.tab_not_added);
        addedTab.setSelected(tabId == R.id.tab_added);
        dontAddTab.setSelected(tabId == R.id.tab_dont_add);
        if (currentTab == R.id.tab_not_added) {
            operateView.setVisibility(View.VISIBLE);
            operateView.setText("不添加");
        } else if (currentTab == R.id.tab_added || currentTab == R.id.tab_dont_add) {
            operateView.setVisibility(View.VISIBLE);
            operateView.setText("移入未添加");
        }
        applyTab(tabId);
    }

    /**
     * Single path for re-filtering. The adapter filters first so that refreshViews and
     * updateActionButtons read the new visible rows and selection.
     */
    private void applyTab(int type) {
        adapter.filterByTab(type);
        refreshViews();
        updateActionButtons();
    }

    /**
     * Compares old and new visibility so an animation is attached only when it changes: the
     * operate button slides out when it hides, and the next button slides in when it appears on
     * the not-added tab.
     */
    private void updateActionButtons() {
        int oldOperateVisibility = operateView.getVisibility();
        operateView.setVisibility(adapter.hasSelected() ? View.VISIBLE : View.GONE);
        if (oldOperateVisibility != operateView.getVisibility()) {
            Animation animation = adapter.hasSelected() ? null : AnimationUtils.makeOutAnimation(this, true);
            operateView.setAnimation(animation);
        }

        int selected = adapter.getSelectedList().size();
        int nextOldVisibility = nextView.getVisibility();
        nextView.setVisibility(currentTab == R.id.tab_not_added ? View.VISIBLE : View.GONE);
        // With three rows selected the label reads 下一步(3); with none it is just 下一步.
        nextView.setText(selected == 0 ? "下一步" : "下一步(" + selected + ")");
        if (nextOldVisibility != nextView.getVisibility()) {
            Animation animation = currentTab == R.id.tab_not_added ? AnimationUtils.makeInAnimation(this, false) : null;
            nextView.setAnimation(animation);
        }
    }

    /**
     * 从数据库读取通讯录列表，列表为空时申请通讯录读取权限
     */
    private void checkContactsPermission() {
        // The result is used without a null check, so the DAO must return a list, possibly empty.
        List<WeChatContactModel> list = WeChatContactDao.queryContactsByMode(this, -1, fanType);
        this.contacts = list;
        if (!list.isEmpty()) {
            // Posted rather than run inline, so the refresh happens after onCreate finishes.
            mainHandler3.post(refreshTask);
            return;
        }
        ImagePickerUtils.requestPermissions(this, "读取联系人权限", b -> {
        }, android.Manifest.permission.READ_CONTACTS);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ALog.e(TAG, "requestCode:" + requestCode);
        ALog.e(TAG, "resultCode:" + resultCode);
        // 10011 is the request code AddPhoneFansDetailActivity.start uses, and that screen sets
        // RESULT_OK when its function stops, so contacts are reloaded from the database after a
        // run.
        if (requestCode == 10011 && resultCode == RESULT_OK) {
            this.checkContactsPermission();
        }
    }

    private void onSelectAllClick() {
        // Toggles from the button's own selected state, not from the adapter's, and passes the new
        // state to the adapter.
        boolean selected = !selectAllView.isSelected();
        selectAllView.setSelected(selected);
        adapter.selectAll(selected);
        updateActionButtons();
    }

    /**
     * Runs on the worker thread. For each contact a second query fetches its phone numbers. Each
     * number that yields a mobile not yet seen becomes one model carrying that contact's display
     * name, so a contact with two mobiles gives two rows. Returns null when the provider gives no
     * cursor, which the caller treats as a failed read.
     */
    private List<WeChatContactModel> readContacts() {
        List<WeChatContactModel> list = new ArrayList<>();
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        ContentResolver contentResolver = getContentResolver();
        // Only column 0 (_id) and column 1 (display_name) are read below.
        String[] projection = {"_id", "display_name", "sort_key"};
        String sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " " + "DESC";
        Cursor query = contentResolver.query(uri, projection, null, null, sortOrder);
        if (query == null) {
            AddPhoneFansActivity activity = AddPhoneFansActivity.this;
            // The dialog has to be built on the main thread, so it is posted there.
            activity.mainHandler3.post(activity::showPermissionDialog);
            return null;
        }
        try {
        if (query.moveToFirst()) {
            HashMap<String, String> seenMobiles = new HashMap<>();
            do {
                long content = query.getLong(0);
                String displayName = query.getString(1);
                Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                ContentResolver phoneResolver = getContentResolver();
                // One query per contact, filtered by that contact's _id. The cursor is closed in
                // the finally block below even if reading throws.
                Cursor phoneCursor = phoneResolver.query(phoneUri, new String[]{"data1"}, "contact_id=" + content, null, null);
                if (phoneCursor != null) {
                    try {
                    if (phoneCursor.moveToFirst()) {
                        do {
                            String number = phoneCursor.getString(0);
                            // Strips every non-digit, so "+86 139-1234-5678" becomes
                            // "8613912345678", which the substring below cuts to "13912345678".
                            String mobile = number.replaceAll("[^\\d]+", "");
                            // Inside a do-while, continue jumps to the moveToNext check, so
                            // numbers shorter than 11 digits are simply skipped.
                            if (mobile.length() < 11) continue;
                            // 取后11位数字，处理有前缀的情况比如+86之类的题拿一部分，取后11位数字即可
                            mobile = mobile.substring(mobile.length() - 11);
                            // seenMobiles holds only keys. A number shared by several contacts is kept
                            // once, under the first contact met in display-name-descending order.
                            if (PhoneUtils.isMobileNumber(mobile) && !seenMobiles.containsKey(mobile)) {
                                seenMobiles.put(mobile, "");
                                WeChatContactModel model = new WeChatContactModel(fanType);
                                model.mobile = mobile;
                                model.name = displayName;
                                model.belong_func = fanType;
                                list.add(model);
                            }
                        } while (phoneCursor.moveToNext());
                    }
                    } finally {
                    phoneCursor.close();
                    }
                }
            } while (query.moveToNext());
        }
        } finally {
        query.close();
        }
        return list;
    }

    /**
     * Order matters: the list is sorted before refreshTask is posted, so the adapter receives it
     * sorted. The database is rewritten only when the read returned a list, so a failed query
     * keeps earlier saved rows while the screen shows an empty list.
     */
    private void loadContactsInBackground() {
        try {
            List<WeChatContactModel> loadedContacts = readContacts();
            contacts = loadedContacts;
            // If the screen closed during the read, nothing is posted or saved.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (contacts == null) {
                contacts = new ArrayList<>();
            }
            Collections.sort(contacts, new PinyinComparator());
            mainHandler3.post(refreshTask);
            if (loadedContacts != null) {
                // Old rows for fanType are deleted before the new list is inserted, so a re-import
                // replaces the saved rows instead of adding to them; the delete result is only
                // logged.
                ALog.d("AddbookAddFansActivity", "delete : " + WeChatContactDao.deleteByFunc(this, fanType));
                WeChatContactDao.insertContactsByMobile(this, contacts);
            }
        } catch (Exception ignored) {
            // On any exception the loading view is hidden on the main thread. mainHandler3 is null
            // after onDestroy, which is why it is checked first.
            Handler handler = mainHandler3;
            if (handler != null) {
                handler.post(() -> {
                    isLoading = false;
                    if (!isFinishing() && !isDestroyed()) {
                        setLoadingVisible(false);
                    }
                });
            }
        }
    }

    /**
     * Each re-import asks for the permission again; loading starts only from its callback,
     * onPermissionGranted.
     */
    private void onReimportConfirmed(DialogBuilder dialogBuilder) {
        dialogBuilder.dismiss();
        AddPhoneFansActivity activity = this;
        ImagePickerUtils.requestPermissions(this, "读取联系人权限",
                activity::onPermissionGranted,
                android.Manifest.permission.READ_CONTACTS);
    }

    /**
     * Moves the selected rows based on the current tab, then clears the select-all mark and
     * refreshes the buttons.
     */
    private void onOperateClick() {
        adapter.moveSelectedToTab(currentTab);
        selectAllView.setSelected(false);
        updateActionButtons();
    }
    
    @Override
    public void onClick(View view) {
        // Taps that come too quickly one after another are dropped before the switch.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.leftImg:
                finish();
                break;
            case R.id.rightText:
                AddPhoneFansActivity activity = this;
                EventReporter.reportCafMainPages(getString(R.string.reimport_contacts));
                new DialogBuilder(this)
                        .setCancelable(true)
                        .setTitle("提示")
                        .setContent("确定要重新导入通讯录吗？")
                        .setLeftButton("取消", -1, DialogBuilder::dismiss)
                        .setRightButton("重新导入", -1, d -> activity.onReimportConfirmed(d))
                        .show();
                break;
            case R.id.tab_not_added:
            case R.id.tab_added:
            case R.id.tab_dont_add:
                selectTab(view.getId());
                break;
            case R.id.tv_select_all:
                onSelectAllClick();
                break;
            case R.id.tv_operate:
                onOperateClick();
                break;
            case R.id.btn_next:
                EventReporter.reportCafMainPages(getString(R.string.start_add_fans));
                // Next needs at least one selected row; the selection is then passed on as a
                // Serializable extra.
                if (adapter.getSelectedList().isEmpty()) {
                    ToastUtils.showTextToast("请勾选要添加的好友");
                    break;
                }
                AddPhoneFansDetailActivity.start(this, adapter.getSelectedList());
                break;
        }

    }

    @Override
    public void onDestroy() {
        EventReporter.reportEventLabel(this, EventLabels.ShareEventNames.shareEventName(fanType),
                "key_click", "通讯录加人_退出页面");

        // Pending refreshTask and load posts are removed and the worker looper is quit. A read
        // that is already running still finishes, then finds the activity finishing or destroyed.
        super.onDestroy();
        if (mainHandler3 != null) {
            mainHandler3.removeCallbacksAndMessages(null);
            mainHandler3 = null;
        }
        if (workerHandler3 != null) {
            workerHandler3.removeCallbacksAndMessages(null);
            workerHandler3 = null;
        }
        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }
    }

    /**
     * Removes the row from the adapter and the saved row matched by mobile, so it stays gone after
     * the next database load; then redraws the list and the view state.
     */
    private void confirmDelete(WeChatContactModel model, DialogBuilder builder) {
        builder.dismiss();
        adapter.removeContact(model);
        List<WeChatContactModel> list = new ArrayList<>();
        list.add(model);
        WeChatContactDao.deleteContactsByMobile(this, list);
        adapter.refresh();
        refreshViews();
    }

    private void dismissAndFinish(DialogBuilder dialogBuilder) {
        dialogBuilder.dismiss();
        AddPhoneFansActivity.this.finish();
    }

    /**
     * A tap offers to delete that record; the flag keeps a second dialog from opening before the
     * first is dismissed.
     */
    @Override
    public void onItemClick(WeChatContactModel t, int p, View v, BaseRecyclerAdapter recyclerAdapter) {
        if (!isDialogShowing) {
            isDialogShowing = true;
            new DialogBuilder(this)
                    .setCancelable(true)
                    .setTitle("提示")
                    .setContent("确定要删除该条记录")
                    .setLeftButton("取消", -1, DialogBuilder::dismiss)
                    .setRightButton("删除", -1, d -> confirmDelete(t , d))
                    .setOnDismissListener(this::onDeleteDialogDismiss)
                    .show();
        }
    }

    public void onDeleteDialogDismiss(DialogInterface dialogInterface){
        isDialogShowing = false;
    }

    @Override
    public void onItemLongClick(WeChatContactModel t, int p, View v, BaseRecyclerAdapter recyclerAdapter) {
        selectAllView.setSelected(adapter.isAllSelected());
        updateActionButtons();
    }

    /**
     * Orders contacts by a key built from each name: Hanzi in the range U+4E00 to U+9FA5 add their
     * first pinyin reading, in lowercase with no tone marks and with ü written as v. A null or
     * empty name uses "z", so it sorts among names starting with z. Keys are rebuilt on every
     * comparison.
     */
    public static class PinyinComparator implements Comparator<WeChatContactModel> {

        private String toPinyinKey(String name) {
            String n = TextUtils.isEmpty(name) ? "z" : name;
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            format.setVCharType(HanyuPinyinVCharType.WITH_V);
            String pinyinKey = "";
            char[] chars = n.trim().toCharArray();
            try {
                for (char c : chars) {
                    String s = Character.toString(c);
                    if (s.matches("[\\u4E00-\\u9FA5]+")) {
                        pinyinKey += PinyinHelper.toHanyuPinyinStringArray(c, format)[0];
                    } else if (c >= 'A' && c <= 'Z')
                        pinyinKey = (pinyinKey + Character.toString(c)).toLowerCase();
                    pinyinKey += Character.toString(c);
                }
            } catch (Exception e) {
                // keep the key built before the failing character
                return pinyinKey;
            }
            return pinyinKey;
        }

        @Override
        public int compare(WeChatContactModel t0, WeChatContactModel t1) {
            // Plain String.compareTo on the two keys, so the order is by UTF-16 code unit and is
            // case-sensitive.
            return this.toPinyinKey(t0.name).compareTo(this.toPinyinKey(t1.name));
        }
    }

}
