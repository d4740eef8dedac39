/*
 * Handles a contacts screen opened from CameraActivity with a period and a prefix, showing two
 * contact-list tabs in a ViewPager. loadContactsFinish stores the contacts it receives and then
 * calls the inherited startFunction. The applyUsageLimit override, for function code 12, packs the
 * stored contacts, the saved message and sex settings, and the period and prefix into an
 * AddFanParam, and passes it to FunctionHelper.setParams2. Period and prefix are read once in
 * onCreate and kept in fields for that step. On resume, the pager's fragments are told to restart
 * their threads under two conditions: FunctionHelper.isForeground2 is false and
 * SettingsStore.isBatchAddAdded is true.
 */
package com.belnetia.wsapp.ui.activity.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belnetia.pluginbase.model.AddFanParam;
import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.pluginbase.model.WeChatContactModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.activity.ConfirmMsgSettingActivity;
import com.belnetia.wsapp.ui.widget.NoScrollViewPager;

import app.config.SettingsStore;
import app.util.TrialUtils;
import app.engine.FunctionHelper;
import app.splash.TrialStore;
import app.contacts.friends.FriendsListFragment;
import app.contacts.friends.FriendsPagerAdapter;
import app.config2.EventReporter;
import app.picker.ToastUtils;
import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class FriendsListActivity extends BaseFuncActivity implements View.OnClickListener {

    private FriendsListActivity activity;
    /**
     * Starts empty and is replaced wholesale by loadContactsFinish. applyUsageLimit reads
     * whichever list is current, so an empty list yields a maxCount of 0.
     */
    private List<WeChatContactModel> contacts = new ArrayList<>();
    public FriendsPagerAdapter pagerAdapter;
    private NoScrollViewPager viewPager;
    private int period;
    private String prefix;

    /**
     * Returns no result. startForResult instead uses REQUEST_CAMERA, so an OK return makes
     * CameraActivity restart its camera permission flow.
     */
    public static void start(Context activity, int period, String prefix) {
        Intent intent = new Intent(activity, FriendsListActivity.class);
        intent.putExtra("period", period);
        intent.putExtra("prefix", prefix);
        activity.startActivity(intent);
    }

    public static void startForResult(Activity activity, int period, String prefix) {
        Intent intent = new Intent(activity, FriendsListActivity.class);
        intent.putExtra("period", period);
        intent.putExtra("prefix", prefix);
        activity.startActivityForResult(intent, CameraActivity.REQUEST_CAMERA);
    }

    @Override
    public void setupToolbar() {
        setTitleText(getString(R.string.contacts));
        setLeftImage(R.drawable.btn_back, 0, this);
        setRightText(R.color.white, getString(R.string.setting), 0, this);
    }

    @Override
    public void applyUsageLimit(int vipLevel, int hisVip, int funcType, int maxCount) {
        // Other function codes are ignored.
        if (funcType == 12) {
            // permCount is -1 when VipDataRect reports no limit, and otherwise the remaining trial
            // count. It is only reported and does not reach the parameters.
            int permCount = VipDataRect.useNoLimit(vipLevel, hisVip, funcType) ? -1 : TrialUtils.getRemainingTrialCount(funcType, vipLevel, TrialStore.getUsedCount(this, funcType));
            EventReporter.reportMessageEvent("new_paf_params", SettingsStore.getRequestMsg(this, funcType), permCount, SettingsStore.getAddTypeAt(this, 12));
            // 勾选的号码连同验证消息、性别、间隔和备注前缀交给插件，数量不超过剩余次数
            AddFanParam fanParam = PrefsHelper.getRunParamOfClass(this, funcType, AddFanParam.class);
            // A saved parameter object is reused, so fields not set below keep their stored
            // values. A new object only gets its function type.
            if (fanParam == null) {
                fanParam = new AddFanParam();
                fanParam.setFuncType(funcType);
            }
            fanParam.setMessage(SettingsStore.getRequestMsg(this, funcType));
            fanParam.setSex(SettingsStore.getAddTypeAt(this, funcType));
            fanParam.setPeriod(period);
            fanParam.setPrefix(prefix);
            fanParam.setWeChatContactModelList(contacts);
            // Example: 30 contacts with a maxCount of 10 gives 10, while 5 contacts with a
            // maxCount of 20 gives 5.
            fanParam.setMaxCount(Math.min(contacts.size(), maxCount));
            try {
                FunctionHelper.setParams2(this, fanParam);
            } catch (Exception e) {
                ToastUtils.showTextToast("参数异常，message=" + e.getMessage());
            }
        }
    }

    public void loadContactsFinish(int type, List<WeChatContactModel> contacts) {
        // The list is replaced before startFunction runs, so later parameter building sees the new
        // contacts.
        this.contacts = contacts;
        startFunction(type);
    }

    private View createTabView(String str, int tabs_selector) {
        View tabView = null;

        tabView = LayoutInflater.from(activity).inflate(R.layout.tab_fans_view, null);

        TextView tabText = (TextView) tabView.findViewById(R.id.tabtext);
        tabText.setText(str);

        ImageView imgTab = (ImageView) tabView.findViewById(R.id.tabicon);
        // -1 hides the icon. Both tabs built in initViewPager pass -1.
        if (tabs_selector == -1) {
            imgTab.setVisibility(View.GONE);
        } else {
            imgTab.setImageResource(tabs_selector);
        }

        return tabView;
    }

    private void initViewPager() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        viewPager.setNoScroll(false);
        pagerAdapter = new FriendsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit of 2 keeps both tab pages alive while the user switches between them.
        viewPager.setOffscreenPageLimit(2);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        // setupWithViewPager has just built the tabs from the adapter, so custom views can only be
        // attached after it. The code expects at least two titles.
        tabLayout.getTabAt(0).setCustomView(createTabView(pagerAdapter.titles[0], -1));
        tabLayout.getTabAt(1).setCustomView(createTabView(pagerAdapter.titles[1], -1));

        tabLayout.getTabAt(0).getCustomView().setSelected(true);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reports the title of every newly selected page.
                EventReporter.reportPafContactsPage(pagerAdapter.titles[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftImg:
                FriendsListActivity.this.finish();
                break;
            case R.id.rightText:
                EventReporter.reportPafContactsPage(getString(R.string.setting));
                ConfirmMsgSettingActivity.start4(this, 12);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_list);
        activity = this;
        // period defaults to 0 when the extra is absent, and prefix is then null.
        period = getIntent().getIntExtra("period", 0);
        prefix = getIntent().getStringExtra("prefix");

        initViewPager();
    }

    @Override
    public void onResume() {
        // This runs before super.onResume and visits every adapter page that is a
        // FriendsListFragment.
        if (!FunctionHelper.isForeground2() && SettingsStore.isBatchAddAdded(this)) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                if (pagerAdapter.getItem(i) instanceof FriendsListFragment) {
                    ((FriendsListFragment) pagerAdapter.getItem(i)).initThreads();
                }
            }
        }
        super.onResume();
    }
}
