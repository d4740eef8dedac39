/*
 * Lets the user pick saved group combinations, each a named set of chat groups, and returns the
 * union of their groups to the caller. onCreate reads the caller's SelectWhoModel and config and
 * builds a three-column grid. loadCombs then pulls the combinations from PrefsHelper, marks those
 * whose sid is in selectedIds and sorts them by name. A long press on a tile opens a popup to edit
 * or delete that combination, and currentSid records which one. Tapping a tile updates selectedIds
 * through onClick2, and confirming merges the ticked combinations' groups into the model's white
 * list and finishes with result code 100001.
 */
package com.belnetia.wsapp.ui.activity.group;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.ToastUtils;
import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.PrefsHelper;
import app.config2.EventLabels;
import app.config2.EventReporter;
import app.config2.ShareTips;
import app.ellevan.SdkInit;
import app.ui.adapter.GroupCombAdapter;
import app.ui.dialog2.DialogBuilder;

import com.belnetia.pluginbase.model.GroupCombModel;
import com.belnetia.pluginbase.model.GroupModel;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.widget.SelectWhoWidget;

import org.jetbrains.annotations.NotNull;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

//
// 选择群分组
//
public class GroupCombMgntActivity extends BaseActivity implements View.OnClickListener, GroupCombAdapter.GroupCombListener {

    /**
     * Built on the first long press and reused while it is still showing; its dismiss listener
     * restores the window alpha.
     */
    private PopupWindow popupWindow;
    private GroupCombAdapter adapter;
    /**
     * Sorted list backing the grid; collectSelectedIds reads the selected flags from these same
     * objects.
     */
    private List<GroupCombModel> combs;
    private String currentSid;
    private SelectWhoModel selectWhoModel;
    private SelectWhoWidget.SelectWhoConfig paramsModel;
    private TextView instructionText;
    private TextView emptyView;
    private RecyclerView groupList;
    private TextView checkButton;
    private TextView createButton;
    private TextView sureButton;
    /**
     * Sids of ticked combinations; loaded from preferences once, then kept in memory across
     * reloads.
     */
    private Set<String> selectedIds;
    /**
     * Whether the last refresh found no detected groups, so onResume can tell when a detection run
     * has produced some.
     */
    private boolean noGroups = false;

    /**
     * Creating a combination needs a detected group list; when none is stored a toast asks for
     * detection first and nothing opens. Otherwise the detail screen starts with an empty sid,
     * unlike openCombDetail, which passes the long-pressed one.
     */
    private void createComb() {
        List<GroupModel> groups = PrefsHelper.getGroupCheckAll(this);
        if (null == groups || groups.size() == 0) {
            ToastUtils.showTextToast("请先点击“检测微信群聊”，获取微信的群聊列表");
            return;
        }
        GroupCombDetailActivity.start(this, "");
    }

    /**
     * Runs at startup, after a delete and on result 100001, so the grid reflects edits made on the
     * detail screen.
     */
    private void loadCombs() {
        combs = PrefsHelper.getGroupCombList(this);
        if (!combs.isEmpty()) {
            // Preferences are read only on the first non-empty load; later reloads reuse the
            // in-memory set, so ticks made here survive a delete or a return from the detail
            // screen.
            if (null == selectedIds) {
                List<String> list = PrefsHelper.getSelectedGroupCombList(this, paramsModel.getFuncType());
                selectedIds = new HashSet<>();
                selectedIds.addAll(list);
            }
            for (GroupCombModel combModel : combs) {
                combModel.setSelected(selectedIds.contains(combModel.getSid()));
            }
            // Sorted with a Chinese-locale Collator, so names follow that locale's collation rules
            // instead of raw char codes.
            Collections.sort(combs, new Comparator<GroupCombModel>() {
                private Collator collator = Collator.getInstance(Locale.CHINA);

                @Override
                public int compare(GroupCombModel o1, GroupCombModel o2) {
                    return collator.getCollationKey(o1.getCombName()).compareTo(collator.getCollationKey(o2.getCombName()));
                }
            });
        }
        // Runs even when the list is empty, so the adapter is cleared and refreshViews switches to
        // the empty state.
        adapter.replaceItems(combs);
        refreshViews();
    }

