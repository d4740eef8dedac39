/*
 * Lets the user choose which detected groups to send to: all of them, only chosen ones, or all
 * except chosen ones, then starts the function that matches the incoming funcType. Group names
 * come as a JSON string array in the sign of interrupt data 1003 from SettingsStore and are reread
 * on every resume; the check button runs SdkInit.checkEnvironment with the same 1003. selectType
 * and the lists selectedLabels and unselectedLabels are shared state: setSelectType empties both
 * lists, label taps fill the one for the current mode, refreshLabels prunes them to current
 * labels, and onSaveClick validates against them. Message, period, funcType and image paths arrive
 * as extras from start30.
 */
package com.belnetia.wsapp.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.belnetia.pluginbase.functions.FuncMsgCallback;
import com.belnetia.pluginbase.model.FuncDataModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.widget.LabelsView;

import app.config.SettingsStore;
import app.image.PathValidator;
import app.config2.EventLabels;
import app.config2.EventReporter;
import app.ellevan.SdkInit;
import app.picker.ToastUtils;
import app.util.AppUtils;
import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupSendToWhoActivity extends BaseFuncActivity implements View.OnClickListener, FuncMsgCallback {

    private RelativeLayout emptyLayout;
    private LinearLayout labelLayout;
    private LinearLayout selectTable;
    private LabelsView labelsView;
    private TextView detectTipText;
    private TextView saveButton;

    private ImageView selectAllIcon;
    private ImageView selectIcon;
    private ImageView noSelectIcon;

    /**
     * 1 sends to every label, 2 to selectedLabels, and 3 to every label except unselectedLabels;
     * it starts at 1, and initViews calls setSelectType(1) again.
     */
    private int selectType;
    private List<String> labels;
    /**
     * Both hold label text; because setSelectType empties both and a tap only fills the list for
     * the current mode, at most one of them is non-empty.
     */
    private List<String> selectedLabels;
    private List<String> unselectedLabels;

    private int period;
    private String message;
    private List<String> imgPaths;
    private int funcType;


    public GroupSendToWhoActivity() {
        this.labels = new ArrayList<>();
        this.selectedLabels = new ArrayList<>();
        this.unselectedLabels = new ArrayList<>();
        this.selectType = 1;
    }

    /**
     * imgPaths must be an ArrayList, because it is cast for putStringArrayListExtra.
     */
    public static void start30(Context cx,int funcType,List<String> imgPaths,String msg,int period){
        Intent intent=new Intent(cx, GroupSendToWhoActivity.class);
        intent.putExtra("message",msg);
        intent.putExtra("period",period);
        intent.putExtra("funcType",funcType);
        intent.putStringArrayListExtra("paths",(ArrayList<String>)imgPaths);
        cx.startActivity(intent);
    }

    @Override
    public void setupToolbar() {
        setTitleText("发送给谁");
        setLeftImage(R.drawable.btn_back, 0, this);
        setRightImage(0, 8, null);
    }

    @Override
    public String getSendMsg(String msg) {
        return AppUtils.getShareText(this, msg, false);
    }

    @Override
    public void applyUsageLimit(int vipLevel, int hisVip, int funcType, int maxCount) {
        //图片路径
        List imgPaths = new ArrayList<>();
        // Only non-empty paths that pass PathValidator.isValidImage are kept.
        for (String maodPath : this.imgPaths) {
            if (!TextUtils.isEmpty(maodPath) && PathValidator.isValidImage(maodPath)) {
                imgPaths.add(maodPath);
            }
        }
        if (imgPaths.isEmpty()) {

        }
        //群聊
        List groups = new ArrayList();
        // Type 1 copies every label, type 2 copies the chosen labels, and type 3 takes every label
        // minus the excluded ones.
        if (selectType == 1) {
            groups = new ArrayList(labels);
        } else if (selectType == 2) {
            groups = new ArrayList(selectedLabels);
        } else {
            // Example: labels [A, B, C] with B excluded gives [A, C]; a type outside 1 to 3 leaves
            // the list empty.
            if (selectType == 3) {
                groups = new ArrayList(labels);
                groups.removeAll(unselectedLabels);
            }
        }
        //消息内容
        if (TextUtils.isEmpty(message)) {

        }
    }

    private void refreshLabels() {
        // Without saved data for 1003 the sign stays null and the empty layout is shown.
        FuncDataModel interruptData = SettingsStore.getInterruptData(GroupSendToWhoActivity.this, 1003);
        String str = null;
        if (interruptData != null) {
            str = interruptData.getSign();
        }
        // Both layouts are hidden first, so exactly one ends up visible on every path below.
        emptyLayout.setVisibility(View.GONE);
        labelLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(str)) {
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            try {
                // On a JSONException, labels keep their previous contents and the empty layout is
                // shown instead of the list.
                labels = JSON.parseArray(str, String.class);
                labelLayout.setVisibility(View.VISIBLE);
                labelsView.setLabels(labels);
                // Pruning to the new labels drops names that are gone, so indexOf below always
                // finds each remaining name; with duplicate names it returns the first index.
                selectedLabels.retainAll(labels);
                unselectedLabels.retainAll(labels);
                if (!selectedLabels.isEmpty()) {
                    List indexs = new ArrayList();
                    for (String label : selectedLabels) {
                        indexs.add(labels.indexOf(label));
                    }
                    labelsView.setSelects(indexs);
                }
                // Excluded labels are also shown as selected, matching how updateSelection treats
                // a selected view in mode 3 as excluded.
                if (!unselectedLabels.isEmpty()) {
                    List indexs = new ArrayList();
                    for (String label : unselectedLabels) {
                        indexs.add(labels.indexOf(label));
                    }
                    labelsView.setSelects(indexs);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                emptyLayout.setVisibility(View.VISIBLE);
                labelLayout.setVisibility(View.GONE);
            }
        }
    }

    private void onSaveClick() {
        //选择范围
        if (selectType == 1 && labels.isEmpty()) {
            ToastUtils.showTextToast("群聊为空，请先保存群聊并检测");
            return;
        }
        // Mode 1 above needs at least one label; mode 2 needs at least one chosen label.
        if (selectType == 2 && selectedLabels.isEmpty()) {
            ToastUtils.showTextToast("请选择需要发送的群聊");
            return;
        }
        // In mode 3 selectedLabels is always empty, so this blocks both excluding every label and
        // excluding none; with labels [A, B], excluding only A passes.
        if (selectType == 3 && (unselectedLabels.size() == labels.size()
                || (unselectedLabels.isEmpty() && selectedLabels.isEmpty()))) {
            ToastUtils.showTextToast("没有需要发送的群聊");
            return;
        }
        //功能
        if (funcType == 50) {
            // 50 starts 52, 53 starts 55, 56 starts 58 and 62 starts 64; 52, 55, 58 and 64 start
            // themselves, as do 59, 201 to 204, 206, 207 and 211 to 218. Any other funcType,
            // including the default 0, starts nothing.
            startFunction(52);
            return;
        } else if (funcType == 62) {
            startFunction(64);
            return;
        } else if (funcType == 64) {
            startFunction(64);
            return;
        } else if (funcType == 52) {
            startFunction(52);
            return;
        } else if (funcType == 53) {
            startFunction(55);
            return;
        } else if (funcType == 55) {
            startFunction(55);
            return;
        } else if (funcType == 56) {
            startFunction(58);
            return;
        } else if (funcType == 58) {
            startFunction(58);
            return;
        } else if (funcType == 59) {
            startFunction(funcType);
            return;
        } else if (funcType == 201) {
            startFunction(funcType);
            return;
        } else if (funcType == 202) {
            startFunction(funcType);
            return;
        } else if (funcType == 203) {
            startFunction(funcType);
            return;
        } else if (funcType == 204) {
            startFunction(funcType);
            return;
        } else if (funcType == 206) {
            startFunction(funcType);
            return;
        } else if (funcType == 207) {
            startFunction(funcType);
            return;
        } else if (funcType == 211) {
            startFunction(funcType);
            return;
        } else if (funcType == 212) {
            startFunction(funcType);
            return;
        } else if (funcType == 213) {
            startFunction(funcType);
            return;
        } else if (funcType == 214) {
            startFunction(funcType);
            return;
        } else if (funcType == 215) {
            startFunction(funcType);
            return;
        } else if (funcType == 216) {
            startFunction(funcType);
            return;
        } else if (funcType == 217) {
            startFunction(funcType);
            return;
        } else if (funcType == 218) {
            startFunction(funcType);
            return;
        }
    }

    /**
     * Any mode change discards both label lists and clears the view's selection; mode 1 hides the
     * labels because all of them are used. A type outside 1 to 3 leaves every icon off but is
     * still stored.
     */
    private void setSelectType(int type) {
        labelsView.setVisibility(View.VISIBLE);
        labelsView.clearSelects();
        selectedLabels.clear();
        unselectedLabels.clear();
        selectAllIcon.setSelected(false);
        selectIcon.setSelected(false);
        noSelectIcon.setSelected(false);
        if (type == 1) {
            labelsView.setVisibility(View.GONE);
            selectAllIcon.setSelected(true);
        } else if (type == 2) {
            selectIcon.setSelected(true);
        } else if (type == 3) {
            noSelectIcon.setSelected(true);
        }
        selectType = type;
    }

    private void initViews() {
        //选择范围
        this.selectTable = (LinearLayout) findViewById(R.id.ll_select_table);
        this.findViewById(R.id.rl_all).setOnClickListener(this);
        this.selectAllIcon = (ImageView) findViewById(R.id.iv_select_all);
        this.findViewById(R.id.rl_select).setOnClickListener(this);
        this.selectIcon = (ImageView) findViewById(R.id.iv_select);
        this.findViewById(R.id.rl_no_select).setOnClickListener(this);
        this.noSelectIcon = (ImageView) findViewById(R.id.iv_address);
        //标签
        this.emptyLayout = (RelativeLayout) findViewById(R.id.nolable_layout);
        this.labelLayout = (LinearLayout) findViewById(R.id.lable_layout);
        this.findViewById(R.id.bt_check).setOnClickListener(this);
        this.findViewById(R.id.tv_check).setOnClickListener(this);
        this.detectTipText = (TextView) findViewById(R.id.tv_nodetect_2);
        // The tip string resource is parsed as HTML before it is shown.
        this.detectTipText.setText(Html.fromHtml(getResources().getString(R.string.check_group_tip)));
        this.labelsView = (LabelsView) this.findViewById(R.id.lables_view);
        this.labelsView.setOnLabelClickListener((TextView textView, Object o, int i) -> {
            onLabelClick(textView, o, i);
        });
        this.saveButton = (TextView) this.findViewById(R.id.bt_save);
        this.saveButton.setOnClickListener(this);
        // This must come after labelsView is found, because setSelectType uses it.
        this.setSelectType(1);
    }

    private  void onLabelClick(TextView textView, Object o, int i) {
        updateSelection(textView, o, i);
    }

    @Override
    public void onClick(View view) {
        if (!DeviceUtils.isFastClick()) {
            int id = view.getId();
            if (id == R.id.leftImg) {
                finish();
            } else if (id == R.id.rl_all) {
                setSelectType(1);
            } else if (id == R.id.rl_select) {
                setSelectType(2);
            } else if (id == R.id.rl_no_select) {
                setSelectType(3);
            }else if (id == R.id.bt_check || id == R.id.tv_check) {
                EventReporter.reportEventSimple("new_gsg_check_groups");
                // The check uses the same 1003 key that refreshLabels reads; the labels are
                // redrawn by the next onResume, not in this callback.
                SdkInit.checkEnvironment(GroupSendToWhoActivity.this, 1003, (b) -> {
                    GroupSendToWhoActivity.onCheckGroupResult(b);
                });
            } else if (id == R.id.bt_save) {
                onSaveClick();
            }
        }
    }

    public static void onCheckGroupResult(boolean b) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //参数
        this.setContentView(R.layout.activity_group_send_to_who);
        final Intent intent = getIntent();
        // Missing extras leave message and imgPaths null and set period and funcType to 0.
        this.message = intent.getStringExtra("message");
        this.period = intent.getIntExtra("period", 0);
        this.funcType = intent.getIntExtra("funcType", 0);
        this.imgPaths = intent.getStringArrayListExtra("paths");
        initViews();
    }

    @Override
    public void onDestroy() {
        EventReporter.reportEventLabel(this, EventLabels.ShareEventNames.shareEventName(201), "key_click", "群发微信群_退出页面");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereading on every resume shows labels detected while another screen was in front and
        // prunes the selections to them.
        refreshLabels();
    }

    /**
     * The label is the view's trimmed text. A selected view adds it to the list for the current
     * mode, and an unselected one removes one copy. In mode 1, taps change nothing.
     */
    public void updateSelection(TextView textView, Object o, int i) {
        boolean isSelected = textView.isSelected();
        String label = textView.getText().toString().trim();
        if (selectType == 3) {
            if (isSelected) {
                unselectedLabels.add(label);
            } else {
                unselectedLabels.remove(label);
            }
        } else if (selectType == 2) {
            if (isSelected) {
                selectedLabels.add(label);
            } else {
                selectedLabels.remove(label);
            }
        }
    }
}
