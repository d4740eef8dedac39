/*
 * Chooses who an invite run with function type 421 is aimed at. initViews loads the stored
 * GroupInviteParam and writes fixed values into its selection model. It then builds a layout for
 * the resulting limit scope: a single fragment in ll_container for scopes 11, 12 and 13, or tabs
 * over a ViewPager otherwise. The fragments call back through PermissionCallbacks, and
 * onPermissionsDenied runs buildAndSendInvite. That method copies the chosen names from the
 * matching fragment into a new SelectWhoModel, stores it on inviteParam and starts the function.
 * applyUsageLimit writes the maximum count, saves the parameters and passes them to
 * FunctionHelper.
 */
package com.belnetia.wsapp.ui.activity.group;

import androidx.fragment.app.FragmentTransaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.util.DeviceUtils;
import app.engine.FunctionHelper;
import app.ui.adapter.TabPagerAdapter;
import app.ui.callback.PermissionCallbacks;
import app.ui.fragment.FriendSelectFragment;
import app.ui.fragment.FriendSignSelectFragment;
import app.ui.fragment.SendToWhoFragment;
import app.picker.ToastUtils;

import com.google.android.material.tabs.TabLayout;
import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.CodeException;
import com.belnetia.pluginbase.model.GroupInviteParam;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.widget.SelectWhoWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自动邀请入群activity
 */

public class GroupInviteActivity extends BaseFuncActivity implements View.OnClickListener, PermissionCallbacks {

    /**
     * Used as the log tag and returned by getTag.
     */
    private static final String TAG = GroupInviteActivity.class.getSimpleName();
    /**
     * Tab titles when displayMode is 21. Index 0 titles the label tab and index 1 the group tab.
     */
    public static final String[] FORWARD_TYPES = {"\u8f6c\u53d1\u7ed9\u597d\u53cb", "\u8f6c\u53d1\u7ed9\u7fa4\u804a"};
    /**
     * Tab titles when displayMode is 22, in the same order as FORWARD_TYPES.
     */
    public static final String[] SEND_TYPES = {"\u53d1\u9001\u7ed9\u597d\u53cb", "\u53d1\u9001\u7ed9\u7fa4\u804a"};
    /**
     * Function that is started, and the type set on a freshly created parameter object.
     */
    private final int funcType = 421;
    /**
     * Only the fragments for the current scope are created: friendFragment in scope 13,
     * signFragment in scopes 10 and 11, groupFragment in scopes 10 and 12. buildAndSendInvite
     * checks each one for null before using it.
     */
    public FriendSelectFragment friendFragment;
    public FriendSignSelectFragment signFragment;
    public SendToWhoFragment groupFragment;
    private LinearLayout containerLayout;
    private TextView titleView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    // 6: 第一个tab（好友），7: 第二个tab（群聊）
    private int selectType = 6;
    // 21: 转发，22: 发送
    private int displayMode = 21;
    /**
     * Copied from the model at init, then overwritten by the chosen fragment's getToWho when
     * sending.
     */
    private int toWho;
    private GroupInviteParam inviteParam;
    // 10: 标签和群聊，11: 仅标签，12: 仅群聊，13: 仅好友
    private int limitScope = 10;
    /**
     * Holds the parameter's model as loaded at init. buildAndSendInvite builds its own local model
     * of the same name, and that local model replaces the stored one.
     */
    private SelectWhoModel selectWhoModel;
    /**
     * Built for funcType; it supplies the title and is passed to every fragment.
     */
    private SelectWhoWidget.SelectWhoConfig selectWhoConfig;

