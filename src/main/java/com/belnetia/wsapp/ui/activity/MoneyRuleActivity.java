package com.belnetia.wsapp.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.belnetia.wsapp.R;

/**
 * 我要赚钱：奖金规则
 */
public class MoneyRuleActivity extends BaseActivity {

    @Override
    public void setupToolbar() {
        setTitleText(getString(R.string.money_rule_title));
        setLeftImage(R.drawable.btn_back, 0, this::onBackClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_rule);
    }
}
