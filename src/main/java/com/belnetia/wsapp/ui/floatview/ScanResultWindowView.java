/*
 * Builds a floating result window whose text and buttons depend on a function code and a result
 * code read from a Bundle. The constructor hides every child view, and then one show method
 * reveals only the views its case needs. Button taps go through onClick to the left and right
 * handlers. These close the window and then either restart a function through MessageBus or
 * prepare a contact deletion on a background thread. originFunc records which function to return
 * to or restart: for 122 and 123 it comes from the bundle's "origin" key, and for 121 and 1022 it
 * equals funcType.
 */
package com.belnetia.wsapp.ui.floatview;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.face.MessageBody;
import com.belnetia.pluginbase.model.FuncDataModel;
import com.belnetia.pluginbase.model.WeChatContactModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.widget.EmojiTextView;

import app.config.SettingsStore;
import app.config.WeChatContactDao;
import app.events.MessageBus;
import app.engine.FunctionHelper;
import app.engine.PluginHost;
import app.button.TrialUsage;
import app.ui.floatwindow.FloatWindowManager;

import java.util.ArrayList;
import java.util.List;

public class ScanResultWindowView extends FrameLayout implements View.OnClickListener {

    private Context context;
    /**
     * Function code from the "func" key; it picks the show method in the constructor and decides
     * what each button does.
     */
    private int funcType;
    /**
     * Result code from the "type" key; showDetectResult and showLimitTip choose their message by
     * it, and a code that neither lists leaves the content text as the layout defines it.
     */
    private int detectType;
    private int totalCount;
    private int zombieCount;
    private String content;
    /**
     * Function that the control window returns to or that gets restarted; it stays 0 for function
     * codes other than 121, 122, 123 and 1022.
     */
    private int originFunc;
    private TextView contentView;
    private EmojiTextView listView;
    private LinearLayout buttonContainer;
    private TextView leftButton;
    private TextView rightButton;
    private TextView tipView;
    private final TextView sureButton;

    public ScanResultWindowView(Context context, Bundle bundle) {
        super(context);
        this.context = context;
        funcType = bundle.getInt("func");
        detectType = bundle.getInt("type");
        totalCount = bundle.getInt("total");
        if (funcType == 121) {
            originFunc = funcType;
        } else if (funcType == 122 || funcType == 123) {
            // Falls back to 1 when the bundle has no "origin" key.
            originFunc = bundle.getInt("origin", 1);
        } else if (funcType == 1022) {
            originFunc = funcType;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.pm_window_scan_result, this);

        contentView = (TextView) view.findViewById(R.id.tv_content);
        listView = (EmojiTextView) view.findViewById(R.id.tv_scan_list);
        // Lets the list text scroll inside the view's bounds when it has more lines than fit.
        listView.setMovementMethod(ScrollingMovementMethod.getInstance());
        buttonContainer = (LinearLayout) view.findViewById(R.id.ll_button_container);
        leftButton = (TextView) view.findViewById(R.id.tv_left);
        rightButton = (TextView) view.findViewById(R.id.tv_right);
        sureButton = (TextView) view.findViewById(R.id.tv_sure);
        tipView = (TextView) view.findViewById(R.id.tv_tip);

        // Every child starts hidden so each show method only switches on what it uses; any view a
        // branch does not touch stays gone.
        contentView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        buttonContainer.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        sureButton.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);

        // 121 shows a detection result, 122 marking, 123 deletion; anything else a limit tip
        if (funcType == 121) {
            showDetectResult(bundle);
        } else if (funcType == 122) {
            showMarkZombies(bundle);
        } else if (funcType == 123) {
            showDeleteZombies();
        } else {
            // Function code 1022 also lands here, so its window shows just a limit message and the
            // sure button.
            showLimitTip();
        }

        // The close icon shares the sure button's path in onClick.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /**
     * The window closes first, then the origin function (1 if originFunc is unset) is stored with
     * PluginHost and function 122 is started. The right button is made visible only by
     * showMarkZombies.
     */
    private void handleRightClick(int funcType) {
        if (funcType == 121 || funcType == 122 || funcType == 1022) {
            FloatWindowManager.removeScanResultWindow();
            int func = originFunc > 0 ? originFunc : 1;
            PluginHost.getInstance().setOriginType(context, func);
            MessageBus.getInstance().sendWithFuncType(MessageBus.MSG_START, 122);
        }
    }

