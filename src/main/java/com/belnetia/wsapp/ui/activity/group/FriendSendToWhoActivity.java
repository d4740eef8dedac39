/*
 * Lets the user choose which friend labels a share goes to, then starts the send function with a
 * type that matches that choice. A caller launches it through startWithPath or startWithPaths,
 * which put the message, type, period and path(s) into the Intent; onCreate reads them back and
 * initViews wires the views, and onResume reloads the labels from SettingsStore each time the
 * screen shows. Two LabelsView lists mirror their checked labels in selectedLabels and
 * selectedNoEmptyLabels, and checking a label in one list takes it out of the other. submit
 * subtracts the second set from the first, picks the final funcType and calls startFunction;
 * getSendMsg later formats the outgoing text using that type.
 */
package com.belnetia.wsapp.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.functions.FuncMsgCallback;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.widget.LabelsView;

import app.config.SettingsStore;
import app.ellevan.SdkInit;
import app.picker.ToastUtils;
import app.util.AppUtils;
import app.util.CollectionUtils;
import app.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择发送给谁
 */
@Deprecated
public class FriendSendToWhoActivity extends BaseFuncActivity implements View.OnClickListener, FuncMsgCallback {
  private static final String TAG = FriendSendToWhoActivity.class.getSimpleName();
    
    private RelativeLayout allLayout;
    private ImageView selectAllIcon;
    private RelativeLayout selectRowLayout;
    private ImageView selectIcon;
    private ImageView selectDownIcon;
    private LinearLayout selectContainer;
    private LinearLayout emptySelectLayout;
    private LinearLayout noEmptySelectLayout;
    private LabelsView labelsView;
    private LabelsView noSelectLabelsView;
    private TextView saveButton;

    /**
     * Labels checked in labelsView; joined with CollectionUtils and used as the recipient set in
     * submit and applyUsageLimit.
     */
    private List<String> selectedLabels = new ArrayList<>();
    /**
     * Labels checked in noSelectLabelsView; they are subtracted from selectedLabels by
     * removeCommonLabels.
     */
    private List<String> selectedNoEmptyLabels = new ArrayList<>();

    //选择模式: 1: 全部  2: 选择  3: 未选择
    private int selectMode = 1;
    /**
     * Starts as the Intent "type" extra (default 59) and is overwritten by submit just before
     * startFunction, so getSendMsg sees the adjusted value.
     */
    private int funcType;
    private int period = 0;

    private String path;
    private List<String> paths;
    private String message;

    /**
     * The left image passes this as its listener, so a back tap reaches onClick as R.id.leftImg
     * and finishes the screen.
     */
    @Override
    public void setupToolbar() {
        setTitleText("发送给谁");
        setLeftImage(R.drawable.btn_back, 0, this);
        setRightImage(0, View.GONE, null);
    }

    /**
     * Must run after setContentView, because every view is looked up by id; setSelectMode(1) comes
     * last because it touches most of these views.
     */
    private void initViews() {
        allLayout = (RelativeLayout) findViewById(R.id.rl_all);
        allLayout.setOnClickListener(this);
        selectAllIcon = (ImageView) findViewById(R.id.iv_select_all);
        selectRowLayout = (RelativeLayout) findViewById(R.id.rl_select);
        selectRowLayout.setOnClickListener(this);
        selectIcon = (ImageView) findViewById(R.id.iv_select);
        selectDownIcon = (ImageView) findViewById(R.id.iv_select_down);
        selectContainer = (LinearLayout) findViewById(R.id.fl_select);

        emptySelectLayout = (LinearLayout) findViewById(R.id.ll_select_empty);
        findViewById(R.id.bt_select_empty).setOnClickListener(this);
        noEmptySelectLayout = (LinearLayout) findViewById(R.id.ll_select_no_empty);
        labelsView = findViewById(R.id.lv_labels);
        // A tap in labelsView goes through onSelectLabelClick to updateNoSelectLabel, which
        // records the label in selectedLabels.
        labelsView.setOnLabelClickListener((tv, data, position) -> onSelectLabelClick(tv, data, position));
        findViewById(R.id.tv_select_no_empty_check).setOnClickListener(this);
        noSelectLabelsView = findViewById(R.id.lv_no_select_labels);
        // A tap in noSelectLabelsView goes through onNoSelectLabelClick to updateSelectedLabel,
        // which records the label in selectedNoEmptyLabels.
        noSelectLabelsView.setOnLabelClickListener((tv, data, position) -> onNoSelectLabelClick(tv, data, position));

        saveButton = (TextView) findViewById(R.id.bt_save);
        saveButton.setOnClickListener(this);

        // 默认为所有
        setSelectMode(1);
    }

