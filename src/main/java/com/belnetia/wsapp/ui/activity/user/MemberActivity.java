/*
 * Builds a member screen: onCreate reads the caller's "from" and "exit" extras, defaults the
 * origin to "unknown" and logs it. onActivityResult closes the screen after a successful result
 * under request code 919, when the caller asked to exit after paying and the cached VIP level is
 * above zero. onResume clears the refresh flags, and onDestroy disposes the event subscription
 * when one exists.
 */
package com.belnetia.wsapp.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.config.WeChatContactDao;
import app.ui.adapter.SimpleVipAdapter;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.VipDataRect;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseActivity;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MemberActivity extends BaseActivity {

    public MemberActivity selfActivity;

    private TextView titleView;

    public String fromPosition;

    // Rx subscription
    private Disposable subscription;

    // VIP价格列表
    private final List<VipDataRect.ProductPrice> prices = new ArrayList<>();

    private SimpleVipAdapter adapter;

    private Integer payOrderId;
    private int payVipLevel;
    private int payType;
    private double payPrice;

    private void initData() {

    }

    @Override
    public void setupToolbar() {
        setTitleText("会员1111会员1111会员1111会员1111会员1111会员1111会员1111会员1111会员1111会员1111会员1111会员1111");
        // The back image calls onBackClick, which finishes the screen directly.
        setLeftImage(R.drawable.btn_back, 0, this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    /*==============================================
     *                 Payment
     *==============================================
     */
    public boolean needRefresh = false;
    public boolean stayDialogEnabled = true;
    public boolean payFailed = false;
    public boolean stayConfirmed = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three conditions must all hold: the result is OK, the caller passed "exit" as true, and
        // the cached VIP data has a level above 0; a level of 0 keeps the screen open.
        if (requestCode == 919 && resultCode == RESULT_OK) {
            if (exitAfterPay && WeChatContactDao.getVipData(this).vipLevel > 0) {
                finish();
            }
        }
    }

    /*==============================================
     *                  Lifecycle
     *==============================================
     */
    public boolean exitAfterPay = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        selfActivity = this;

        Intent intent = getIntent();
        if (intent != null) {
            fromPosition = intent.getStringExtra("from");
            // 支付后退出
            exitAfterPay = intent.getBooleanExtra("exit", false);
        }
        // A missing intent, a missing extra or an empty string all end with the origin "unknown".
        if (TextUtils.isEmpty(fromPosition)) {
            fromPosition = "unknown";
        }
        ALog.d("SSS", "FromPosition=" + fromPosition);

        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no subscription was made, so the check guards the dispose call.
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading is hidden only when a refresh was flagged and no failure was recorded; both
        // flags are then cleared, so each one affects a single resume.
        if (needRefresh && !payFailed) {
            setLoadingVisible(false);
        }
        needRefresh = false;
        payFailed = false;
    }
}
