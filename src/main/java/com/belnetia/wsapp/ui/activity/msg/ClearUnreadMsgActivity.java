package com.belnetia.wsapp.ui.activity.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;

import app.config2.AppInitializer;
import app.util.DeviceUtils;

/**
 * 清除未读消息
 */
public class ClearUnreadMsgActivity extends BaseFuncActivity implements View.OnClickListener {
    /**
     * This code is passed to startFunction when clearing starts.
     */
    private int funcType = 221;

    private TextView startButton;

    private void startClearing() {
        startFunction(funcType);
    }

    private void initViews() {
        startButton = findViewById(R.id.tv_start);
        startButton.setOnClickListener(this);
    }


    @Override
    public void setupToolbar() {
        setTitleText("清除未读消息");
        setLeftImage(R.drawable.btn_back, 0, this);
        setRightText(0, "", View.GONE, this);
    }

    /**
     * Any view other than the back button and tv_start throws IllegalStateException, so only these
     * two may use this listener.
     */
    @Override
    public void onClick(View v) {
        if (!DeviceUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.leftImg:
                    finish();
                    break;
                case R.id.tv_start:
                    // The event is logged before the function starts.
                    trackEvent("MsgReadActivity_start");
                    startClearing();
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + v.getId());
            }
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, ClearUnreadMsgActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_unread_msg);
        initViews();
        AppInitializer.postUserDataUpdate();
    }
}