    private void onSelectLabelClick(TextView tv, Object data, int position) {
        updateNoSelectLabel(tv,data,position);
    }

    private void onNoSelectLabelClick(TextView tv, Object data, int position) {
        updateSelectedLabel(tv,data,position);
    }

    /**
     * Mode 1 clears both selections and collapses the label container; mode 2 opens the container
     * when coming from another mode and toggles it when already in mode 2. For example, tapping
     * "select" once expands it, and tapping it again collapses it.
     */
    private void setSelectMode(int mode){
        // Both icons start hidden, so only the icon for the chosen mode is shown afterwards; any
        // other mode value leaves both icons hidden and the container as it was.
        selectAllIcon.setVisibility(View.INVISIBLE);
        selectIcon.setVisibility((mode==2)?View.VISIBLE:View.INVISIBLE);
        if(mode == 1){
            //全选
            selectAllIcon.setVisibility(View.VISIBLE);
            selectedLabels.clear();
            labelsView.clearAllSelect();
            selectContainer.setVisibility(View.GONE);
            selectedNoEmptyLabels.clear();
            noSelectLabelsView.clearAllSelect();
            selectDownIcon.setSelected(true);
        }else if(mode == 2){
            // 展开
            if(selectMode != 2){
                selectDownIcon.setSelected(false);
                selectContainer.setVisibility(View.VISIBLE);
            }else{
                // 折叠和展开
                if(selectContainer.getVisibility()==View.VISIBLE){
                    selectDownIcon.setSelected(true);
                    selectContainer.setVisibility(View.GONE);
                }else{
                    selectDownIcon.setSelected(false);
                    selectContainer.setVisibility(View.VISIBLE);
                }
            }
        }
        // Stored last, because the mode 2 branch has to compare against the previous mode.
        selectMode = mode;
    }

    @Override
    public void onClick(View view) {
        // Repeated taps that arrive too quickly are dropped before any handling.
        if(DeviceUtils.isFastClick()){
            return;
        }
        switch (view.getId()){
            case R.id.leftImg:{
                finish();
                break;
            }
            case R.id.rl_all:{
                trackEvent("FriendSendToWho_all");
                setSelectMode(1);
                break;
            }
            case R.id.rl_select:{
                trackEvent("FriendSendToWho_select");
                setSelectMode(2);
                break;
            }
            case R.id.rl_no_select:{
                trackEvent("FriendSendToWho_no_select");
                setSelectMode(3);
                break;
            }
            // Each of these ids leads to the same environment check with request code 1001.
            case R.id.tv_select_no_empty_check:
            case R.id.bt_select_empty:
            case R.id.tv_check:
            case R.id.bt_check:{
                trackEvent("FriendSendToWho_check");
                SdkInit.checkEnvironment(this, 1001, null);
                break;
            }
            case R.id.bt_save:{
                trackEvent("FriendSendToWho_send");
                submit();
                break;
            }
        }
    }