    public static String getTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The pages are built from the saved parameters on every create, so the system's copies
        // of them, which lack that state, are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_group_invite);
        initViews();
    }

    @Override
    public void setupToolbar() {
        setLeftImage(R.drawable.btn_back, 0, this);
    }

    private void initViews() {
        // A null result means nothing is stored yet, so a new parameter object tagged with
        // funcType is used.
        inviteParam = GroupInviteParam.get(this);
        if (inviteParam == null) {
            inviteParam = new GroupInviteParam();
            inviteParam.setFuncType(funcType);
        }
        selectWhoConfig = new SelectWhoWidget.SelectWhoConfig(funcType);

        // These writes happen on every create, so a previously stored display mode, scope, select
        // type or toWho does not choose the layout. Given these values, the scope-11 branch below
        // is the one taken.
        inviteParam.getSelectWhoModel().setDisplayMode(22);
        inviteParam.getSelectWhoModel().setLimitScope(11);
        inviteParam.getSelectWhoModel().setSelectType(6);
        inviteParam.getSelectWhoModel().setToWho(2);

        // The fields mirror the model so that the page listener and buildAndSendInvite can change
        // them without touching the stored model.
        selectWhoModel = inviteParam.getSelectWhoModel();
        selectType = selectWhoModel.getSelectType();
        toWho = selectWhoModel.getToWho();
        displayMode = selectWhoModel.getDisplayMode();
        limitScope = selectWhoModel.getLimitScope();
        setTitleText(selectWhoConfig.getTitle());
        containerLayout = findViewById(R.id.ll_container);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);

        // Scope 11 hides the tabs and pager and adds the label fragment straight into the
        // container.
        if (limitScope == 11) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            FragmentTransaction signTransaction = getSupportFragmentManager().beginTransaction();
            signFragment = FriendSignSelectFragment.newInstance(this, selectWhoModel, selectWhoConfig, this);
            // The mode rows of the label fragment are hidden, here and in the tabbed layout.
            signFragment.setShowAll(false);
            signTransaction.add(R.id.ll_container, signFragment);
            signTransaction.commit();
        } else if (limitScope == 13) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            FragmentTransaction friendTransaction = getSupportFragmentManager().beginTransaction();
            friendFragment = FriendSelectFragment.newInstance(this, selectWhoModel, selectWhoConfig, this);
            friendTransaction.add(R.id.ll_container, friendFragment);
            friendTransaction.commit();
        } else if (limitScope == 12) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            FragmentTransaction groupTransaction = getSupportFragmentManager().beginTransaction();
            groupFragment = SendToWhoFragment.newInstance(this, selectWhoModel, selectWhoConfig, this);
            groupTransaction.add(R.id.ll_container, groupFragment);
            groupTransaction.commit();
        } else {
            // Titles follow the display mode: 21 uses FORWARD_TYPES and 22 uses SEND_TYPES.
            String[] tabs = new String[0];
            if (displayMode == 21) {
                tabs = FORWARD_TYPES;
            } else if (displayMode == 22) {
                tabs = SEND_TYPES;
            }
            // 添加tab
            List<Fragment> fragments = new ArrayList<>();
            TabLayout.Tab signTab = null, groupTab = null;
            // Scope 10 adds both tabs, label first, so page 0 is the label fragment and page 1 the
            // group fragment. Any other unmatched scope adds neither.
            if (limitScope == 10 ||
                    limitScope == 11) {
                signTab = tabLayout.newTab().setText(tabs[0]);
                tabLayout.addTab(signTab);
                signFragment = FriendSignSelectFragment.newInstance(this, selectWhoModel, selectWhoConfig, this);
                signFragment.setShowAll(false);
                fragments.add(signFragment);
            }

            if (limitScope == 10 ||
                    limitScope == 12) {
                groupTab = tabLayout.newTab().setText(tabs[1]);
                tabLayout.addTab(groupTab);
                groupFragment = SendToWhoFragment.newInstance(this, selectWhoModel, selectWhoConfig, this);
                fragments.add(groupFragment);
            }

            // Only a lone tab gets setTabLabelVisibility(0). With both tabs, or with none, the
            // labels are left as they are.
            if (signTab == null && groupTab != null) {
                groupTab.setTabLabelVisibility(0);
            } else if (signTab != null && groupTab == null) {
                signTab.setTabLabelVisibility(0);
            }

            // Only logs; the selected type is tracked by the page listener below instead.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    ALog.i(TAG, "onTabSelected:" + tab.getText());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }
            });


            tabLayout.setupWithViewPager(viewPager);
            // The adapter gets the fragments in the order the tabs were added, with the whole
            // title array.
            TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, Arrays.asList(tabs));
            viewPager.setAdapter(tabPagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    ALog.i(TAG, "select page:" + position);
                    if (position == 0) {
                        selectType = 6;
                    } else {
                        selectType = 7;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // In scope 10, a stored select type other than 6 opens page 1. For example, type 7
            // opens the group tab; every other case opens page 0.
            int selectIndex = 0;
            if (limitScope == 10
                    && selectWhoModel.getSelectType() != 6) {
                selectIndex = 1;
            }
            viewPager.setCurrentItem(selectIndex);
        }
    }


    /**
     * Collects recipients from the fragment matching the current scope and type, and rejects an
     * empty selection with a toast. The selection is stored on inviteParam; the final start gate
     * reads it: unless its toWho is 1, at least one white or black label must be present.
     */
    private void buildAndSendInvite() {
        // A fresh model is filled from the fields, so only the branch taken below contributes
        // recipient lists.
        SelectWhoModel selectWhoModel = new SelectWhoModel();
        selectWhoModel.setDisplayMode(displayMode);
        selectWhoModel.setLimitScope(limitScope);
        selectWhoModel.setSelectType(selectType);
        List<String> selectFriendList = new ArrayList<>();
        List<String> signList = new ArrayList<>();
        List<String> blackList;
        List<String> groupList = new ArrayList<>();
        // Each branch needs a matching scope or type and a non-null fragment. When none matches,
        // the model carries only the modes and toWho.
        if (limitScope == 13
                && selectType == 6
                && friendFragment != null) {
            toWho = friendFragment.getToWho();
            selectFriendList = friendFragment.getWhiteFriendNames();
            // An empty friend list is rejected only when toWho is 2; other values go on with an
            // empty list.
            if (toWho == 2 &&
                    selectFriendList.size() == 0) {
                ToastUtils.showTextToast("\u4f60\u8fd8\u672a\u9009\u62e9\u597d\u53cb");
                return;
            }
            selectWhoModel.setFriendList(selectFriendList);
        } else if (limitScope == 11 &&
                selectType == 6
                && signFragment != null) {
            // Both white and black labels are kept, but the empty check looks only at the white
            // list, and only when toWho is 2.
            toWho = signFragment.getToWho();
            signList = signFragment.getWhiteSigns();
            blackList = signFragment.getBlackSigns();
            if (toWho == 2 &&
                    signList.size() == 0) {
                ToastUtils.showTextToast("\u8bf7\u9009\u62e9\u9080\u8bf7\u7684\u6807\u7b7e");
                return;
            }
            selectWhoModel.setWhiteFriendSignList(signList);
            selectWhoModel.setBlackFriendSignList(blackList);
        } else if (selectType == 7
                && groupFragment != null) {
            toWho = groupFragment.getToWho();
            groupList = groupFragment.getSelectedGroupNames();
            // toWho 2 and 4 each require at least one group name, with different toasts.
            if (toWho == 2) {
                if (groupList.size() == 0) {
                    ToastUtils.showTextToast("\u8bf7\u9009\u62e9\u9700\u8981\u53d1\u9001\u7684\u7fa4\u804a");
                    return;
                }
            }
            if (toWho == 4) {
                if (groupList.size() == 0) {
                    ToastUtils.showTextToast("\u8bf7\u9009\u62e9\u901a\u8baf\u5f55\u7fa4\u804a");
                    return;
                }
            }
            selectWhoModel.setWhiteGroupList(groupList);
        }
        selectWhoModel.setToWho(toWho);
        // The built selection replaces the stored one, so the check below and the run use it.
        inviteParam.setSelectWhoModel(selectWhoModel);
        // The event is tracked before the final label check, so attempts rejected there are
        // counted too.
        trackEvent("GroupInviteExtraActivity_send");
        List<String> signNames = inviteParam.getSelectWhoModel().getWhiteFriendSignList();
        List<String> blackSigns = inviteParam.getSelectWhoModel().getBlackFriendSignList();
        // For example, a label selection with toWho 2 and white labels [a] starts the function.
        // toWho 3 with both label lists empty only shows a toast.
        if (inviteParam.getSelectWhoModel().getToWho() != 1 &&
                signNames.isEmpty() &&
                blackSigns.isEmpty()) {
            ToastUtils.showTextToast("\u8bf7\u9009\u62e9\u9700\u8981\u9080\u8bf7\u7684\u6807\u7b7e");
        } else {
            startFunction(funcType);
        }

    }

    /**
     * Started for a result with request code 10_000, which the caller's onActivityResult receives.
     */
    public static void launch(Activity context) {
        Intent intent = new Intent(context, GroupInviteActivity.class);
        context.startActivityForResult(intent, 10_000);
    }

    @Override
    public void onClick(View v) {
        // Repeat clicks flagged by DeviceUtils.isFastClick are ignored.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        // Only the back image is handled here; sending is triggered from the fragment callback
        // instead.
        switch (v.getId()) {
            case R.id.leftImg:
                finish();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int selectType, List<String> whiteList) {
        // Fragments report through this callback. It records their select type before sending, and
        // whiteList is not read.
        this.selectType = selectType;
        buildAndSendInvite();
    }

    @Override
    public void applyUsageLimit(int vipLevel, int hisVip, int funcType, int maxCount) {
        // maxCount is stored as given. A CodeException from saving or handing over the parameters
        // becomes a toast.
        inviteParam.setMaxCount(maxCount);
        try {
            inviteParam.save(this);
            FunctionHelper.setParams2(this, inviteParam);
        } catch (CodeException e) {
            ToastUtils.showTextToast("\u53c2\u6570\u5f02\u5e38\uff0cmessage=" + e.getMessage());
        }
    }
}