    /**
     * Sets text only for detectType -99 and 9; for 9 with totalCount 200, the message reports 200
     * friends messaged.
     */
    private void showLimitTip() {
        sureButton.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        if (detectType == -99) {
            contentView.setText("由于您设置的检测位置超出您的好友上限，请重新设置。");
        } else if (detectType == 9) {
            contentView.setText(String.format("已帮您群发%d名好友，操作太频繁啦，需要补充能量，一小时后见", totalCount));
        }
    }

    /**
     * Runs on the thread started by handleLeftClick. It loads the default contacts, skips contacts
     * with empty names, rewrites names, registers the list with FunctionHelper and then starts
     * function 123. A null or empty query returns early, so nothing is started.
     */
    private void prepareZombieDelete(int funcType) {
        List<WeChatContactModel> result = new ArrayList<>();

        // Logs today's contact count for the same code that setZombieDeleteParams receives below.
        ALog.d("leftButtonClick: time=" + WeChatContactDao.countTodayContacts(getContext(), funcType == 1022 ? funcType : 121));
        List<WeChatContactModel> models = WeChatContactDao.queryDefaultContacts(getContext());
        ALog.d("leftButtonClick: count=" + (models != null ? models.size() : 0));
        if (models == null || models.isEmpty()) {
            return;
        }

        for (WeChatContactModel contact : models) {
            if (TextUtils.isEmpty(contact.name)) {
                continue;
            }

            // Each "ǚ" in the name becomes "、"; this changes the model objects returned by the
            // query in place.
            if (contact.name.contains("ǚ")) {
                contact.name = contact.name.replace("ǚ", "、");
            }

            result.add(contact);
            ALog.d("leftButtonClick: 死粉=" + contact.toString());
        }
        // Only 1022 keeps its own code; any other value is registered as 121, so a tap from the
        // 123 window stores the list under 121.
        FunctionHelper.setZombieDeleteParams(getContext(), funcType == 1022 ? funcType : 121, result);
        MessageBus.getInstance().sendWithFuncType(MessageBus.MSG_START, 123);
    }

    /**
     * The list comes from the interrupt data saved for function 1. A null or empty list shows the
     * no-zombies text with no buttons; otherwise the list is shown with just the left button.
     */
    private void showDeleteZombies() {
        contentView.setVisibility(View.VISIBLE);
        String zombies = getDeleteZombies();
        if (TextUtils.isEmpty(zombies)) {
            contentView.setText(getContext().getString(R.string.pm_no_delete_zombies));
            return;
        }

        contentView.setText(getContext().getString(R.string.pm_tip_start_delete_zombies));
        listView.setVisibility(View.VISIBLE);
        listView.setText(String.format(getContext().getString(R.string.pm_zombies_list), zombies));

        buttonContainer.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
    }

    private void showDetectResult(Bundle bundle) {
        // Re-reads the counts from the bundle and fills zombieCount and content, which the
        // constructor does not set.
        totalCount = bundle.getInt("total");
        zombieCount = bundle.getInt("count");
        content = bundle.getString("content");
        switch (detectType) {
            case -107:
                contentView.setText(getContext().getString(R.string.pm_tip_delete_zombies_group));
                break;
            case -101:
                // When the permission level for 121 is 2, the vip2 text is used; both strings take
                // total then zombie count, so total 300 and count 12 fill them in that order.
                contentView.setText(String.format(getContext().getString(TrialUsage.getPermissionLevel(context, 121) == 2 ? R.string.pm_tip_detect_zombies_vip2 : R.string.pm_tip_detect_zombies_vip), totalCount, zombieCount));
                break;
            case 9:
                contentView.setText(String.format(getContext().getString(R.string.pm_tip_detect_zombies_frequent), totalCount, zombieCount));
                break;
            case -99:
                contentView.setText("由于您设置的检测位置超出您的好友上限，请重新设置。");
                break;
            case 2:
            case 11:
                contentView.setText(String.format(getContext().getString(R.string.pm_tip_detect_zombies), totalCount, zombieCount));
                break;
            case 12:
                contentView.setText(String.format(getContext().getString(R.string.pm_tip_detect_zombies_exception), totalCount, zombieCount));
                break;
            case 35:
                contentView.setText(String.format(getContext().getString(R.string.pm_tip_detect_zombies_onlyleftone), totalCount, zombieCount));
                break;
            case 7:
                contentView.setText(String.format(getContext().getString(R.string.pm_tip_detect_zombies_poor_network), totalCount, zombieCount));
                break;
            case -113:
                contentView.setText(String.format(getContext().getString(R.string.pm_tip_detect_zombies_timeout), totalCount, zombieCount));
                break;
        }
        // Shown for every detectType, including ones the switch does not list.
        contentView.setVisibility(View.VISIBLE);
        // The list, left button and tip appear only when at least one zombie was found; with zero,
        // just the message shows.
        if (zombieCount > 0) {
            listView.setVisibility(View.VISIBLE);
            buttonContainer.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(Html.fromHtml("详细名单可在<font color=\"#4974f5\">检测记录</font>中查看，你也可以在检测记录中选择部分删除"));
            listView.setText(String.format(getContext().getString(R.string.pm_zombies_list), content));
        }
    }