    /**
     * First subtracts the excluded labels. For example, selected {A,B} with excluded {B} sends to
     * A, while selected {A} with excluded {A} leaves nothing and shows a toast. It then picks
     * funcType from whether any labels remain.
     */
    void submit() {
        String selectStr = CollectionUtils.joinWithSeparator(selectedLabels);
        String noSelectStr = CollectionUtils.joinWithSeparator(selectedNoEmptyLabels);

        if (!TextUtils.isEmpty(selectStr) ) {
            // 去除共同部分
            selectStr = removeCommonLabels(selectStr,noSelectStr);
            if(TextUtils.isEmpty(selectStr)){
                ToastUtils.showTextToast("请选择有效可发送的标签");
                return;
            }
        }else if (TextUtils.isEmpty(selectStr) && TextUtils.isEmpty(noSelectStr) && selectMode == 2){
            ToastUtils.showTextToast("请选择有效可发送的标签");
            return;
        }

        // Each pair keeps its lower value when there are no labels and its higher value when there
        // are; for example, the default 59 with labels "A" becomes 60.
        if (funcType == 50 || funcType == 51) {
            funcType = TextUtils.isEmpty(selectStr) ? 50 : 51;
        } else if (funcType == 53 || funcType == 54) {
            funcType = TextUtils.isEmpty(selectStr) ? 53 : 54;
        } else if (funcType == 56 || funcType == 57) {
            funcType = TextUtils.isEmpty(selectStr) ? 56 : 57;
        } else if (funcType == 59 || funcType == 60) {
            funcType = TextUtils.isEmpty(selectStr) ? 59 : 60;
        } else {
            // Any other type needs at least one label and is then sent as 1021.
            if (TextUtils.isEmpty(selectStr)) {
                ToastUtils.showTextToast(getString(R.string.tip_closed_send_limited));
                return;
            }
            funcType = 1021;
        }

        startFunction(funcType);
    }

    /**
     * Splits both joined strings, drops every entry of the first that also occurs in the second,
     * and joins the rest again. An empty first string gives "" and an empty second string returns
     * the first unchanged.
     */
    private String removeCommonLabels(final String selectStr,final String noSelectStr){
        if(TextUtils.isEmpty(selectStr))
            return "";
        if(TextUtils.isEmpty(noSelectStr))
            return selectStr;
        List<String> selectChildren = CollectionUtils.splitBySeparator(selectStr);
        List<String> commonChildren = CollectionUtils.splitBySeparator(noSelectStr);
        List<String> common = new ArrayList<>();
        for (String label : selectChildren){
            if(commonChildren.contains(label))
                common.add(label);
        }
        // 去除共同元素
        selectChildren.removeAll(common);
        // 拼接
        String result = CollectionUtils.joinWithSeparator(selectChildren);
        return result;
    }

    /**
     * Collects the non-empty entries of paths and recomputes the effective label string in the
     * same way submit does.
     */
    @Override
    public void applyUsageLimit(int vipLevel, int hisVip, int funcType, int maxCount) {
        ALog.i(TAG,"funcType:"+funcType);
        List<String> validPaths = new ArrayList<>();
      if (paths != null && !paths.isEmpty()) {
        for (String path : paths) {
          if (!TextUtils.isEmpty(path)) {
            validPaths.add(path);
          }
        }
      }
      //选择
      String selectStr = CollectionUtils.joinWithSeparator(selectedLabels);
      String noSelectStr = CollectionUtils.joinWithSeparator(selectedNoEmptyLabels);
      // 去除共同部分
      selectStr = removeCommonLabels(selectStr,noSelectStr);
      List<String> groups = new ArrayList<>();
    
    }

    @Override
    public String getSendMsg(String msg) {
        // The flag is true only when submit has set the type to 1021, meaning a type outside the
        // paired values with labels chosen.
        String parseMsg = AppUtils.getShareText(this, msg, funcType == 1021);
        return parseMsg;
    }

    /**
     * 加载发送的标签
     */
    private void loadLabels(){
        Map<String, ?> labelMap = SettingsStore.getSignFriendMap(this);
        if(labelMap == null || labelMap.isEmpty()){
            emptySelectLayout.setVisibility(View.VISIBLE);
            noEmptySelectLayout.setVisibility(View.GONE);
        }else {
            emptySelectLayout.setVisibility(View.GONE);
            noEmptySelectLayout.setVisibility(View.VISIBLE);
            List<String> labels =  new ArrayList<>(labelMap.keySet());
            labelsView.setLabels(labels);
            noSelectLabelsView.setLabels(labels);
            // 重新赋值
            selectedLabels.retainAll(labels);
            selectedNoEmptyLabels.retainAll(labels);
            // 选中的标签组
            if(!selectedLabels.isEmpty()){
                // Selections are kept by name and turned back into indexes, because the key order
                // can change between loads; for example, a selected "B" in the labels [A,B,C]
                // becomes index 1.
                List<Integer> selects = new ArrayList<>();
                for (String selectLabel:selectedLabels) {
                    selects.add(labels.indexOf(selectLabel));
                }
                labelsView.setSelects(selects);
            }
            // 没有选中的标签组
            if (!selectedNoEmptyLabels.isEmpty()){
                List<Integer> noEmptySelects = new ArrayList<>();
                for (String noEmptyLabel:selectedNoEmptyLabels) {
                    noEmptySelects.add(labels.indexOf(noEmptyLabel));
                }
                noSelectLabelsView.setSelects(noEmptySelects);
            }
        }
    }

