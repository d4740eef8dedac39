/*
 * A tag picker fragment for choosing recipients: mode 1 sends to all friends, mode 2 lets the user
 * pick tags to include (white) and tags to avoid (black), and mode 3 hides both icons and the tag
 * panel. newInstance copies the mode, both tag lists, the exclusive flag and the listener.
 * onCreateView builds the views in initViews and applies the starting mode. onResume reloads the
 * tag names from SettingsStore through refreshLabels and drops chosen tags that no longer exist.
 * Clicks in either LabelsView update the matching list, and the save button checks that mode 2 has
 * a choice before calling the listener with code 6.
 */
package app.ui.fragment;

import androidx.annotation.Nullable;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.widget.LabelsView;
import com.belnetia.wsapp.ui.widget.SelectWhoWidget;

import app.config.SettingsStore;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.picker.ToastUtils;
import app.ellevan.SdkInit;
import app.engine.PluginHost;
import app.ui.callback.PermissionCallbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FriendSignSelectFragment extends Fragment implements View.OnClickListener {

    private BaseActivity activity;
    private SelectWhoWidget.SelectWhoConfig params;
    private int toWho = 1;//1 全部 2 选择 3 不选
    /**
     * Kept non-null by the initial value and setWhiteSigns; after refreshLabels it holds only
     * names that are keys of labelMap.
     */
    private List<String> whiteSigns = new ArrayList<>();
    /**
     * Same rules as whiteSigns, kept through setBlackSigns.
     */
    private List<String> blackSigns = new ArrayList<>();
    private PermissionCallbacks actionListener;


    private TextView saveButton;//保存按钮
    private boolean exclusive;//黑白标签互斥
    /**
     * When it is false before the view is built, initViews hides the all and select rows.
     */
    private boolean showAll = true;

    private RelativeLayout allLayout;//全部好友
    private RelativeLayout selectLayout;//选择好友
    private ImageView selectAllIcon; //全部好友icon
    private ImageView selectIcon;//选择好友icon
    private TextView allSelectIntroduce;//全部好友提示文案
    private TextView partialSelectIntroduce;//选择好友提示文案

    private TextView selectLabelText; //已选标签文字
    private TextView unselectLabelText; //避开标签文字

    private LinearLayout emptyLayout;//空标签模块集合
    private LinearLayout selectedLayout;  //标签模块集合
    private LinearLayout selectedPanel; //已选标签和避开标签区域

    private LabelsView selectLabelsView;//已选好友标签
    private LabelsView noSelectLabelsView;//避开好友标签

    private ImageView selectDownIcon;
    private LinearLayout recheckSignLayout; //重新检测操作按钮

    /**
     * Null until loadLabelNames first runs from onResume; its keys become the label names in both
     * LabelsViews.
     */
    private Map<String, String> labelMap;//标签名称

    //选择模式
    private void selectMode(int toWho) {
        // An empty label map blocks modes 2 and 3 with a toast. A null map, as on the call from
        // initViews before the first onResume, does not block.
        if(toWho != 1 && labelMap != null && labelMap.size() == 0) {
            ToastUtils.showTextToast("请首先检测好友的标签");
            return;
        }
        selectAllIcon.setVisibility(View.INVISIBLE);
        // The panel is hidden first; only the mode 2 branch can show it again.
        selectedPanel.setVisibility(View.GONE);
        selectIcon.setVisibility(toWho==2?View.VISIBLE:View.INVISIBLE);

        if(toWho==1){
            selectAllIcon.setVisibility(View.VISIBLE);
            getWhiteSigns().clear();
            // Mode 1 clears both tag lists and both views' marks, so a later save passes an empty
            // white list.
            selectLabelsView.clearAllSelect();

            selectedPanel.setVisibility(View.GONE);
            getBlackSigns().clear();//清除
            noSelectLabelsView.clearAllSelect();

            selectDownIcon.setSelected(true);
        } else if(toWho==2){
            // Entering mode 2 opens the panel. Tapping the select row again while already in mode
            // 2 toggles it, with selectDownIcon selected while it is closed. Example: the first
            // tap opens, the second closes, the third opens.
            if(this.getToWho()!=2){
                selectDownIcon.setSelected(false);
                selectedPanel.setVisibility(View.VISIBLE);
            } else if(selectedPanel.getVisibility()==View.VISIBLE) {
                selectDownIcon.setSelected(true);
                selectedPanel.setVisibility(View.GONE);
            } else {
                selectDownIcon.setSelected(false);
                selectedPanel.setVisibility(View.VISIBLE);
            }
        }
        // Set last, so the branch above can still compare against the previous mode.
        setToWho(toWho);//设置数据
    }


    //白标签被点击
    private void onWhiteLabelClick(TextView label, Object data, int position) {
        // label.isSelected() decides whether the tag is added to or removed from the white list
        // below.
        boolean newSelect = label.isSelected();
        String labelName = label.getText().toString().trim();

        // With exclusive set, any white click wipes every black tag. Otherwise only the same tag
        // leaves the black list and its mark in the avoid view. Example: black [a, b], selecting
        // white b leaves black [a] and white [b].
        if(exclusive){
            getBlackSigns().clear();
            noSelectLabelsView.clearAllSelect();
        } else if(getBlackSigns().contains(labelName)){
            getBlackSigns().remove(labelName);
            List<Integer> selectPosition = noSelectLabelsView.getSelectLabels();
            // The position is boxed as an Integer so List.remove drops the matching value rather
            // than the element at that index.
            selectPosition.remove(Integer.valueOf(noSelectLabelsView.getLabels().indexOf(labelName)));
            noSelectLabelsView.setSelects(selectPosition);
        }

        if(newSelect){
            getWhiteSigns().add(labelName);
        } else  {
            getWhiteSigns().remove(labelName);
        }
    }

    //黑避开标签被点击
    private void onBlackLabelClick(TextView label, Object data, int position) {
        // Mirror of onWhiteLabelClick with the two lists and the two views swapped.
        boolean newSelect = label.isSelected();
        String labelName = label.getText().toString().trim();

        if(exclusive){
            getWhiteSigns().clear();
            selectLabelsView.clearAllSelect();
        } else if(getWhiteSigns().contains(labelName)){
            getWhiteSigns().remove(labelName);
            List<Integer> selectPosition = selectLabelsView.getSelectLabels();
            selectPosition.remove(Integer.valueOf(selectLabelsView.getLabels().indexOf(labelName)));
            selectLabelsView.setSelects(selectPosition);
        }

        if(newSelect){
            getBlackSigns().add(labelName);
        } else  {
            getBlackSigns().remove(labelName);
        }
    }

    /**
     * 获取标签名称
     *
     */
    private List<String> loadLabelNames() {
        // Stored in the field so selectMode can tell whether any labels exist; the names are the
        // map's keys, in the order of its key set.
        labelMap = SettingsStore.getSignFriendMap(activity);
        if(labelMap!=null && !labelMap.isEmpty()){
            Set<String> keys = labelMap.keySet();
            return new ArrayList<>(keys);
        }
        return new ArrayList<>();
    }

    /**
     * 重新加载所有标签数据
     */
    private void refreshLabels() {
        // Returns until initViews has set the views.
        if (emptyLayout == null) {
            return;
        }

        List<String> labelNames = loadLabelNames();

        //如果已经重新检测了标签，那么重新加载已经设置的标签
        final boolean noLabels = labelNames.isEmpty();
        // With no labels the empty block is shown, and save and recheck are hidden.
        if (noLabels) {
            emptyLayout.setVisibility(View.VISIBLE);
            selectedLayout.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            recheckSignLayout.setVisibility(View.GONE);
        } else {
            saveButton.setVisibility(View.VISIBLE);
            selectLabelsView.setLabels(labelNames);
            noSelectLabelsView.setLabels(labelNames);

            emptyLayout.setVisibility(View.GONE);
            recheckSignLayout.setVisibility(View.VISIBLE);
            selectedLayout.setVisibility(View.VISIBLE);

            //重新同步一遍黑白名称是否存在，将不存在的移除掉
            getWhiteSigns().retainAll(labelNames);
            getBlackSigns().retainAll(labelNames);

            // Each remaining tag is mapped to its index in labelNames and those indices are
            // marked; after retainAll every tag is found, so no index is -1.
            if(!getWhiteSigns().isEmpty()){
                List<Integer> selectPosition = new ArrayList<>();
                for(String label : getWhiteSigns()){
                    selectPosition.add(labelNames.indexOf(label));
                }
                selectLabelsView.setSelects(selectPosition);
            }
            if(!getBlackSigns().isEmpty()){
                List<Integer> selectPosition = new ArrayList<>();
                for(String label : getBlackSigns()){
                    selectPosition.add(labelNames.indexOf(label));
                }
                noSelectLabelsView.setSelects(selectPosition);
            }
        }
    }

    private void submitSelection(){
        // Only mode 2 needs at least one white or black tag; modes 1 and 3 go on without a check.
        if(getToWho()==2){
            if(getWhiteSigns().isEmpty() && getBlackSigns().isEmpty()){
                ToastUtils.showTextToast("请选择有效可发送的好友标签");
                return;
            }
        }
        if (this.actionListener != null) {
            // Only the white list is passed, with code 6.
            this.actionListener.onPermissionsDenied(6,whiteSigns);
        }

    }

    private void initViews(View view) {
        allLayout = view.findViewById(R.id.rl_all);
        allLayout.setOnClickListener(this);
        selectAllIcon = view.findViewById(R.id.iv_select_all);

        //选择好友
        selectLayout = view.findViewById(R.id.rl_select);
        selectLayout.setOnClickListener(this);

        selectIcon = view.findViewById(R.id.iv_select);


        selectDownIcon = view.findViewById(R.id.iv_select_down);
        selectedPanel = view.findViewById(R.id.fl_select);
        emptyLayout = view.findViewById(R.id.ll_select_empty);
        view.findViewById(R.id.bt_select_empty).setOnClickListener(this);
        selectedLayout = view.findViewById(R.id.ll_select_no_empty);//标签模块集合

        //已选好友标签
        selectLabelsView = (LabelsView) view.findViewById(R.id.lv_labels);
        selectLabelsView.setOnLabelClickListener((label, data, position1) -> onWhiteLabelClick(label,data,position1));

        //重新检测好友标签
        recheckSignLayout = (LinearLayout) view.findViewById(R.id.ll_recheck_friend_sign);
        recheckSignLayout.setOnClickListener(this);
        //避开好友标签
        noSelectLabelsView = (LabelsView) view.findViewById(R.id.lv_no_select_labels);
        noSelectLabelsView.setOnLabelClickListener((label, data, position) -> onBlackLabelClick(label,data,position));


        //全部好友副标题
        allSelectIntroduce = view.findViewById(R.id.tv_all_select_introduce);
        allSelectIntroduce.setText(params.getFriendAllSubtitle());
        //选择好友副标题
        partialSelectIntroduce = view.findViewById(R.id.tv_partial_select_introduce);
        partialSelectIntroduce.setText(params.getFriendPartialSubtitle());

        //已选好友标签文字
        selectLabelText = view.findViewById(R.id.tv_select_label);
        selectLabelText.setText(params.getFriendSelectLabelText());

        //避开好友标签本文
        unselectLabelText = view.findViewById(R.id.tv_unselect_label);
        unselectLabelText.setText(params.getFriendUnselectLabelText());


        saveButton = view.findViewById(R.id.bt_save);
        saveButton.setText(params.getMainButtonText());
        saveButton.setOnClickListener(this);

        // showAll must be set before onCreateView for this to take effect.
        if (!showAll) {
            allLayout.setVisibility(View.GONE);
            selectLayout.setVisibility(View.GONE);
        }
        // labelMap is still null here, so the empty-map check in selectMode does not block the
        // starting mode.
        this.selectMode(toWho);
    }


    public static FriendSignSelectFragment newInstance(BaseActivity activity, SelectWhoModel selectWhoModel, SelectWhoWidget.SelectWhoConfig params, PermissionCallbacks actionListener) {
        // Null tag lists from the model become empty lists through the setters.
        FriendSignSelectFragment fragment = new FriendSignSelectFragment(activity);
        fragment.params = params;
        fragment.toWho = selectWhoModel.getToWho();
        fragment.setWhiteSigns(selectWhoModel.getWhiteFriendSignList());
        fragment.setBlackSigns(selectWhoModel.getBlackFriendSignList());
        fragment.actionListener = actionListener;
        fragment.exclusive = selectWhoModel.isExclusive();
        return fragment;
    }

    public List<String> getBlackSigns() {
        return blackSigns;
    }

    /**
     * 校验一下是否选择了 好友标签，如果没有选择，则弹出提示文字
     *
     * @return 如果没有选，则返回-1，继续等待选择，如果校验通过，则返回80
     */
    public int validateSelection() {
        // Both lists are joined into strings with CollectionUtils' separator before the checks.
        String toWho = CollectionUtils.joinWithSeparator(this.getWhiteSigns());
        String toWho2 = CollectionUtils.joinWithSeparator(this.getBlackSigns());

        // First case: white tags exist but each of them is also black, so nothing is left to send.
        // Example: white [a, b] and black [a, b] give -1, while white [a, b] and black [a] leave b
        // and return 80.
        if (!TextUtils.isEmpty(toWho) && TextUtils.isEmpty(excludeBlackSigns(toWho, toWho2))) {
            ToastUtils.showTextToast("请选择有效可发送的标签");
            return -1;
        } else if (TextUtils.isEmpty(toWho) && TextUtils.isEmpty(toWho2) && this.getToWho() == 2) {
            ToastUtils.showTextToast("请选择有效可发送的标签");
            return -1;
        }
        return 80;
    }

    /**
     * 去除已选好友标签中 包含的避开好友标签，去除后的内容显示到已选好友标签
     * @param whiteSigns 已选好友标签
     * @param blackSigns 避开好友标签
     */
    public String excludeBlackSigns(String whiteSigns, String blackSigns) {
        // An empty white string gives an empty result, and an empty black string returns the white
        // string unchanged without splitting it.
        if(TextUtils.isEmpty(whiteSigns)){
            return "";
        }
        if(TextUtils.isEmpty(blackSigns)){
            return whiteSigns;
        }
        List<String> whiteList = CollectionUtils.splitBySeparator(whiteSigns);
        List<String> blackList = CollectionUtils.splitBySeparator(blackSigns);

        // Matches are gathered first and removed afterwards, so the loop never changes the list it
        // walks; removeAll then drops each copy of every matched tag.
        List<String> removeWhites = new ArrayList<>();
        for(String black : whiteList){
            if(blackList.contains(black)){
                removeWhites.add(black);
            }
        }
        whiteList.removeAll(removeWhites);
        return CollectionUtils.joinWithSeparator(whiteList);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent view; initViews needs params set beforehand by newInstance.
        View view = inflater.inflate(R.layout.fragment_to_friend_sign, null);
        this.initViews(view);
        return view;
    }

    public int getToWho() {
        return toWho;
    }

    public List<String> getWhiteSigns() {
        return whiteSigns;
    }

    public void setBlackSigns(List<String> blackSigns) {
        this.blackSigns = blackSigns;
        if(this.blackSigns==null){
            this.blackSigns = new ArrayList<>();
        }
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    public void prepareSignMessage(String message, int period, int transmitMessageCount) {
        //拼接黑白标签，结果未使用
        CollectionUtils.joinWithSeparator(this.getWhiteSigns());
        CollectionUtils.joinWithSeparator(this.getBlackSigns());
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setToWho(int toWho) {
        this.toWho = toWho;
    }

    public void setWhiteSigns(List<String> whiteSigns) {
        // A null list becomes an empty one, so getWhiteSigns never returns null.
        this.whiteSigns = whiteSigns;
        if(this.whiteSigns==null){
            this.whiteSigns = new ArrayList<>();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The stored label map is reread and the chosen tags are reapplied on every onResume() call.
        this.refreshLabels();//加载已选择的标签
    }

    @Override
    public void onClick(View view) {
        // Taps that DeviceUtils.isFastClick reports as too quick are ignored.
        if (DeviceUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.bt_save:
                activity.trackEvent("FriendSendToWho_send");
                submitSelection();
                break;
            case R.id.rl_all:
                activity.trackEvent("FriendSendToWho_all");
                selectMode(1);
                break;
            case R.id.rl_no_select:
                activity.trackEvent("FriendSendToWho_no_select");
                selectMode(3);
                break;
            case R.id.rl_select:
                activity.trackEvent("FriendSendToWho_select");
                selectMode(2);
                break;
            // Four ids share one handler: the plugin is loaded, then the environment check runs
            // with request code 1001; label names are read again from SettingsStore on each
            // onResume.
            case R.id.bt_check:
            case R.id.tv_check:
            case R.id.bt_select_empty: //开启检测
            case R.id.ll_recheck_friend_sign: //重新检测好友标签
                activity.trackEvent("FriendSendToWho_check");

                PluginHost.getInstance().loadPlugin(false);
                SdkInit.checkEnvironment(activity,1001, FriendSignSelectFragment::onPluginCheckDone);
                break;
            default:
                break;
        }
    }

    /**
     * Static so it can be passed as a method reference; the result is ignored.
     */
    public static void onPluginCheckDone(boolean isSuccess){

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An activity set by newInstance is kept. Otherwise it is taken from the host only when
        // the host is a BaseActivity; with any other host it stays null.
        if (activity == null && context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
    }

    /**
     * The public no-argument constructor is used when the system recreates the fragment;
     * activity is then taken from the host in onAttach.
     */
    public FriendSignSelectFragment() {
    }

    /**
     * The constructor is private so that newInstance is the only caller that passes activity.
     */
    private FriendSignSelectFragment(BaseActivity activity) {
        this.activity = activity;
    }
}
