/*
 * Shows and edits the settings of one group-creation task held in a GroupCreateParam. bindParam
 * copies the param's name, numbers, member list, time range and switch states into the inflated
 * form. From then on, text watchers, switch listeners and the SendTimeWidget callback write each
 * user change straight back into that same object. The setters used in bindParam fire those
 * listeners, so loading a param also writes its own values back into it. The listeners read
 * createParam directly, so loadParam or getGroupCreateParam has to set it first, and saveParam
 * then stores it in preferences under the bound function type.
 */
package com.belnetia.wsapp.ui.widget;

import androidx.core.content.ContextCompat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.GroupCreateParam;
import com.belnetia.wsapp.R;

import app.util.DeviceUtils;
import app.util.PhoneUtils;
import app.util.PrefsHelper;
import app.picker.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * 设置/显示一个群主的所有参数
 */
public class CreateGroupWidget extends FrameLayout implements View.OnClickListener {

    private SendTimeWidget sendTimeWidget;

    /**
     * Stays -1 until bindParam runs; saveParam uses it as the preferences key.
     */
    private int funcType = -1;

    /**
     * Stays null when the widget is built from a context that is not an Activity.
     */
    private Activity activity;
    /**
     * Shared target of every watcher and switch listener; null until bindParam or
     * getGroupCreateParam assigns it.
     */
    private GroupCreateParam createParam;

    private TextView msgTitleView;

    private TextView msgTemplateView;

    private EditText groupNameEdit;

    private EditText createCountEdit;

    private EditText startNumberEdit;

    private EditText intervalEdit;

    private EditText initMembersEdit;

    private LinearLayout muteNotifyLayout;
    private Switch muteNotifySwitch;

    private LinearLayout stickyOnTopLayout;
    private Switch stickyOnTopSwitch;

    private LinearLayout saveToContactsLayout;
    private Switch saveToContactsSwitch;

    private View placeholderView;

    private Switch extraSwitch;

    /**
     * Creates an empty param only on first call; a later bindParam replaces this object, so
     * callers should fetch it again after loading.
     */
    public GroupCreateParam getGroupCreateParam() {
        if (createParam == null) {
            createParam = new GroupCreateParam();
        }
        return createParam;
    }

    // ----------------------------------------------------
    // 初始化
    // ----------------------------------------------------

    public CreateGroupWidget(Context context) {
        this(context, null);

    }

    public CreateGroupWidget(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CreateGroupWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Other contexts, such as wrappers, leave activity null.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        initViews(context);

    }

    private void initViews(Context context) {
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.widget_create_group, this, true);

