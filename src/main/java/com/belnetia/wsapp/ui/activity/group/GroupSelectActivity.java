/*
 * Shows the cached groups for one scope and lets the user filter them, tick them and save the
 * ticks. onCreate reads toWho (2 or 4, default 2) and funcType, builds the views, then loadGroups
 * reads the group list and the saved selection for that scope and funcType from PrefsHelper and
 * ticks groups whose names match. allGroups holds the full list and displayGroups the subset
 * shown; filterGroups rebuilds the subset from the has-name toggle and minNum, and select-all
 * ticks only shown rows. saveSelection writes the ticked groups back under the same scope and
 * funcType and sets them as the result with code 100001.
 */
package com.belnetia.wsapp.ui.activity.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config2.EventLabels;
import app.config2.EventReporter;
import app.picker.DensityUtil;
import app.picker.KeyboardUtil;
import app.picker.ToastUtils;
import app.ui.adapter.GroupSimpleAdapter;
import app.ui.dialog2.MinNumDialog;
import app.util.DeviceUtils;
import app.util.PrefsHelper;

import com.belnetia.pluginbase.model.GroupModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GroupSelectActivity extends BaseActivity implements View.OnClickListener {

    private TextView nextButton;
    private EditText etGroupName;
    private TextView hasNameToggle;
    private TextView groupNumToggle;
    private TextView selectAllToggle;
    private TextView emptyView;
    private RecyclerView listView;
    private GroupSimpleAdapter adapter;

    /**
     * displayGroups holds the same GroupModel objects as allGroups, so ticking a shown row also
     * ticks it in the full list; allGroups stays null when toWho is neither 2 nor 4.
     */
    private List<GroupModel> allGroups;
    private List<GroupModel> displayGroups;

    /**
     * minNum 0 means no size filter; toWho picks the group source, and funcType is the key the
     * selection is stored under.
     */
    private int minNum;
    private int toWho;
    private int funcType;

    /**
     * Only rows left by the current filters change; hidden groups keep their ticks, so with three
     * groups filtered out, select-all ticks the rest and leaves those three as they were.
     */
    private void setAllSelected(boolean selected) {
        Iterator iterator = this.displayGroups.iterator();
        while (iterator.hasNext()) {
            ((GroupModel) iterator.next()).selected = selected;
        }
        GroupSimpleAdapter listAdapter = adapter;
        listAdapter.replaceItems(displayGroups);
    }

    //群人数
    private void toggleGroupNumFilter() {
        // When the filter is on, tapping clears it (minNum 0 disables it); when it is off, tapping
        // opens the dialog that sets it.
        if (this.groupNumToggle.isSelected()) {
            // Clearing restores the plain label and the 16 by 8 dp down arrow, then refilters with
            // the has-name toggle still applied.
            groupNumToggle.setText("群人数");
            groupNumToggle.setSelected(false);
            minNum = 0;
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_arrow_down);
            drawable.setBounds(0, 0, DensityUtil.dp2px(16.0F), DensityUtil.dp2px(8.0F));
            groupNumToggle.setCompoundDrawables(null, null, drawable, null);
            filterGroups(hasNameToggle.isSelected(), minNum);
        } else {
            // The chosen number arrives in onNumSelected; the keyboard request is posted to run
            // 300 ms after show instead of during it.
            MinNumDialog numDialog = new MinNumDialog(this, this::onNumSelected);
            numDialog.setOnDismissListener(dialog -> {
            });
            numDialog.show();
            new Handler().postDelayed(() -> showDialogKeyboard(numDialog), 300L);
        }
    }

    //群筛选
    private void filterGroups(boolean hasName, int minCount) {
        // The loop ends only when the iterator runs out; it then hands the rebuilt list to the
        // adapter and clears the select-all toggle, since the shown set may have changed.
        displayGroups.clear();
        Iterator iterator = allGroups.iterator();
        while (true) {
            boolean matched = true;
            if (!iterator.hasNext()) {
                adapter.replaceItems(displayGroups);
                selectAllToggle.setSelected(false);
                return;
            }
            //符合条件筛选
            GroupModel model = (GroupModel) iterator.next();
            // With hasName on, a group is dropped when its name has a comma after the first
            // character: "A,B" is dropped, while ",A" and "Team" are kept.
            if (hasName && model.name.indexOf(",") > 0) {
                matched = false;
            }
            // minCount of 0 or less disables this check; otherwise only groups strictly larger are
            // kept, so 50 keeps 51 and drops 50, matching the "(>n)" label.
            if (matched && minCount > 0 && model.num <= minCount) {
                matched = false;
            }
            if (matched) {
                displayGroups.add(model);
            }
        }
    }

    private void loadGroups() {
        // displayGroups is created before filterGroups clears and fills it; with toWho outside 2
        // and 4 nothing is read and only the empty view shows.
        displayGroups = new ArrayList();
        List selected = null;
        //全部群聊
        if (toWho == 4) {
            allGroups = PrefsHelper.getGroupCheckAddressBook(this);
            selected = PrefsHelper.getGroupSelectedAddressBook(this, funcType);
        } else if (toWho == 2) {
            allGroups = PrefsHelper.getGroupCheckAll(this);
            selected = PrefsHelper.getGroupSelectedAll(this, funcType);
        }
        //选中的群聊
        if (allGroups != null && !allGroups.isEmpty()) {
            // Saved ticks are matched by name, not by object: each group's flag becomes true
            // exactly when its name is in the saved set, so groups sharing a name are ticked
            // together. With no saved selection the flags stay as read.
            if (selected != null && selected.size() > 0) {
                Set names = new HashSet();
                Iterator iterator = selected.iterator();
                while (iterator.hasNext()) {
                    GroupModel model = (GroupModel) iterator.next();
                    names.add(model.name);
                }
                iterator = allGroups.iterator();
                while (iterator.hasNext()) {
                    GroupModel model = (GroupModel) iterator.next();
                    model.selected = names.contains(model.name);
                }
            }
            // false and -1 turn both filters off, so every group is shown at first.
            filterGroups(false, -1);
        }
        // The empty view is decided here, after loading; later filtering does not call this.
        updateEmptyState();
    }

    private void initViews() {
        emptyView = findViewById(R.id.tv_empty);
        etGroupName = findViewById(R.id.et_group_name);
        hasNameToggle = findViewById(R.id.tv_has_name);
        hasNameToggle.setOnClickListener(this);
        groupNumToggle = findViewById(R.id.tv_group_num);
        TextView groupNumView = groupNumToggle;
        groupNumView.setOnClickListener(this);
        selectAllToggle = findViewById(R.id.tv_select_all);
        TextView selectAllView = selectAllToggle;
        selectAllView.setOnClickListener(this);
        nextButton = findViewById(R.id.btn_next);
        TextView nextView = nextButton;
        nextView.setOnClickListener(this);
        listView = findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupSimpleAdapter(this);
        listView.setAdapter(adapter);
    }

    private void updateEmptyState() {
        // A missing adapter or zero items shows the empty text and hides the list.
        boolean empty = adapter == null || adapter.getItemCount() <= 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void onNumSelected(Dialog dialog, Integer num) {
        // minNum takes the dialog's value, so 50 makes the label "群人数(>50)"; the 12 dp close icon
        // and the selected state make the next tap clear the filter.
        minNum = num;
        groupNumToggle.setText("群人数(>" + num + ")");
        groupNumToggle.setSelected(true);
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_close_press);
        drawable.setBounds(0, 0, DensityUtil.dp2px(12.0F), DensityUtil.dp2px(12.0F));
        groupNumToggle.setCompoundDrawables(null, null, drawable, null);
        filterGroups(hasNameToggle.isSelected(), minNum);
    }

    private void showDialogKeyboard(MinNumDialog dialog) {
        KeyboardUtil.showKeyboard(hostActivity, dialog.numberInput);
        dialog.numberInput.requestFocus();
    }

    private void saveSelection() {
        EventReporter.reportCafMainPages("保存选择群聊");
        // An empty selection only shows a toast and keeps the page open.
        List selectedList = adapter.getSelectedGroups();
        if (selectedList.isEmpty()) {
            ToastUtils.showTextToast("请勾选要发送的群聊");
        } else {
            // The selection is stored under the same scope and funcType that loadGroups reads, so
            // reopening the page restores it; for a toWho other than 2 or 4 nothing is stored, but
            // the list is still returned.
            if (toWho == 2) {
                PrefsHelper.saveGroupSelectedAll(this, selectedList, funcType);
            } else if (toWho == 4) {
                PrefsHelper.saveGroupSelectedAddressBook(this, selectedList, funcType);
            }
            Intent intent = new Intent();
            intent.putExtra("Select_Group_List", (ArrayList) selectedList);
            setResult(100001, intent);
            finish();
        }
    }

    /**
     * Passes toWho and funcType as extras for onCreate to read.
     */
    public static void start29(Activity cx,int toWho,int funcType){
        Intent intent=new Intent(cx, GroupSelectActivity.class);
        intent.putExtra("toWho",toWho);
        intent.putExtra("funcType",funcType);
        cx.startActivity(intent);
    }

    @Override
    public void setupToolbar() {
        setLeftImage(R.drawable.btn_back, 0, this);
        setTitleText("选择群聊");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_group_select);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to scope 2 and funcType -1.
            toWho = intent.getIntExtra("toWho", 2);
            funcType = intent.getIntExtra("funcType", -1);
        }
        initViews();
        loadGroups();
    }

    @Override
    public void onDestroy() {
        // The exit event is reported before the base class tears down.
        EventReporter.reportEventLabel(this, EventLabels.ShareEventNames.shareEventName(1), "key_click", "选择群聊_退出页面");
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (!DeviceUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.btn_next:
                    //保存选择
                    saveSelection();
                    break;
                case R.id.leftImg:
                    finish();
                    break;
                case R.id.tv_group_num:
                    //群人数
                    toggleGroupNumFilter();
                    break;
                // After the flip the list is refiltered with the current minNum, so both filters
                // always apply together.
                case R.id.tv_has_name:
                    //有群名
                    hasNameToggle.setSelected(!hasNameToggle.isSelected());
                    filterGroups(hasNameToggle.isSelected(), minNum);
                    break;
                // Select-all flips its own state first and then applies it to the shown rows.
                case R.id.tv_select_all:
                    //全选/取消全选
                    selectAllToggle.setSelected(!selectAllToggle.isSelected());
                    setAllSelected(selectAllToggle.isSelected());
                    break;
                default:
                    break;
            }
        }
    }
}
