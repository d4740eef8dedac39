/*
 * Lets the user tick chat groups from a detected list, using filters, and saves the choice. toWho
 * picks the source: 2 reads the all-groups lists from PrefsHelper and 4 the address-book lists,
 * each paired with the earlier selection for funcType. loadGroups restores ticks by name, then
 * filterGroups copies matching entries from allGroups into shownGroups for the adapter. The name
 * filter, the member-count filter and select-all all act on those same GroupModel objects. The
 * next button stores the adapter's selected groups for the source and function type and finishes
 * with code 100001 and the list.
 */
package com.belnetia.wsapp.ui.activity.group;

import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.DensityUtil;
import app.picker.KeyboardUtil;
import app.picker.ToastUtils;
import app.util.DeviceUtils;
import app.util.PrefsHelper;
import app.config2.EventLabels;
import app.config2.EventReporter;
import app.ui.adapter.GroupSimpleAdapter;
import app.ui.dialog2.MinNumDialog;

import com.belnetia.pluginbase.model.GroupModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupCombSelectActivity extends BaseActivity
        implements View.OnClickListener {

    private TextView emptyView;
    private EditText nameEdit;
    private TextView hasNameCheck;
    private TextView groupNumFilter;
    private TextView selectAllView;
    private TextView nextButton;
    private RecyclerView listView;

    /**
     * 2 or 4 chooses the source list; any other value loads nothing.
     */
    private int toWho;
    private GroupSimpleAdapter adapter;
    private int funcType;
    private List<GroupModel> allGroups;
    /**
     * Filtered subset of allGroups holding the same objects, so a tick survives when a filter
     * hides a group and later shows it again.
     */
    private List<GroupModel> shownGroups;
    /**
     * Minimum member count for the filter; 0 means off.
     */
    private int numThreshold;

    /**
     * Changes only the groups currently shown; hidden ones keep their ticks.
     */
    private void setAllSelected(boolean selectAll) {
        for (GroupModel model : shownGroups) {
            model.selected = selectAll;
        }
        adapter.replaceItems(shownGroups);
    }

    /**
     * Tapping an active filter clears it and restores the arrow icon; tapping an inactive one
     * opens the dialog to ask for a number.
     */
    private void toggleNumFilter() {
        if (groupNumFilter.isSelected()) {
            groupNumFilter.setText("群人数");
            groupNumFilter.setSelected(false);
            numThreshold = 0;
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.ic_arrow_down);
            drawable.setBounds(0, 0, DensityUtil.dp2px(16.0F), DensityUtil.dp2px(8.0F));
            groupNumFilter.setCompoundDrawables(null, null, drawable, null);
            filterGroups(hasNameCheck.isSelected(), numThreshold);
        } else {
            MinNumDialog dialog = new MinNumDialog(this, (d, i) -> {
                applyNumFilter(d, i);
            });
            dialog.setOnDismissListener(d -> {
            });
            dialog.show();
            // The keyboard is requested 300 ms after the dialog is shown, and the dialog's number
            // field is focused.
            new Handler().postDelayed(() -> showKeyboard(dialog), 300);
        }
    }

    /**
     * Rebuilds shownGroups from allGroups; a null allGroups leaves the list empty without touching
     * the adapter.
     */
    private void filterGroups(boolean hasName, int minNum) {
        shownGroups.clear();
        if (null == allGroups) {
            return;
        }
        for (GroupModel model : allGroups) {
            boolean isAdd = true;
            if (hasName) {
                // With the name filter on, names holding a comma after the first character are
                // dropped: "A,B" gives index 1 and is excluded, while "AB" gives -1 and stays.
                isAdd = model.name.indexOf(",") > 0 ? false : true;
            }
            // The count test is strict and is off when minNum is zero or below: with minNum 50, a
            // group of 50 is dropped and a group of 51 is kept.
            isAdd = isAdd ? (minNum > 0 ? (model.num > minNum ? true : false) : true) : false;
            if (isAdd) {
                shownGroups.add(model);
            }
        }
        adapter.replaceItems(shownGroups);
        updateEmptyView();
        // The shown list has changed, so the select-all state is reset.
        selectAllView.setSelected(false);
    }

    private void loadGroups() {
        shownGroups = new ArrayList<>();
        List<GroupModel> selectedGroups = null;
        if (toWho == 4) {
            allGroups = PrefsHelper.getGroupCheckAddressBook(this);
            selectedGroups = PrefsHelper.getGroupSelectedAddressBook(this, funcType);
        } else if (toWho == 2) {
            allGroups = PrefsHelper.getGroupCheckAll(this);
            selectedGroups = PrefsHelper.getGroupSelectedAll(this, funcType);
        }

        if (null != allGroups && !allGroups.isEmpty()) {
            // Ticks are matched by group name, so groups that share a name share a state.
            if (null != selectedGroups && selectedGroups.size() > 0) {
                Set<String> selectedNames = new HashSet<>();
                for (GroupModel model : selectedGroups) {
                    selectedNames.add(model.name);
                }
                for (GroupModel model : allGroups) {
                    model.selected = selectedNames.contains(model.name);
                }
            }

            // -1 turns the count filter off, so every group shows at first.
            filterGroups(false, -1);
        }

        updateEmptyView();
    }

    private void initViews() {
        emptyView = (TextView) findViewById(R.id.tv_empty);
        nameEdit = (EditText) findViewById(R.id.et_group_name);
        hasNameCheck = (TextView) findViewById(R.id.tv_has_name);
        hasNameCheck.setOnClickListener(this);
        groupNumFilter = (TextView) findViewById(R.id.tv_group_num);
        groupNumFilter.setOnClickListener(this);
        selectAllView = (TextView) findViewById(R.id.tv_select_all);
        selectAllView.setOnClickListener(this);
        nextButton = (TextView) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        listView = (RecyclerView) findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupSimpleAdapter(this);
        listView.setAdapter(adapter);
    }

    private void updateEmptyView() {
        boolean empty = (adapter == null || adapter.getItemCount() <= 0);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void applyNumFilter(Dialog dialog, Integer integer) {
        // For example, entering 20 labels the button "群人数(>20)", swaps in a close icon, and
        // refilters while keeping the name filter.
        numThreshold = integer;
        groupNumFilter.setText("群人数(>" + numThreshold + ")");
        groupNumFilter.setSelected(true);
        Drawable drawable = ContextCompat.getDrawable(GroupCombSelectActivity.this, R.mipmap.ic_close_press);
        drawable.setBounds(0, 0, DensityUtil.dp2px(12.0F), DensityUtil.dp2px(12.0F));
        groupNumFilter.setCompoundDrawables(null, null, drawable, null);
        filterGroups(hasNameCheck.isSelected(), numThreshold);
    }

    private void showKeyboard(MinNumDialog dialog) {
        KeyboardUtil.showSoftInput(hostActivity, dialog.numberInput);
        dialog.numberInput.requestFocus();
    }

    private void saveSelection() {
        EventReporter.reportCafMainPages("保存群组选择");
        List<GroupModel> groups = adapter.getSelectedGroups();
        if (groups.isEmpty()) {
            ToastUtils.showTextToast("请勾选要发送的群聊");
        } else {
            // Saved under the list that matches toWho, which is where loadGroups reads it back.
            if (toWho == 2) {
                PrefsHelper.saveGroupSelectedAll(this, groups, funcType);
            } else if (toWho == 4) {
                PrefsHelper.saveGroupSelectedAddressBook(this, groups, funcType);
            }
            Intent intent = new Intent();
            // Cast to ArrayList so the list can be stored as a serializable extra.
            intent.putExtra("Select_Group_List", (ArrayList) groups);
            setResult(100001, intent);
            finish();
        }
    }

    /**
     * Passes the source and function type that onCreate reads back.
     */
    public static void start(Activity context, int toWho, int funcType) {
        Intent intent = new Intent(context, GroupCombSelectActivity.class);
        intent.putExtra("toWho", toWho);
        intent.putExtra("funcType", funcType);
        context.startActivity(intent);
    }

    @Override
    public void setupToolbar() {
        setLeftImage(R.drawable.btn_back, 0, this);
        setTitleText("群组选择");
    }

    @Override
    public void onClick(View v) {
        if (DeviceUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.leftImg:
                finish();
                break;

            case R.id.tv_has_name:
                // Toggles the name filter, then refilters with the current count threshold.
                hasNameCheck.setSelected(!hasNameCheck.isSelected());
                filterGroups(hasNameCheck.isSelected(), numThreshold);
                break;

            case R.id.tv_group_num:
                toggleNumFilter();
                break;

            case R.id.tv_select_all:
                // Toggles select-all and applies it to the visible rows.
                selectAllView.setSelected(!selectAllView.isSelected());
                setAllSelected(selectAllView.isSelected());
                break;

            case R.id.btn_next:
                saveSelection();
                // saveSelection closes the screen only when something is ticked.
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_comb_select);

        Intent intent = getIntent();
        if (null != intent) {
            // Defaults are source 2 and function type -1.
            toWho = intent.getIntExtra("toWho", 2);
            funcType = intent.getIntExtra("funcType", -1);
        }

        // The views must exist before loadGroups fills the adapter.
        initViews();
        loadGroups();
    }

    @Override
    public void onDestroy() {
        EventReporter.reportEventLabel(this, EventLabels.ShareEventNames.shareEventName(1), "key_click", "群组选择_退出页面");
        super.onDestroy();
    }

}