        msgTitleView = (TextView) findViewById(R.id.tv_msg_title);
        msgTemplateView = (TextView) findViewById(R.id.tv_msg_template);
        msgTemplateView.setOnClickListener(this);
        Drawable saveDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.gprs_add_img);
        // setCompoundDrawables draws using the bounds set here, so without this 14dp square the
        // icon would not appear.
        saveDrawable.setBounds(0, 0, DensityUtil.dp2px(14.0F), DensityUtil.dp2px(14.0F));
        msgTemplateView.setCompoundDrawables(saveDrawable, null, null, null);

        groupNameEdit = (EditText) findViewById(R.id.et_group_name);
        // Each watcher is given its field's id so one watcher class can route the text to the
        // matching param setter.
        groupNameEdit.addTextChangedListener(new GroupParamWatcher(groupNameEdit.getId()));
        groupNameEdit.setHint("群名，不超过20个字，其中{#}表示序号，例如：跟我学绘画{#}群");

        createCountEdit = (EditText) findViewById(R.id.et_create_count);
        createCountEdit.addTextChangedListener(new GroupParamWatcher(createCountEdit.getId()));

        initMembersEdit = (EditText) findViewById(R.id.et_init_members);
        initMembersEdit.addTextChangedListener(new GroupParamWatcher(initMembersEdit.getId()));

        sendTimeWidget = (SendTimeWidget) findViewById(R.id.time_widget);

        startNumberEdit = (EditText) findViewById(R.id.et_start_number);
        startNumberEdit.addTextChangedListener(new GroupParamWatcher(startNumberEdit.getId()));

        intervalEdit = (EditText) findViewById(R.id.et_interval);
        intervalEdit.addTextChangedListener(new GroupParamWatcher(intervalEdit.getId()));

        muteNotifyLayout = (LinearLayout) findViewById(R.id.ll_mute_notify);
        muteNotifySwitch = (Switch) findViewById(R.id.iv_mute_notify);
        // The listener ignores the arguments and re-reads the switch; setChecked in
        // refreshSwitches also lands here.
        muteNotifySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onMuteNotifyChanged(buttonView, isChecked);
        });

        stickyOnTopLayout = (LinearLayout) findViewById(R.id.ll_sticky_on_top);
        stickyOnTopSwitch = (Switch) findViewById(R.id.iv_sticky_on_top);
        stickyOnTopSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onStickyOnTopChanged(buttonView, isChecked))
        ;
        saveToContactsLayout = (LinearLayout) findViewById(R.id.ll_save_to_contacts);
        saveToContactsSwitch = (Switch) findViewById(R.id.iv_save_to_contacts);
        saveToContactsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onSaveToContactsChanged(buttonView, isChecked);
        });
    }


    /**
     * Inserting into the Editable fires the name watcher, which copies the new name into the
     * param.
     */
    private void insertTemplate() {
        // 在光标处插入 {#} 模板
        int index = groupNameEdit.getSelectionStart();
        groupNameEdit.getText().insert(index, "{#}");
    }

    /**
     * Writes to the object that was passed to bindParam, not to createParam, then persists it
     * through its own save.
     */
    private void saveTimeRange(GroupCreateParam createParam1, Dialog dialog, int periodValue, int startSecond, int endSecond) {
        createParam1.setPeriod(periodValue);
        createParam1.setStartSecond(startSecond);
        createParam1.setEndSecond(endSecond);
        // 保存
        createParam1.save(getContext());
    }

    /**
     * 无论如何，将值赋给群主参数对象
     */
    private void onMuteNotifyChanged(CompoundButton buttonView, boolean checked) {
        syncMuteNotify();
    }

    /**
     * Reads createParam without a null check, so a param must be bound before the switch is
     * toggled.
     */
    private void syncMuteNotify() {
        createParam.setMuteNotify(muteNotifySwitch.isChecked());
    }

    private void onStickyOnTopChanged(CompoundButton buttonView, boolean checked) {
        syncStickyOnTop();
    }

    private void syncSaveToContacts() {
        createParam.setSaveToContacts(saveToContactsSwitch.isChecked());
    }

    private void onSaveToContactsChanged(CompoundButton buttonView, boolean checked) {
        syncSaveToContacts();
    }

    private void syncStickyOnTop() {
        createParam.setStickyOnTop(stickyOnTopSwitch.isChecked());
    }

    /**
     * 根据API版本设置隐藏
     */
    private void refreshSwitches() {
        // Below API 24 the three rows are hidden and their switches keep whatever state they had.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            muteNotifyLayout.setVisibility(View.GONE);
            stickyOnTopLayout.setVisibility(View.GONE);
            saveToContactsLayout.setVisibility(View.GONE);
        } else {
            boolean muteNotify = createParam.isMuteNotify();
            muteNotifySwitch.setChecked(muteNotify);
            boolean stickyOnTop = createParam.isStickyOnTop();
            stickyOnTopSwitch.setChecked(stickyOnTop);
            boolean saveToContacts = createParam.isSaveToContacts();
            saveToContactsSwitch.setChecked(saveToContacts);
        }
    }

    // ----------------------------------------------------
    // 业务逻辑
    // ----------------------------------------------------

    private void bindParam(GroupCreateParam createParam1, int type) {
        // createParam is assigned before anything else because every step below, and every
        // listener fired by those steps, reads it.
        this.createParam = createParam1;
        if (createParam1 == null) {
            createParam = new GroupCreateParam();
        }

        createParam.setFuncType(type);

        // 建群的群名称
        funcType = type;
        // setGroupName fires the name watcher, which writes the same text back into the param.
        setGroupName(createParam.getGroupName());

        // 赋值，同时更新序号数量
        setNumber(createParam);

        // 发送时间参数
        sendTimeWidget.setConfig(funcType, createParam.getPeriod(), createParam.getStartSecond(), createParam.getEndSecond(), (dialog, periodValue, startSecond, endSecond) -> {
            saveTimeRange(createParam1, dialog, periodValue, startSecond, endSecond);
        });

        // Writes the period back unchanged; it does not touch the time widget.
        setPeriodItem(createParam.getPeriod());

        // 显示开关状态
        refreshSwitches();
    }


    /**
     * 按功能类型读取缓存参数并绑定
     */
    @Deprecated
    private void setFunction(int type) {
        getGroupCreateParam().setFuncType(type);

        // Reads the param cached for this type; if none comes back, bindParam builds a fresh one.
        GroupCreateParam cacheParam = PrefsHelper.getRunParamOfClass(getContext(), type, GroupCreateParam.class);

        bindParam(cacheParam, type);
    }

    @SuppressLint("SetTextI18n")
    private void setNumber(GroupCreateParam groupCreateParam) {
        // 设置群：默认建群个数，默认起始号码，默认累加间隔
        // 起始陌生人号码
        startNumberEdit.setText(groupCreateParam.getStartNumber() + "");

        // 累加数
        intervalEdit.setText(groupCreateParam.getInterval() + "");

        // 建群个数
        createCountEdit.setText(groupCreateParam.getCreateCount() + "");

        // 初始群成员信息
        if (createParam.getInitMemberList() != null && createParam.getInitMemberList().size() > 0) {
            ArrayList<String> members = new ArrayList<>(createParam.getInitMemberList());
            // Joined with "#" to match the split in the members watcher, e.g. {"a","b"} shows as
            // "a#b" in some set order.
            String m = PhoneUtils.join(members, "#");
            initMembersEdit.setText(m);
        }

    }

    /**
     * 设置发送周期
     */
    private void setPeriodItem(int period) {
        // Only updates the param; nothing is saved until saveParam or the time callback runs.
        createParam.setPeriod(period);

    }

    /**
     * 根据群主参数，加载到界面中显示
     */
    public void loadParam(GroupCreateParam param) {
        // param must not be null, since its function type is read before binding.
        bindParam(param, param.getFuncType());
    }


    @Override
    public void onClick(View view) {
        // Clicks that DeviceUtils reports as too fast after the previous one are dropped.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_msg_template: // 插入模板
                insertTemplate();
                break;
            case R.id.tv_0s:
                setPeriodItem(0);
                break;
            case R.id.tv_5s:
                setPeriodItem(5);
                break;

            case R.id.tv_10s:
                setPeriodItem(10);
                break;

            // This view maps to a period value of 2.
            case R.id.tv_xs:
                setPeriodItem(2);
                break;

        }
    }


    /**
     * 保存参数的快捷方法
     */
    public void saveParam() {
        // Stored under funcType, so calling this before any bind uses the key -1.
        PrefsHelper.saveRunParam(getContext(), funcType, createParam);
    }

    public void setGroupName(String name) {
       groupNameEdit.setText(name);
       // Moves the cursor to the end so the next {#} insert appends by default.
       groupNameEdit.setSelection(groupNameEdit.getText().length());
       // Sets the name directly as well, since setText alone only reaches the param through the
       // watcher.
       createParam.setGroupName(name);
    }

    /**
     * Only afterTextChanged does work, and it reads the full text, so partial edits in the other
     * callbacks do not matter.
     */
    public class GroupParamWatcher implements TextWatcher {

        private int viewId;

        public GroupParamWatcher(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }


        @Override
        public void afterTextChanged(Editable editable) {
            try {
                String input = editable.toString();
                switch (viewId) {
                    case R.id.et_group_name:
                        paramOf(CreateGroupWidget.this).setGroupName(input);
                        break;
                    case R.id.et_create_count:
                        // Empty input keeps the previous count rather than storing zero.
                        if (!TextUtils.isEmpty(input)) {
                            // A value such as "12a" or one beyond int range makes parseInt throw;
                            // the catch below logs it and the old value stays.
                            paramOf(CreateGroupWidget.this).setCreateCount(Integer.parseInt(input));
                        }
                        break;

                    case R.id.et_start_number:
                        if (!TextUtils.isEmpty(input)) {
                            paramOf(CreateGroupWidget.this).setStartNumber(Integer.parseInt(input));
                        }
                        break;

                    case R.id.et_interval:
                        if (!TextUtils.isEmpty(input)) {
                            paramOf(CreateGroupWidget.this).setInterval(Integer.parseInt(input));
                        }
                        break;

                    case R.id.et_init_members: {
                        List<String> phones = new ArrayList<>();
                        // Limit -1 keeps trailing empty parts, e.g. "a#b#" gives "a", "b", "". The
                        // set then drops duplicates, so "a#a" stores one entry; empty parts are
                        // removed, so empty input stores no entry.
                        String[] parts = input.split("#", -1);
                        phones = Arrays.asList(parts);
                        HashSet<String> member = new HashSet<>(phones);
                        member.remove("");
                        // Stored as a set, so the order of the typed numbers is not kept.
                        paramOf(CreateGroupWidget.this).setInitMemberList(member);
                    }
                    break;
                }

            } catch (Exception e) {
                // Errors in any field are only logged; the param keeps its last good value.
                ALog.e("输入有误：" + e.getMessage());
            }
        }
    }


    /**
     * 返回本类中private的群主参数
     */
    public static GroupCreateParam paramOf(CreateGroupWidget widget) {
        // Can return null if no param has been bound or created yet.
        return widget.createParam;
    }

}