    /**
     * The list shows the bundle content as is, without the list format used elsewhere. The left
     * button is restyled gray and relabelled to run detection again, and the right button marks
     * all contacts.
     */
    private void showMarkZombies(Bundle bundle) {
        content = bundle.getString("content");
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(getContext().getString(R.string.pm_tip_mark_zombies));

        listView.setVisibility(View.VISIBLE);
        listView.setText(content);

        buttonContainer.setVisibility(View.VISIBLE);
        rightButton.setText("一键标注");
        rightButton.setVisibility(View.VISIBLE);

        leftButton.setText("重新检测");
        leftButton.setTextColor(getResources().getColor(R.color.pm_colorPrimaryText));
        leftButton.setBackgroundResource(R.drawable.pm_btn_full_gray);
        leftButton.setVisibility(View.VISIBLE);
    }

    private void runZombieDeleteSetup(int funcType) {
        prepareZombieDelete(funcType);
    }

    /**
     * Returns null when no interrupt data is saved for function 1; showDeleteZombies treats that
     * like an empty string.
     */
    private String getDeleteZombies() {
        FuncDataModel dataModel = SettingsStore.getInterruptData(getContext(), 1);
        if (dataModel == null) {
            return null;
        }
        return dataModel.getDeleteZombies();
    }

    /**
     * For 121 and 123 the contact query and delete setup run off the UI thread after the window closes.
     * For 122 the saved zombies for originFunc are cleared, a fresh model starting at index 0 is
     * made if none exists, and then that function is restarted.
     */
    private void handleLeftClick(int funcType) {
        if (funcType == 121 || funcType == 123) {
            FloatWindowManager.removeScanResultWindow();
            // The window is removed on the UI thread before the database query starts, so the
            // query does not block the UI.
            new Thread(() -> runZombieDeleteSetup(funcType)).start();
        } else if (funcType == 122) {
            FloatWindowManager.removeScanResultWindow();
            FuncDataModel dataModel = SettingsStore.getInterruptData(context, originFunc);
            if (dataModel == null) {
                dataModel = new FuncDataModel();
                dataModel.setAddedAllContacts(false);
                dataModel.setLastIndex(0);
            }
            // Clearing zombies on an existing model keeps its last index and added-all flag, so
            // only the saved list is reset.
            dataModel.setZombies("");
            SettingsStore.saveInterruptData(context, originFunc, dataModel);
            // Restarts originFunc itself, whereas the right button always starts 122.
            MessageBus.getInstance().post(new MessageBody(MessageBus.MSG_START, originFunc));
        }
    }

    @Override
    public void onClick(View v) {
        // Close and sure both reopen the control window, passing originFunc for 122, 123 and 1022
        // and funcType otherwise; a 123 window with origin 5 reopens it for function 5.
        int id = v.getId();
        if (id == R.id.iv_close || id == R.id.tv_sure) {
            FloatWindowManager.removeScanResultWindow();
            if (funcType == 122 || funcType == 123 || funcType == 1022) {
                FloatWindowManager.showControlWindow(context, originFunc, false);
            } else {
                FloatWindowManager.showControlWindow(context, funcType, false);
            }
        } else if (id == R.id.tv_left) {
            handleLeftClick(funcType);
        } else if (id == R.id.tv_right) {
            handleRightClick(funcType);
        }
    }
}
