package app.ui.fragment;

import androidx.annotation.Nullable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.pluginbase.model.GroupModel;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.widget.SelectWhoWidget;

import app.ellevan.SdkInit;
import app.engine.PluginHost;
import app.ui.adapter.GroupSelectAdapter;
import app.ui.callback.PermissionCallbacks;
import app.util.CollectionUtils;
import app.util.DeviceUtils;
import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择群聊：全部群聊、选择群聊（检测到的群聊）或通讯录群聊；保存时以 7 回调选中的群名
 */
public class SendToWhoFragment extends Fragment implements View.OnClickListener {

    private BaseActivity activity;
    private SelectWhoWidget.SelectWhoConfig params;
    private int toWho = 1;//1 全部群聊 2 选择群聊 4 通讯录群聊
    private boolean onlyAddressGroup;//只能选通讯录群聊
    private List<String> whiteGroupNames = new ArrayList<>();
    private PermissionCallbacks actionListener;

    private View allLayout;//全部群聊
    private View selectLayout;//选择群聊
    private View addressLayout;//通讯录群聊
    private ImageView selectAllIcon;
    private ImageView selectIcon;
    private ImageView addressIcon;
    private TextView emptyView;//空视图
    private RecyclerView groupListView;
    private GroupSelectAdapter groupAdapter;

    public SendToWhoFragment() {
    }

    private SendToWhoFragment(BaseActivity activity) {
        this.activity = activity;
    }

    public static SendToWhoFragment newInstance(BaseActivity activity, SelectWhoModel selectWhoModel, SelectWhoWidget.SelectWhoConfig params, PermissionCallbacks actionListener) {
        SendToWhoFragment fragment = new SendToWhoFragment(activity);
        fragment.params = params;
        fragment.toWho = selectWhoModel.getToWho();
        fragment.whiteGroupNames = new ArrayList<>(selectWhoModel.getWhiteGroupList());
        fragment.onlyAddressGroup = selectWhoModel.isOnlyAddressGroup();
        fragment.actionListener = actionListener;
        return fragment;
    }

    //选择模式
    private void selectMode(int toWho) {
        this.toWho = toWho;
        selectAllIcon.setVisibility(toWho == 1 ? View.VISIBLE : View.INVISIBLE);
        selectIcon.setVisibility(toWho == 2 ? View.VISIBLE : View.INVISIBLE);
        addressIcon.setVisibility(toWho == 4 ? View.VISIBLE : View.INVISIBLE);
        loadGroups();
    }

    /**
     * 2 lists the detected groups, 4 the address-book groups; groups named in the current
     * selection are ticked.
     */
    private void loadGroups() {
        List<GroupModel> groups = null;
        if (toWho == 2) {
            groups = PrefsHelper.getGroupCheckAll(getContext());
        } else if (toWho == 4) {
            groups = PrefsHelper.getGroupCheckAddressBook(getContext());
        }
        if (groups == null) {
            groups = new ArrayList<>();
        }
        Set<String> selected = new HashSet<>(whiteGroupNames);
        for (GroupModel group : groups) {
            group.selected = selected.contains(group.name);
        }
        groupAdapter.replaceItems(groups);
        boolean showList = toWho != 1;
        emptyView.setVisibility(showList && groups.isEmpty() ? View.VISIBLE : View.GONE);
        groupListView.setVisibility(showList && !groups.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void initViews(View view) {
        allLayout = view.findViewById(R.id.rl_all);
        allLayout.setOnClickListener(this);
        selectAllIcon = view.findViewById(R.id.iv_select_all);
        selectLayout = view.findViewById(R.id.rl_select);
        selectLayout.setOnClickListener(this);
        selectIcon = view.findViewById(R.id.iv_select);
        addressLayout = view.findViewById(R.id.rl_address);
        addressLayout.setOnClickListener(this);
        addressIcon = view.findViewById(R.id.iv_address);

        ((TextView) view.findViewById(R.id.tv_all_select_introduce)).setText(params.getGroupAllSubtitle());
        ((TextView) view.findViewById(R.id.tv_partial_select_introduce)).setText(params.getGroupSelectSubtitle());
        ((TextView) view.findViewById(R.id.tv_address_select_introduce)).setText(params.getGroupUnselectSubtitle());

        //检测群聊
        view.findViewById(R.id.tv_check).setOnClickListener(this);
        emptyView = view.findViewById(R.id.tv_empty);

        groupListView = view.findViewById(R.id.listView);
        groupListView.setLayoutManager(new LinearLayoutManager(getContext()));
        groupAdapter = new GroupSelectAdapter(getContext(), null);
        groupListView.setAdapter(groupAdapter);

        TextView saveButton = view.findViewById(R.id.bt_save);
        saveButton.setText(params.getMainButtonText());
        saveButton.setOnClickListener(this);

        if (onlyAddressGroup) {
            allLayout.setVisibility(View.GONE);
            selectLayout.setVisibility(View.GONE);
            toWho = 4;
        }
        selectMode(toWho);
    }

    /**
     * With 2 or 4 the ticked groups replace the selection; the caller checks that it is not empty.
     */
    private void submitSelection() {
        whiteGroupNames.clear();
        if (toWho != 1) {
            for (GroupModel group : groupAdapter.getSelectedGroups()) {
                whiteGroupNames.add(group.name);
            }
        }
        if (actionListener != null) {
            actionListener.onPermissionsDenied(7, whiteGroupNames);
        }
    }

    public int getToWho() {
        return toWho;
    }

    public List<String> getSelectedGroupNames() {
        return whiteGroupNames;
    }

    public void reportSend(String message, int period, int transmitMessageCount) {
        //拼接群名，结果未使用
        CollectionUtils.joinWithSeparator(getSelectedGroupNames());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_to_group, null);
        this.initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Groups are reread after a detection run.
        this.loadGroups();
    }

    @Override
    public void onClick(View view) {
        if (DeviceUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.bt_save:
                activity.trackEvent("GroupSendToWho_send");
                submitSelection();
                break;
            case R.id.rl_all:
                selectMode(1);
                break;
            case R.id.rl_select:
                selectMode(2);
                break;
            case R.id.rl_address:
                selectMode(4);
                break;
            case R.id.tv_check:
                activity.trackEvent("GroupSendToWho_check");
                PluginHost.getInstance().loadPlugin(false);
                SdkInit.checkEnvironment(activity, 1003, isSuccess -> {

                });
                break;
            default:
                break;
        }
    }
}
