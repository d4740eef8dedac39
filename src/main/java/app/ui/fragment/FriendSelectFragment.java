/*
 * A friend picker fragment that lets the user send either to all friends (mode 1) or to friends
 * ticked one by one (mode 2), keeping the ticked names in a whitelist. newInstance fills in the
 * mode, whitelist, config and listener before any view exists. onCreateView then builds the views
 * through initViews, which applies the starting mode. In mode 2, loadFriends reads every friend
 * and the saved selection for funcType from PrefsHelper, marks the saved friends as selected and
 * hands the search-filtered subset to the adapter. Ticks from the adapter change selectedCount and
 * the save button label, and saving passes the whitelist to the listener.
 */
package app.ui.fragment;

import androidx.annotation.Nullable;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.pluginbase.model.FriendModel;
import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.widget.SelectWhoWidget;

import app.ui.adapter.FriendSelectAdapter;
import app.ui.callback.PermissionCallbacks;
import app.ellevan.SdkInit;
import app.engine.PluginHost;
import app.util.DeviceUtils;
import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FriendSelectFragment extends Fragment implements View.OnClickListener {

    private BaseActivity activity;
    /**
     * Supplies the subtitles, the main button text and funcType; initViews reads it, so
     * newInstance must set it before the view is created.
     */
    private SelectWhoWidget.SelectWhoConfig params;
    private int toWho = 1;//1 全部好友 2 选择好友
    /**
     * Kept non-null by its initial value and by setWhiteFriendNames; choosing mode 1 clears it,
     * and saving in mode 2 rebuilds it from the ticked friends.
     */
    private List<String> whiteFriendNames = new ArrayList<>();
    private PermissionCallbacks actionListener;


    private TextView saveButton;//保存按钮
    private boolean exclusive;//互斥

    private EditText searchEdit;//搜索框
    private RelativeLayout allLayout;//全部好友
    private RelativeLayout selectLayout;//选择好友
    private RelativeLayout searchLayout;//搜索框
    private ImageView selectAllIcon; //全部好友icon
    private ImageView selectIcon;//选择好友icon
    private TextView allSelectIntroduce;//全部好友提示文案
    private TextView partialSelectIntroduce;//选择好友提示文案
    private TextView clearSelectButton;//清空选择好友
    private RecyclerView friendListView;//自由选择好友列表
    private TextView emptyView;//空视图

    /**
     * Set only by loadFriends; filterFriends and clearSelection iterate over it.
     */
    private List<FriendModel> allFriends;

    /**
     * A new list is made on each loadFriends call, then refilled in place by filterFriends and
     * clearSelection before it goes to the adapter.
     */
    private List<FriendModel> filteredFriends;
    private FriendSelectAdapter friendAdapter;

    /**
     * Starts at the size of the saved selection and moves by one on each adapter tick or untick;
     * the save button shows it in parentheses while it is above zero.
     */
    private int selectedCount;
    /**
     * Key under which PrefsHelper reads and writes the selection, copied from params in
     * newInstance.
     */
    private int funcType;

    public FriendSelectFragment() {
    }

    //选择模式
    private void selectMode(int toWho) {
        // Both icons are hidden first so that only the icon of the chosen mode ends up visible:
        // selectIcon for 2, selectAllIcon for 1.
        selectAllIcon.setVisibility(View.INVISIBLE);
        selectIcon.setVisibility(toWho==2?View.VISIBLE:View.INVISIBLE);

        if(toWho==1){
            selectAllIcon.setVisibility(View.VISIBLE);
            // Choosing all friends drops any names picked earlier, so a later save in mode 1
            // passes an empty whitelist.
            getWhiteFriendNames().clear();
            setToWho(toWho);

            searchLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            friendListView.setVisibility(View.GONE);
        } else if(toWho==2){
            // The mode must be 2 before loadFriends runs, because loadFriends returns at once
            // otherwise.
            if(this.getToWho()!=2){
                setToWho(toWho);//设置数据
            }
            loadFriends();
        }
    }



    private void filterFriends() {
        // A friend is kept when its name contains the trimmed search text; an empty search keeps
        // every friend, since every string contains the empty string.
        String sourceStr = searchEdit.getText().toString().trim();
        filteredFriends.clear();
        for (FriendModel friend : allFriends) {
            if (friend.name.contains(sourceStr)) {
                filteredFriends.add(friend);
            }
        }
        friendAdapter.replaceItems(filteredFriends);
    }

    private void loadFriends(){
        if(this.toWho!=2){
            return;
        }

        allFriends = PrefsHelper.getFriendAll(getContext());
        filteredFriends = new ArrayList<>();
        // selectedCount is overwritten only when a saved selection exists; otherwise it keeps its
        // earlier value.
        List<FriendModel> selected = PrefsHelper.getFriendSelectedAll(getContext(),funcType);
        if(selected!=null){
            selectedCount = selected.size();
        }
        if(allFriends!=null && allFriends.size()>0){
            // With no saved selection the friends' selected flags are left as they are.
            if(selected!=null && selected.size()>0){
                // Names are matched through a set, and every friend's flag is rewritten, so stale
                // ticks are cleared. Example: saved [A, C] over friends A, B, C ticks A and C and
                // unticks B.
                Set<String> selectedSet = new HashSet<>();
                for(FriendModel s:selected){
                    selectedSet.add(s.name);
                }
                for(FriendModel friend : allFriends){
                    friend.selected = selectedSet.contains(friend.name);
                }
            }
            // The list is shown through the current search text, not in full.
            filterFriends();
        }
        // These also run when no friends exist, so the empty view takes the list's place.
        updateEmptyState();
        updateSaveButtonText();
    }

    private void initViews(View view) {
        //全部好友
        allLayout = view.findViewById(R.id.rl_all);
        allLayout.setOnClickListener(this);
        selectAllIcon = view.findViewById(R.id.iv_select_all);

        //选择好友
        selectLayout = view.findViewById(R.id.rl_select);
        selectLayout.setOnClickListener(this);
        //搜索框
        searchLayout = view.findViewById(R.id.rl_search);
        // The search box stays hidden until updateEmptyState finds at least 15 rows.
        searchLayout.setVisibility(View.GONE);

        selectIcon = view.findViewById(R.id.iv_select);

        //检测
        view.findViewById(R.id.tv_select_no_empty_check).setOnClickListener(this);

        //全部好友副标题
        allSelectIntroduce = view.findViewById(R.id.tv_all_select_introduce);
        allSelectIntroduce.setText(params.getFriendAllSubtitle());
        //选择好友副标题
        partialSelectIntroduce = view.findViewById(R.id.tv_partial_select_introduce);
        partialSelectIntroduce.setText(params.getFriendPartialSubtitle());

        //清空选择
        clearSelectButton = view.findViewById(R.id.tv_clear_select);
        clearSelectButton.setOnClickListener(this);

        //空视图
        emptyView = view.findViewById(R.id.tv_empty);

        //搜索框
        searchEdit = view.findViewById(R.id.et_group_name);
        // Each edit refilters the list at once.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                FriendSelectFragment.this.filterFriends();
            }
        });

        //好友列表
        friendListView = view.findViewById(R.id.listView);
        friendListView.setLayoutManager(new LinearLayoutManager(getContext()));//将RecyclerView展示类型设置为ListView式展示方法
        // The adapter reports each change with data.selected already updated, so a tick raises the
        // count and an untick lowers it. Example: with 2 saved, ticking one more shows the main
        // text followed by (3).
        friendAdapter = new FriendSelectAdapter(getContext(), new FriendSelectAdapter.FriendSelectListener() {
            @Override
            public void onFriendSelected(FriendModel data) {
                if(data.selected){
                    selectedCount++;
                } else {
                    selectedCount--;
                }
                updateSaveButtonText();
            }
        });
        friendListView.setAdapter(friendAdapter);

        //保存按钮
        saveButton = view.findViewById(R.id.bt_save);
        saveButton.setOnClickListener(this);
        updateSaveButtonText();


        // Applies the mode from newInstance; in mode 2 this loads friends, and onResume loads them
        // again.
        this.selectMode(toWho);
    }

    private void updateEmptyState(){
        // Judged by the adapter's current rows, which are the search-filtered friends.
        boolean hasNoFriends = friendAdapter==null || friendAdapter.getItemCount()<=0;
        emptyView.setVisibility(hasNoFriends?View.VISIBLE:View.GONE);
        friendListView.setVisibility(hasNoFriends? View.GONE:View.VISIBLE);
        // The search box shows only from 15 rows up: 14 rows keep it hidden, 15 show it.
        searchLayout.setVisibility(hasNoFriends||(friendAdapter.getItemCount()<15)?View.GONE:View.VISIBLE);
    }

    public static FriendSelectFragment newInstance(BaseActivity activity, SelectWhoModel selectWhoModel, SelectWhoWidget.SelectWhoConfig params, PermissionCallbacks actionListener) {
        // The private constructor sets activity, which onClick needs for trackEvent and the
        // environment check. A null whitelist from the model becomes an empty list through
        // setWhiteFriendNames.
        FriendSelectFragment fragment = new FriendSelectFragment(activity);
        fragment.params = params;
        fragment.toWho = selectWhoModel.getToWho();
        fragment.setWhiteFriendNames(selectWhoModel.getWhiteFriendSignList());
        fragment.actionListener = actionListener;
        fragment.exclusive = selectWhoModel.isExclusive();
        fragment.funcType = params.getFuncType();
        return fragment;
    }

    /**
     * With main text T and 3 ticked friends the label reads T(3); a count of zero or below shows T
     * alone.
     */
    private void updateSaveButtonText(){
        if(selectedCount>0){
            saveButton.setText(( params.getMainButtonText()+"("+selectedCount+")"));
        } else {
            saveButton.setText(params.getMainButtonText());
        }
    }

    private void clearSelection(){
        // The stored selection for funcType is emptied first. Every friend is unticked, also those
        // hidden by the search, and only friends matching the current search are shown.
        PrefsHelper.saveFriendSelectedAll(getContext(),funcType,new ArrayList<>());
        String sourceStr = searchEdit.getText().toString().trim();
        filteredFriends.clear();
        for (FriendModel friend : allFriends) {
            friend.selected = false;
            if(TextUtils.isEmpty(sourceStr)){
                filteredFriends.add(friend);
            } else if (friend.name.contains(sourceStr)) {
                filteredFriends.add(friend);
            }
        }
        friendAdapter.replaceItems(filteredFriends);
        selectedCount = 0;
        updateSaveButtonText();
    }

    private void submitSelection(){
        // In mode 2 the whitelist is replaced only when at least one friend is ticked. With none
        // ticked, or in mode 1, the earlier names are passed on unchanged. When a listener is set,
        // it always gets code 6 and the current whitelist.
        List<FriendModel> selected = friendAdapter.getSelectedFriends();
        if(toWho==2 && selected.size()>0){
            whiteFriendNames.clear();
            for (FriendModel friendModel : selected){
                whiteFriendNames.add(friendModel.name);
            }
            // params.getFuncType() is the same key as funcType, so the next loadFriends ticks
            // these friends again.
            PrefsHelper.saveFriendSelectedAll(getContext(),params.getFuncType(),selected);
        }
        if (this.actionListener != null) {
            this.actionListener.onPermissionsDenied(6,whiteFriendNames);
        }
    }

    public int getToWho() {
        return toWho;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent view; initViews needs params set beforehand by newInstance.
        View view = inflater.inflate(R.layout.fragment_to_friend_list, null);
        this.initViews(view);
        return view;
    }

    public List<String> getWhiteFriendNames() {
        return whiteFriendNames;
    }


    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    public void setToWho(int toWho) {
        this.toWho = toWho;
    }

    /**
     * A null list becomes an empty one, so getWhiteFriendNames never returns null. The list passed
     * in is kept as the same object, so clearing or refilling it also changes the caller's list.
     */
    public void setWhiteFriendNames(List<String> whiteFriendNames) {
        this.whiteFriendNames = whiteFriendNames;
        if(this.whiteFriendNames==null){
            this.whiteFriendNames = new ArrayList<>();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The friend list and saved selection are reread on every onResume() call; loadFriends does
        // nothing unless the mode is 2.
        this.loadFriends();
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
            case R.id.rl_select:
                activity.trackEvent("FriendSendToWho_select");
                selectMode(2);
                break;
            case R.id.tv_clear_select://清空选择
                this.clearSelection();
                break;
            // Four ids share one handler: the plugin is loaded, then the environment check runs
            // with request code 1002 and a callback that does nothing.
            case R.id.bt_check:
            case R.id.tv_select_no_empty_check:
            case R.id.bt_select_empty: //开启检测
            case R.id.tv_check: {
                activity.trackEvent("tv_select_no_empty_check");
                PluginHost.getInstance().loadPlugin(false);
                SdkInit.checkEnvironment(activity,1002,isSuccess -> {

                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only newInstance passes activity; the public no-argument constructor leaves it null.
     */
    private FriendSelectFragment(BaseActivity activity) {
        this.activity = activity;
    }



}
