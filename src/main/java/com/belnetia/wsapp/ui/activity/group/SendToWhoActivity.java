/*
 * Lets the user pick recipients on two pages, friends and groups, and starts the send. onCreate
 * reads message, type, path, paths and period from the intent and builds a ViewPager whose two
 * fragments share one SelectWhoModel and config. Switching pages rewrites targetType and funcType:
 * 6 and 80 for page 0, 7 and 90 otherwise. The save button calls sendSelectedFriend, which passes
 * either the friend fragment's validation code or the current funcType to startFunction. The
 * applyUsageLimit callback dispatches by the funcType it receives, giving the message, period and
 * extraFlag to the friend fragment for 80 or the group fragment for 90.
 */
package com.belnetia.wsapp.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.util.DeviceUtils;
import app.ui.adapter.TabPagerAdapter;
import app.ui.fragment.FriendSignSelectFragment;
import app.ui.fragment.SendToWhoFragment;

import com.google.android.material.tabs.TabLayout;
import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.functions.FuncMsgCallback;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.widget.SelectWhoWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class SendToWhoActivity extends BaseFuncActivity implements View.OnClickListener, FuncMsgCallback {
    private static final String TAG = SendToWhoActivity.class.getSimpleName();
    private int funcType;
    private String message;
    private String path;
    private int period = 0;
    /**
     * Passed unchanged as the last argument to both fragment send calls.
     */
    private int extraFlag = 1;
    /**
     * 6 matches page 0, the friends page, which the pager shows first; onPageSelected keeps it in
     * step afterwards.
     */
    private int targetType = 6;

    private int whoType;
    private List<String> paths;

    private List<String> selectedFriends = new ArrayList<>();
    private List<String> selectedGroups = new ArrayList<>();
    public FriendSignSelectFragment friendFragment;
    public SendToWhoFragment groupFragment;
    private int pageIndex = 1;
    private List<String> friendPaths = new ArrayList<>();
    private List<String> groupPaths = new ArrayList<>();
    private List<String> pendingItems = new ArrayList<>();
    /**
     * The titles feed both the tab labels and the pager adapter, so index 0 is the friends page
     * and index 1 the groups page.
     */
    public static final String[] TAB_TITLES = new String[]{"转发给好友", "转发给群聊"};
    private ViewPager viewPager;
    private TabLayout tabLayout;
    public static String getLogTag() {
        return TAG;
    }

    private TextView titleText2;

    /**
     * Like setFuncType, returns the value it stores.
     */
    public static int setTargetType(SendToWhoActivity activity, int targetType) {
        activity.targetType = targetType;
        return targetType;
    }

    public static int setFuncType(SendToWhoActivity activity, int funcType) {
        activity.funcType = funcType;
        return funcType;
    }

    private void setupViewPager() {
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(TAB_TITLES[0]));
        tabLayout.addTab(tabLayout.newTab().setText(TAB_TITLES[1]));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ALog.i(getLogTag(), "onTabSelected:" + tab.getText());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        // Links the tab strip to the pager, so tapping a tab changes the page and fires
        // onPageSelected.
        tabLayout.setupWithViewPager(viewPager);

        List<Fragment> fragments = new ArrayList<>();
        SelectWhoModel selectWhoModel = new SelectWhoModel();
        SelectWhoWidget.SelectWhoConfig config = new SelectWhoWidget.SelectWhoConfig(funcType);
        // Both fragments receive the same model and config instances. Their permission callbacks
        // are empty lambdas, so permission results are ignored.
        friendFragment = FriendSignSelectFragment.newInstance(this, selectWhoModel, config, (requestCode, perms) -> { });
        groupFragment = SendToWhoFragment.newInstance(this, selectWhoModel, config, (requestCode, perms) -> { });
        fragments.add(friendFragment);
        fragments.add(groupFragment);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, Arrays.asList(TAB_TITLES));
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Only position 0 maps to 6/80; any other position maps to 7/90. Until the first page
            // change, funcType keeps the intent's value, so a fresh screen does not necessarily
            // hold 80.
            @Override
            public void onPageSelected(int position) {
                ALog.i(getLogTag(), "select page:" + position);
                switch (position) {
                    case 0:
                        targetType = 6;
                        funcType = 80;
                        break;
                    default:
                        targetType = 7;
                        funcType = 90;
                        break;
                }
            }
        });
    }

    /**
     * Differs from startWithPaths only in sending one path instead of a list. onCreate reads both
     * keys, and the key not sent comes back null.
     */
    public static void startWithPath(Context aty, int funcType, String path,String message, int period) {
        Intent intent = new Intent(aty, SendToWhoActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("type", funcType);
        intent.putExtra("period", period);
        intent.putExtra("path", path);
        aty.startActivity(intent);
    }

    public static void startWithPaths(Context aty, int funcType, ArrayList<String> paths, String message, int period) {
        Intent intent = new Intent(aty, SendToWhoActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("type", funcType);
        intent.putExtra("period", period);
        intent.putStringArrayListExtra("paths", paths);
        aty.startActivity(intent);
    }

    public static void start(Context aty, int funcType) {
        Intent intent = new Intent(aty, SendToWhoActivity.class);
        intent.putExtra("type", funcType);
        aty.startActivity(intent);
    }

    @Override
    public void setupToolbar() {
        setTitleText("转发给谁");
        setLeftImage(R.drawable.btn_back, 0, this);
        setRightImage(0, View.GONE, null);
    }

    /**
     * Returns its argument unchanged.
     */
    @Override
    public String getSendMsg(String filePath) {
        return filePath;
    }

    /**
     * Types other than 80 and 90 do nothing. vipLevel, hisVip and maxCount are not used here.
     */
    @Override
    public void applyUsageLimit(int vipLevel, int hisVip, int funcType, int maxCount) {
        ALog.i(TAG, "funcType:" + funcType);
        switch (funcType) {
            case 80:
                friendFragment.prepareSignMessage(message, period, extraFlag);
                break;
            case 90:
                groupFragment.reportSend(message, period, extraFlag);
                break;
        }
    }

    public void sendSelectedFriend(){
        // Only the friends page is validated; the groups page starts its funcType (90).
        int error = -1;
        if (targetType == 6){
            error = friendFragment.validateSelection();
        } else {
            error = funcType;
        }
        // A result of -1 or below returns before funcType changes. Any other value, such as 80, is
        // stored into funcType and then started.
        if (error <= -1){
            return;
        }
        funcType = error;
        startFunction(error);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped, so one selection cannot be started twice.
        if (!DeviceUtils.isFastClick()) {
            switch (v.getId()){
                case R.id.bt_save:{
                    trackEvent("SendToWho_send");
                    sendSelectedFriend();
                    break;
                }
                case R.id.leftImg:{
                    finish();
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The pages are built from the intent on every create, so the system's copies of them,
        // which lack that state, are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_to_who);
        // Default 80 matches the friends page shown first.
        funcType = getIntent().getIntExtra("type", 80);
        message = getIntent().getStringExtra("message");
        path = getIntent().getStringExtra("path");
        paths = getIntent().getStringArrayListExtra("paths");
        // Period defaults to 0 and is only forwarded to the fragments in applyUsageLimit.
        period = getIntent().getIntExtra("period", 0);

        setupViewPager();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setWhoType(int type){
        this.whoType = type;
    }
}