    private void initViews() {

        instructionText = (TextView) findViewById(R.id.tv_instruction);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        groupList = (RecyclerView) findViewById(R.id.listView);
        // Three tiles per row; vertical scrolling is disabled here and nested scrolling below, so
        // the grid never scrolls by itself.
        groupList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        final int margin = AppUtils.dpToPx(10.0F);
        // Each tile gets a 10 dp gap above it and to its right; the left padding set below gives
        // the matching gap before the first column.
        groupList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull @NotNull Rect outRect, @NonNull @NotNull View view, @NonNull @NotNull RecyclerView parent, @NonNull @NotNull RecyclerView.State state) {
                if (parent.getLayoutManager() instanceof GridLayoutManager) {
                    outRect.top = margin;
                    outRect.right = margin;
                }
            }
        });
        groupList.setPadding(margin, 0, 0, 0);
        groupList.setNestedScrollingEnabled(false);

        checkButton = (TextView) findViewById(R.id.tv_check);
        checkButton.setOnClickListener(this);

        createButton = (TextView) findViewById(R.id.tv_create);
        createButton.setOnClickListener(this);

        sureButton = (TextView) findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(this);

        // Needs paramsModel, which onCreate reads before calling this method.
        adapter = new GroupCombAdapter(this, paramsModel.getFuncType(), this);
        groupList.setAdapter(adapter);
    }

    private void refreshViews() {
        // With no combinations, the instruction text, grid and confirm button hide and the empty
        // message shows.
        boolean empty = (adapter == null || adapter.getItemCount() <= 0);
        instructionText.setVisibility(empty ? View.GONE : View.VISIBLE);

        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        groupList.setVisibility(empty ? View.GONE : View.VISIBLE);
        sureButton.setVisibility(empty ? View.GONE : View.VISIBLE);

        // The check button's label and the create button depend on whether a detected group list
        // is stored, separate from the combinations.
        List<GroupModel> groupList = PrefsHelper.getGroupCheckAll(this);
        boolean nogroups = (groupList == null || groupList.isEmpty());
        checkButton.setText(nogroups ? "请首先检测微信群聊" : "重新检测微信群聊");
        createButton.setVisibility(nogroups ? View.GONE : View.VISIBLE);

        noGroups = nogroups;
    }

    /**
     * Deletes the combination picked by the last long press, then reloads so the grid and empty
     * state update before the dialog closes.
     */
    private void deleteCombAndReload(DialogBuilder dialog) {
        PrefsHelper.removeGroupComb(this, currentSid);
        loadCombs();
        dialog.dismiss();
    }

    private void onDetailClicked(View view) {
        openCombDetail(popupWindow, view);
    }

    private void onDeleteClicked(View view) {
        showDeleteDialog(popupWindow, view);
    }

    private void restoreWindowAlpha() {
        setWindowAlpha(1.0f);
    }

    /**
     * Does nothing without a non-empty currentSid; the popup is dismissed only after the detail
     * screen has been started.
     */
    private void openCombDetail(PopupWindow popupWindow, View view) {
        if (null != currentSid && !TextUtils.isEmpty(currentSid)) {
            GroupCombDetailActivity.start(this, currentSid);
            if (null != popupWindow) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * When the union of groups is empty, either because nothing is ticked or because the ticked
     * combinations hold no groups, a toast shows and the screen stays open.
     */
    private void saveSelection() {
        EventReporter.reportCafMainPages("保存群分组管理");
        List<String> list = collectSelectedIds();
        if (list.isEmpty()) {
            ToastUtils.showTextToast("请勾选要发送的群聊");
        } else {
            Intent intent = new Intent();
            intent.putExtra("selectWhoModel", selectWhoModel);
            // The white list is set on the same model object that was put into the intent above.
            selectWhoModel.setWhiteGroupList(list);
            // 100001 is also the code that onActivityResult here checks before reloading.
            setResult(100001, intent);
            finish();
        }
    }

    /**
     * The popup closes whether or not a sid is set; the confirmation dialog appears only for a
     * non-empty currentSid.
     */
    private void showDeleteDialog(PopupWindow popupWindow, View view) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (null != currentSid && !TextUtils.isEmpty(currentSid)) {
            new DialogBuilder(this).setCancelable(true)
                    .setTitle("提示")
                    .setContent("删除数据后无法恢复，请您确认是否删除？")
                    .setLeftButton("取消", -1, DialogBuilder::dismiss)
                    .setRightButton("确定", -1, dialog -> deleteCombAndReload(dialog))
                    .show();
        }
    }

    /**
     * currentSid is updated first so that the popup's actions apply to the tile pressed last.
     */
    private void showPopup(String sid, View v) {
        currentSid = sid;
        // A new popup is built when none exists or the previous one is closed; one still showing
        // is reused.
        if (null == popupWindow || !popupWindow.isShowing()) {
            // 加载布局文件
            View view = LayoutInflater.from(this).inflate(R.layout.popup_group_comb_mgnt, null);
            // 分别设置第一项第二项...的点击事件
            view.findViewById(R.id.select_1).setOnClickListener(view2 -> onDetailClicked(view2));
            view.findViewById(R.id.select_2).setOnClickListener(view2 -> onDeleteClicked(view2));
            // 创建PopupWindow, 加载布局, 并设置宽度和高度
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(null);
            // 设置此参数获得焦点, 否则无法点击
            popupWindow.setFocusable(true);
            // 设置点击窗口外边窗口消失
            popupWindow.setOutsideTouchable(true);
            // 关闭时恢复窗口透明度
            popupWindow.setOnDismissListener(() -> restoreWindowAlpha());
        }
        // Dims the screen to 0.8 alpha while the menu is open; the dismiss listener brings it back
        // to 1.0.
        setWindowAlpha(0.8f);
        popupWindow.showAsDropDown(v);
    }

    /**
     * Passes only a function type, so onCreate falls back to a new empty SelectWhoModel; request
     * code 10000.
     */
    public static void launch(Activity context, int funcType) {
        Intent intent = new Intent(context, GroupCombMgntActivity.class);
        intent.putExtra("paramsModel", new SelectWhoWidget.SelectWhoConfig(funcType));
        context.startActivityForResult(intent, 10000);
    }

    /**
     * Passes the caller's model and full config; request code 10000, as in launch.
     */
    public static void startWithParams(Activity context, SelectWhoModel model, SelectWhoWidget.SelectWhoConfig selectWhoConfig) {
        Intent intent = new Intent(context, GroupCombMgntActivity.class);
        intent.putExtra("selectWhoModel", model);
        intent.putExtra("paramsModel", selectWhoConfig);
        context.startActivityForResult(intent, 10000);
    }

    @Override
    public void onLongClick(GroupCombModel item, View view) {
        showPopup(item.getSid(), view);
    }

    @Override
    public void setupToolbar() {
        setLeftImage(R.drawable.btn_back, 0, this);
        setTitleText("选择群分组");
    }

    /**
     * Walks combs, unions the group lists of the ticked combinations and, as a side effect, saves
     * their sids for this function type. For example, ticked combinations holding {g1, g2} and
     * {g2, g3} give three ids. The result follows HashSet order, not grid order.
     */
    public List<String> collectSelectedIds() {

        List<GroupCombModel> selectedList = new ArrayList<>();
        for (GroupCombModel model : combs) {
            if (model.isSelected()) {
                selectedList.add(model);
            }
        }
        List<String> combSids = new ArrayList<>();
        // 选中分组的群聊取并集
        Set<String> groupSet = new HashSet<>();
        for (GroupCombModel comb : selectedList) {
            groupSet.addAll(comb.getGroupList());
            combSids.add(comb.getSid());
        }
        PrefsHelper.saveSelectedGroupCombList(this, paramsModel.getFuncType(), combSids);
        return new ArrayList<>(groupSet);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100001 triggers a reload; the request code is not checked.
        if (resultCode == 100001) {
            loadCombs();
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps inside DeviceUtils' fast-click window are ignored.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.leftImg:
                finish();
                break;

            case R.id.rightImg:
                // The first tap marks the tip read and redraws the icon without its dot; the tip
                // dialog opens on every tap.
                if (!ShareTips.isQuestionRead(paramsModel.getFuncType())) {
                    ShareTips.markQuestionRead(paramsModel.getFuncType());
                    setRightImageWithDot(R.drawable.ic_question_white, 0,
                            GroupCombMgntActivity.this, false);
                }
                ShareTips.showTipDialog(GroupCombMgntActivity.this, paramsModel.getFuncType());
                break;

            case R.id.btn_sure:
                saveSelection();
                break;

            case R.id.tv_check:
                // The callback's result is ignored; while noGroups is true, onResume's refresh
                // picks up newly detected groups.
                SdkInit.checkEnvironment(this, 1003, (result) -> {
                });
                break;

            case R.id.tv_create:
                createComb();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_comb_mgnt);

        Intent intent = getIntent();
        if (null != intent) {
            // A missing SelectWhoModel is replaced by an empty one so saveSelection has a model to
            // fill; paramsModel comes from the caller, as both start methods supply it.
            selectWhoModel = (SelectWhoModel) intent.getExtras().getSerializable("selectWhoModel");
            if (null == selectWhoModel) {
                selectWhoModel = new SelectWhoModel();
            }
            paramsModel = (SelectWhoWidget.SelectWhoConfig) intent.getExtras().getSerializable("paramsModel");
            setTitleText(paramsModel.getTitle());
            // The question icon carries a dot until the tip for this function type has been read.
            setRightImageWithDot(R.drawable.ic_question_white,
                    0, GroupCombMgntActivity.this,
                    !ShareTips.isQuestionRead(paramsModel.getFuncType()));
        }

        // The views must exist before loadCombs fills the adapter and sets their visibility.
        initViews();
        loadCombs();
    }

    @Override
    public void onDestroy() {
        EventReporter.reportEventLabel(this, EventLabels.ShareEventNames.shareEventName(1), "key_click", "选择群分组_退出页面");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Acts only while no groups were known: it refreshes, and if groups exist now it tells the
        // user they can create a combination.
        if(noGroups) {
            refreshViews();
            if (!noGroups) {
                ToastUtils.showTextToast("现在可以新建群组了");
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets the activity window's alpha, 0.8 while the popup is open and 1.0 once it closes, with
     * dimming behind enabled.
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * The adapter calls this after it has flipped the item's selected flag; the flag is mirrored
     * into selectedIds so it lasts across reloads on this screen.
     */
    @Override
    public void onClick2(GroupCombModel item, View view) {
        if (item.isSelected()) {
            selectedIds.add(item.getSid());
        } else {
            selectedIds.remove(item.getSid());
        }
    }

}
