/*
 * Lets the user choose who a forward or send goes to (friends by tag, single friends, or group
 * chats) and hands the choice back to the caller as a SelectWhoModel. A caller starts it with
 * start7, passing the current model and a config; onCreate copies the selection fields out of that
 * model before initViews reads the scope and display mode to show either one fragment alone or
 * tagged and group pages in a ViewPager. Page changes update selectType, and sendResult uses
 * selectType and limitScope to choose which fragment's selection to read, check and return. The
 * fragments receive this activity as their PermissionCallbacks.
 */
package com.belnetia.wsapp.ui.activity;

import androidx.fragment.app.FragmentTransaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.widget.SelectWhoWidget;

import app.util.DeviceUtils;
import app.ui.adapter.TabPagerAdapter;
import app.ui.callback.PermissionCallbacks;
import app.ui.fragment.FriendSelectFragment;
import app.ui.fragment.FriendSignSelectFragment;
import app.ui.fragment.SendToWhoFragment;
import app.picker.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ToWhoActivity extends BaseActivity implements OnClickListener, PermissionCallbacks {

    /**
     * Log tag shared with the anonymous listeners through getTag.
     */
    private static final String TAG = ToWhoActivity.class.getSimpleName();
    private LinearLayout container;
    private ViewPager viewPager;
    /**
     * Only fragments created by initViews for the current scope are non-null, which is why
     * sendResult checks each before reading it.
     */
    public FriendSignSelectFragment tagFragment;
    public FriendSelectFragment friendFragment;
    public SendToWhoFragment groupFragment;
    private TabLayout tabLayout;
    private TextView titleView;
    // 6: 第一页（好友/标签），7: 第二页（群聊）
    private int selectType = SelectWhoModel.SelectFriend;
    /**
     * Starts as the incoming model's value and is replaced by the chosen fragment's value in
     * sendResult; when no branch there applies, the incoming value is returned unchanged.
     */
    private int toWho;
    /**
     * Index 0 labels the friend/tag tab and index 1 the group tab, matching the page order built
     * in initViews.
     */
    public static final String[] FORWARD_TITLES = {"转发给好友", "转发给群聊"};
    public static final String[] SEND_TITLES = {"发送给好友", "发送给群聊"};
    private SelectWhoModel selectWhoModel;
    // 21: 转发，22: 发送
    private int displayMode = SelectWhoModel.Display_Mode_Transmit;
    // 10: 全部，11: 标签，12: 群聊，13: 好友
    private int limitScope = SelectWhoModel.Limit_Scope_All;
    private SelectWhoWidget.SelectWhoConfig paramsModel;

    public static String getTag() {
        return TAG;
    }

    /**
     * Static setter the page listener uses to update selectType; it returns the value it was
     * given.
     */
    public static int setSelectType(ToWhoActivity activity, int selectType) {
        activity.selectType = selectType;
        return selectType;
    }

    /**
     * Must run after onCreate has copied limitScope, displayMode and the models, since every
     * branch reads them.
     */
    private void initViews() {
        container = (LinearLayout) this.findViewById(R.id.ll_container);
        viewPager = (ViewPager) this.findViewById(R.id.view_pager);
        tabLayout = (TabLayout) this.findViewById(R.id.tab_layout);
        // Each single-scope case hides the tabs and pager and adds its one fragment straight into
        // ll_container, so no page listener exists and selectType keeps the value copied from the
        // intent.
        if (limitScope == SelectWhoModel.Limit_Scope_Friend_Sign) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            tagFragment = FriendSignSelectFragment.newInstance(this, this.selectWhoModel, this.paramsModel, this);
            transaction.add(R.id.ll_container, tagFragment);
            transaction.commit();
        } else if (limitScope == SelectWhoModel.Limit_Scope_Friend_List) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            friendFragment = FriendSelectFragment.newInstance(this, this.selectWhoModel, this.paramsModel, this);
            transaction.add(R.id.ll_container, friendFragment);
            transaction.commit();
        } else if (limitScope == SelectWhoModel.Limit_Scope_Group) {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            groupFragment = SendToWhoFragment.newInstance(this, this.selectWhoModel, this.paramsModel, this);
            transaction.add(R.id.ll_container, groupFragment);
            transaction.commit();
        } else {
            // Titles follow the display mode: forward wording for Transmit, send wording for Send.
            String[] titles = null;
            if (displayMode == SelectWhoModel.Display_Mode_Transmit) {
                titles = FORWARD_TITLES;
            } else if (displayMode == SelectWhoModel.Display_Mode_Send) {
                titles = SEND_TITLES;
            } else {
                titles = new String[0];
            }
            TabLayout.Tab groupTab = null;
            TabLayout.Tab tagTab = null;
            List<Fragment> fragments = new ArrayList<>();
            // The tag page is added before the group page, so page 0 is friends and page 1 is
            // groups, the order onPageSelected relies on.
            if (limitScope == SelectWhoModel.Limit_Scope_All || limitScope == SelectWhoModel.Limit_Scope_Friend_Sign) {
                tagTab = tabLayout.newTab().setText(titles[0]);
                tabLayout.addTab(tagTab);
                tagFragment = FriendSignSelectFragment.newInstance(this, this.selectWhoModel, this.paramsModel, this);
                fragments.add(tagFragment);
            }
            if (limitScope == SelectWhoModel.Limit_Scope_All || limitScope == SelectWhoModel.Limit_Scope_Group) {
                groupTab = tabLayout.newTab().setText(titles[1]);
                tabLayout.addTab(groupTab);
                groupFragment = SendToWhoFragment.newInstance(this, this.selectWhoModel, this.paramsModel, this);
                fragments.add(groupFragment);
            }
            // When only one of the two tabs exists, the label-visibility mode is set on that lone
            // tab.
            if (tagTab == null && groupTab != null) {
                groupTab.setTabLabelVisibility(0);
            } else if (tagTab != null && groupTab == null) {
                tagTab.setTabLabelVisibility(0);
            }
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    ALog.i(ToWhoActivity.getTag(), "onTabSelected:" + tab.getText());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }
            });
            // The adapter gets the fragment list and the title list, and the tabs are tied to the
            // pager so swiping and tab taps stay in step.
            tabLayout.setupWithViewPager(viewPager);
            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, Arrays.asList(titles));
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    ALog.i(ToWhoActivity.getTag(), "select page:" + position);
                    // Page 0 maps to SelectFriend; any other page maps to SelectGroup.
                    if (position == 0) {
                        ToWhoActivity.setSelectType(ToWhoActivity.this, SelectWhoModel.SelectFriend);
                    } else {
                        ToWhoActivity.setSelectType(ToWhoActivity.this, SelectWhoModel.SelectGroup);
                    }

                }

            });
            // In the all-scope case the opening page follows the incoming select type: for example
            // a model carrying SelectGroup (7) opens on page 1, while SelectFriend (6) stays on
            // page 0.
            int currentPage = 0;
            if (limitScope == SelectWhoModel.Limit_Scope_All
                    && selectWhoModel.getSelectType() != SelectWhoModel.SelectFriend) {//当前用户两个都选择 当前选择的到哪来的 有这个来选择当前的tab
                currentPage = 1;
            }
            viewPager.setCurrentItem(currentPage);

        }

    }

    /**
     * Builds a fresh model from displayMode, limitScope and selectType, then copies one fragment's
     * selection into it. The branch order matters: friend list scope first, then tags (tag or all
     * scope with SelectFriend), then groups (SelectGroup or all scope). With all scope and
     * SelectGroup, for example, the first two branches fail on selectType and the group branch is
     * used. Each check that fails shows a toast and returns without finishing, so the user stays
     * on the screen.
     */
    private void sendResult() {
        Intent intent = new Intent();
        SelectWhoModel model = new SelectWhoModel();
        model.setDisplayMode(displayMode);
        model.setLimitScope(limitScope);
        model.setSelectType(selectType);
        if (limitScope == SelectWhoModel.Limit_Scope_Friend_List && selectType == SelectWhoModel.SelectFriend
                && friendFragment != null) {
            toWho = friendFragment.getToWho();
            List<String> mWhiteFriendList = friendFragment.getWhiteFriendNames();
            if (toWho == SelectWhoModel.ToPart
                    && mWhiteFriendList.size() == 0) {
                ToastUtils.showTextToast("你还未选择好友");
                return;
            }
            model.setFriendList(mWhiteFriendList);
        } else if ((limitScope == SelectWhoModel.Limit_Scope_Friend_Sign || limitScope == SelectWhoModel.Limit_Scope_All)
                && selectType == SelectWhoModel.SelectFriend && tagFragment != null) {
            // For tags, ToPart needs at least one white or black tag; either list alone is enough.
            toWho = tagFragment.getToWho();
            List<String> mWhiteFriendSignList = tagFragment.getWhiteSigns();
            List<String> mBlackFriendSignList = tagFragment.getBlackSigns();
            if (toWho == SelectWhoModel.ToPart
                    && mWhiteFriendSignList.size() == 0
                    && mBlackFriendSignList.size() == 0) {
                ToastUtils.showTextToast("你还未选择标签");
                return;
            }
            model.setWhiteFriendSignList(mWhiteFriendSignList);
            model.setBlackFriendSignList(mBlackFriendSignList);
        } else if (selectType == SelectWhoModel.SelectGroup
                || limitScope == SelectWhoModel.Limit_Scope_All) {
            if (groupFragment != null) {
                toWho = groupFragment.getToWho();
                List<String> mWhiteGroupList = groupFragment.getSelectedGroupNames();
                if (toWho == SelectWhoModel.ToPart
                        && mWhiteGroupList.size() == 0) {
                    ToastUtils.showTextToast("请选择需要发送的群聊");
                    return;
                }
                // Both the ToPart and ToAddressGroup modes require at least one selected group.
                if (toWho == SelectWhoModel.ToAddressGroup
                        && mWhiteGroupList.size() == 0) {
                    ToastUtils.showTextToast("请选择通讯录群聊");
                    return;
                }
                model.setWhiteGroupList(mWhiteGroupList);
            }
        }
        model.setToWho(toWho);
        // The result uses the same extra key as the input, so callers read it back under
        // "selectWhoModel".
        intent.putExtra("selectWhoModel", model);
        // Result code 100001 is the code callers receive with the selection; the screen closes
        // right after.
        setResult(100001, intent); // 设置处理结果
        finish();
    }

    /**
     * A missing model in the extras becomes a default SelectWhoModel. The selection fields and
     * title come from the extras before initViews builds the pages.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The pages are built from the intent on every create, so the system's copies of them,
        // which lack that state, are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_to_who);
        Intent intent = getIntent();
        if (intent != null) {
            selectWhoModel = (SelectWhoModel) intent.getExtras().getSerializable("selectWhoModel");
            if (selectWhoModel == null) {
                selectWhoModel = new SelectWhoModel();
            }
            paramsModel = (SelectWhoWidget.SelectWhoConfig) intent.getExtras().getSerializable("paramsModel");
            this.selectType = selectWhoModel.getSelectType();
            this.toWho = selectWhoModel.getToWho();
            this.displayMode = selectWhoModel.getDisplayMode();
            this.limitScope = selectWhoModel.getLimitScope();
            this.setTitleText(paramsModel.getTitle());
        }
        this.initViews();
    }

    /**
     * Starts the picker with request code 10000; the caller's onActivityResult gets result code
     * 100001 and the model under "selectWhoModel".
     */
    public static void start7(Activity activity, SelectWhoModel model, SelectWhoWidget.SelectWhoConfig params) {
        Intent intent = new Intent(activity, ToWhoActivity.class);
        intent.putExtra("selectWhoModel", model);
        intent.putExtra("paramsModel", params);
        activity.startActivityForResult(intent, 10000);
    }

    /**
     * The back image uses this activity as its listener, so taps reach onClick under the leftImg
     * id.
     */
    @Override
    public void setupToolbar() {
        this.setLeftImage(R.drawable.btn_back, 0, this);
    }

    /**
     * Takes the select type reported by the fragment and then builds the result from the
     * fragments' current selections through sendResult.
     */
    @Override
    public void onPermissionsDenied(int selectType, List<String> whiteList) {
        this.selectType = selectType;
        sendResult();
    }

    /**
     * Repeated quick taps are dropped. The save button records a tracking event. Back finishes
     * without calling setResult, so the caller gets RESULT_CANCELED and no model.
     */
    @Override
    public void onClick(View v) {
        if (DeviceUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.bt_save:
                trackEvent("SendToWho_send");
                break;
            case R.id.leftImg:
                this.finish();
                break;
        }
    }

}