    /**
     * Handles a tap in noSelectLabelsView: if the label is checked in the other list, it is
     * removed there first, and then selectedNoEmptyLabels follows the tapped view's selected
     * state.
     */
    private void updateSelectedLabel(TextView tv, Object data, int position){
        boolean isSelected = tv.isSelected();
        String labelName = tv.getText().toString().trim();
        //已发送的选中操作
        if(selectedLabels.contains(labelName)){
            selectedLabels.remove(labelName);
            List<Integer> selectsLabel = labelsView.getSelectLabels();
            // Integer.valueOf makes List.remove(Object) drop the index value itself, instead of
            // removing the element at that position.
            selectsLabel.remove(Integer.valueOf(labelsView.getLabels().indexOf(labelName)));
            labelsView.setSelects(selectsLabel);
        }
        //未发送的选中操作
        if(isSelected){
            selectedNoEmptyLabels.add(labelName);
        }else{
            selectedNoEmptyLabels.remove(labelName);
        }
    }

    /**
     * Mirror of updateSelectedLabel: it clears the label from noSelectLabelsView and
     * selectedNoEmptyLabels, then adds it to or removes it from selectedLabels.
     */
    private void updateNoSelectLabel(TextView tv, Object data, int position){
        boolean isSelected = tv.isSelected();
        String labelName = tv.getText().toString().trim();
        //未发送的操作
        if(selectedNoEmptyLabels.contains(labelName)){
            // 取消选择
            selectedNoEmptyLabels.remove(labelName);
            List<Integer> selectsLabel = noSelectLabelsView.getSelectLabels();
            selectsLabel.remove(Integer.valueOf(noSelectLabelsView.getLabels().indexOf(labelName)));
            noSelectLabelsView.setSelects(selectsLabel);
        }
        //已发送的选中操作
        if(isSelected){
            // 选中
            selectedLabels.add(labelName);
        }else{
            // 取消选择
            selectedLabels.remove(labelName);

        }
    }

    /**
     * Passes a single path; "paths" stays unset, so onCreate reads it as null. The extra keys must
     * match the ones read in onCreate.
     */
    public static void startWithPath(Context from, int type, String path, String content, int period){
        Intent intent = new Intent(from, FriendSendToWhoActivity.class);
        //内容
        intent.putExtra("message", content);
        intent.putExtra("type", type);
        intent.putExtra("period", period);

        intent.putExtra("path", path);

        from.startActivity(intent);
    }

    /**
     * Passes a list of paths; "path" stays unset and reads as null.
     */
    public static void startWithPaths(Context from, int type, ArrayList<String> paths, String content, int period){
        Intent intent = new Intent(from, FriendSendToWhoActivity.class);
        //内容
        intent.putExtra("message", content);
        intent.putExtra("type", type);
        intent.putExtra("period", period);

        intent.putStringArrayListExtra("paths", paths);

        from.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_send_to_who);

        message       = getIntent().getStringExtra("message");
        path		  = getIntent().getStringExtra("path");
        paths 		  = getIntent().getStringArrayListExtra("paths");
        funcType      = getIntent().getIntExtra("type", 59);
        period        = getIntent().getIntExtra("period", 0);

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here lets labels edited on another screen show up, while the retained
        // selections are kept.
        loadLabels();
    }

    public static void setFlag(boolean flag) {}
}
