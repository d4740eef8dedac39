package com.belnetia.wsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.belnetia.pluginbase.model.UserModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import app.config.UserPrefs;
import app.util.ContextUtils;

/** "我要赚钱": the balance from the server and a withdrawal to Alipay. */
@RunWith(RobolectricTestRunner.class)
public class MoneyWithdrawTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** The user taps "我要赚钱" on the home tab and the balance arrives. */
    private static MoneyActivity openMoney(String cash) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ContextUtils.startActivity(home, MoneyActivity.class);
        Intent intent = shadowOf(home).getNextStartedActivity();
        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitFor(() -> text(money, R.id.cash).equals(cash) && money.moneyDetail != null, 5000));
        return money;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Dialog dialog, int id, String value) {
        ((EditText) dialog.findViewById(id)).setText(value);
    }

    @Test
    public void withdraw_needsHundred_realName_andTheRightName() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        StubServer server = TestSupport.server();
        String mobile = "13800000501";
        TestSupport.login(mobile);
        StubServer.User user = server.userByMobile(mobile);

        // under 100: refused on the spot
        user.balance = new BigDecimal("99.50");
        MoneyActivity money = openMoney("99.50");
        assertEquals("30%", text(money, R.id.tv_ratio));
        // the rules page says so
        TestSupport.tap(money.findViewById(R.id.ll_bonus_rule));
        Intent rules = shadowOf(money).getNextStartedActivity();
        MoneyRuleActivity rulePage = Robolectric.buildActivity(MoneyRuleActivity.class, rules).setup().get();
        assertEquals("奖金规则", rulePage.getTitleText());
        assertTrue(text(rulePage, R.id.tv_rule).contains("可提现金额满100元方可申请提现"));
        TestSupport.tap(money.findViewById(R.id.btn_cashout));
        assertEquals("金额大于100方可提现", ShadowToast.getTextOfLatestToast());

        // 150, but no real-name check yet: the user is sent to it first
        user.balance = new BigDecimal("150.00");
        money = openMoney("150.00");
        TestSupport.tap(money.findViewById(R.id.btn_cashout));
        Dialog auth = ShadowDialog.getLatestDialog();
        assertEquals("申请提现请先进行实名认证，以确保您账户的安全。", text(auth, R.id.dlg_content));
        TestSupport.tap(auth.findViewById(R.id.dlg_right_btn));
        Intent toAuth = shadowOf(money).getNextStartedActivityForResult().intent;
        assertEquals(AuthActivity.class.getName(), toAuth.getComponent().getClassName());

        // the real-name check passes (as AuthActivity leaves it) and the screen reloads the detail
        user.realName = "张三";
        user.isValidation = 1;
        UserModel local = UserPrefs.getUser(app);
        local.isValidation = 1;
        UserPrefs.saveUser(app, local);
        money.moneyDetail = null;
        shadowOf(money).receiveResult(toAuth, Activity.RESULT_OK, null);
        MoneyActivity screen = money;
        assertTrue(TestSupport.waitFor(() -> screen.moneyDetail != null, 5000));

        TestSupport.tap(money.findViewById(R.id.btn_cashout));
        Dialog alipay = ShadowDialog.getLatestDialog();
        type(alipay, R.id.input_alipay, "zhangsan@example.com");
        type(alipay, R.id.input_alipay2, "zhangsan@example.org");
        TestSupport.tap(alipay.findViewById(R.id.dlg_right_btn));
        assertEquals("两次输入的账号不一致，请重新填写！", ShadowToast.getTextOfLatestToast());
        type(alipay, R.id.input_alipay2, "zhangsan@example.com");
        TestSupport.tap(alipay.findViewById(R.id.dlg_right_btn));
        assertFalse(alipay.isShowing());

        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("150.00元", text(form, R.id.tv_cash));
        type(form, R.id.input_name, "李四");
        type(form, R.id.input_phone, mobile);
        TestSupport.tap(form.findViewById(R.id.btn_code));
        assertTrue(TestSupport.waitFor(() -> server.lastSmsCode(mobile) != null, 5000));
        type(form, R.id.input_code, server.lastSmsCode(mobile));
        TestSupport.tap(form.findViewById(R.id.dlg_right_btn));
        assertEquals("输入姓名与实名认证姓名不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
        type(form, R.id.input_name, "张三");
        TestSupport.tap(form.findViewById(R.id.dlg_right_btn));

        assertTrue(TestSupport.waitFor(() -> text(screen, R.id.cash).equals("0.00"), 5000));
        assertFalse(form.isShowing());
        assertEquals("提交成功", text(ShadowDialog.getLatestDialog(), R.id.dlg_title));
        assertEquals("我们将会在7个工作日内处理您的提现申请，处理结果请留意提现记录，如有其他疑问可直接联系客服。",
                text(ShadowDialog.getLatestDialog(), R.id.dlg_content));
        StubServer.Request sent = server.lastRequest("/api/UserIncome/UpdateUserRefundV4");
        assertEquals("zhangsan@example.com", sent.params.get("AliAccount"));
        assertEquals("张三", sent.params.get("AliRealName"));
        assertEquals(mobile, sent.params.get("Phone"));
        assertEquals(0, new BigDecimal("150.00").compareTo(user.withdrawn));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
