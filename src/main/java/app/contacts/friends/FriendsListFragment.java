/*
 * Shows one list of contacts, chosen by the "type" argument, with select-all, add and delete
 * actions. Contacts are queried on a private HandlerThread and copied into contactList on the main
 * thread. They are shown through a FriendsAdapter that shares that same list. Adding hands the
 * checked contacts to the host activity. Deleting asks for confirmation and collects the checked
 * contacts into deleteList, then posts to the worker, which hops back to the UI thread to run the
 * database delete and update the views. onDestroy drops pending work and stops the worker, so
 * later results meet a null handler or a finishing activity and are discarded.
 */
package app.contacts.friends;

import androidx.annotation.Nullable;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.config.WeChatContactDao;
import app.config2.EventReporter;
import app.picker.ToastUtils;
import app.ui.dialog2.DialogBuilder;
import app.ui.recycler.BaseSelectableAdapter;
import app.util.DeviceUtils;

import com.belnetia.pluginbase.model.WeChatContactModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.camera.FriendsListActivity;
import com.belnetia.wsapp.ui.widget.recycleview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 未添加和已添加的通讯列表
 */
@Deprecated
public class FriendsListFragment extends Fragment implements View.OnClickListener, BaseSelectableAdapter.OnSelectionChangedListener {
    /**
     * Filled in place (cleared and refilled) rather than replaced, so the adapter, which holds the
     * same instance, sees each load.
     */
    public List<WeChatContactModel> contactList = new ArrayList<>();
    /**
     * 任务线程
     */
    private HandlerThread workThread;
    /**
     * 任务线程的Handler
     */
    private Handler workHandler;
    /**
     * 主线程的Handler
     */
    private Handler mainHandler;
    private FriendsListActivity activity;
    private LinearLayout managerLayout;
    private LinearLayout emptyLayout;
    private TextView cameraText;
    private RelativeLayout addPhoneLayout;
    private RelativeLayout checkPhoneLayout;
    private RelativeLayout deletePhoneLayout;
    private TextView selectAllCheckText;
    private LinearLayout selectAllLayout;
    private RelativeLayout searchLayout;
    private SwipeRecyclerView phoneListView;
    private FriendsAdapter adapter;

    /**
     * Read from the "type" argument; it hides the camera entry when 1, names the worker thread and
     * selects which contacts are queried.
     */
    private int listType;
    private List<WeChatContactModel> addList;
    /**
     * Set by startDelete and read later by runDelete and onDeleteResult, so it carries the checked
     * contacts across the thread hops.
     */
    private List<WeChatContactModel> deleteList;

    private void updateSelectAll(boolean selected) {
        adapter.selectAll(selected);
        // When selecting all, the label shows selected-of-total through the select_count format,
        // for example 12 of 12; otherwise it goes back to the plain select-all text.
        selectAllCheckText.setText(selected ? String.format(getString(R.string.select_count), adapter.getSelectedCount(), contactList.size()) : getString(R.string.select_all));
    }

    private void startDelete() {
        deleteList = adapter.getCheckedContacts();
        if (deleteList.size() == 0) {
            ToastUtils.showTextToast("请选择要删除的号码！");
        } else {
            activity.showLoading("正在删除...");
            // Queued on the worker behind any pending load; deleteContacts then moves the delete
            // itself back to the UI thread.
            workHandler.post(this::deleteContacts);
        }
    }

    private void showDeleteConfirm() {
        new DialogBuilder(getContext())
                .setCancelable(true)
                .setTitle("提示")
                .setContent("删除数据后无法恢复，请您确认是否删除？")
                .setLeftButton("取消", -1, DialogBuilder::dismiss)
                .setRightButton("确定", -1, this::onDeleteConfirmed)
                .show();
    }

    /**
     * Fragments should be built here, because onCreateView reads the "type" argument and
     * getArguments is null otherwise.
     */
    public static FriendsListFragment newInstance(int type) {
        FriendsListFragment fragment = new FriendsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews(View view) {
        managerLayout = (LinearLayout) view.findViewById(R.id.ll_manager);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_no_manager);
        addPhoneLayout = (RelativeLayout) view.findViewById(R.id.rl_add_phone);
        addPhoneLayout.setOnClickListener(this);
        deletePhoneLayout = (RelativeLayout) view.findViewById(R.id.rl_delete_phone);
        deletePhoneLayout.setOnClickListener(this);
        checkPhoneLayout = (RelativeLayout) view.findViewById(R.id.rl_check_phone);
        checkPhoneLayout.setOnClickListener(this);
        selectAllLayout = (LinearLayout) view.findViewById(R.id.select_all);
        searchLayout = (RelativeLayout) view.findViewById(R.id.rl_search);
        searchLayout.setVisibility(View.GONE);
        selectAllCheckText = (TextView) view.findViewById(R.id.select_all_check);
        selectAllCheckText.setText(getText(R.string.select_all));
        selectAllCheckText.setSelected(false);
        selectAllLayout.setOnClickListener(this);

        phoneListView = (SwipeRecyclerView) view.findViewById(R.id.rv_phones);
        // The adapter gets the same contactList instance, so loads and removals through either
        // side stay in step.
        adapter = new FriendsAdapter(activity, contactList);
        adapter.setOnSelectionChangedListener(this);
        phoneListView.getSwipeRefreshLayout().setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        phoneListView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        phoneListView.setAdapter(adapter);
        // Paging and pull-to-refresh are off, so only loadContacts fills the list.
        phoneListView.setLoadMoreEnable(false);
        phoneListView.setRefreshEnable(false);

        cameraText = (TextView) view.findViewById(R.id.tv_camera);
        cameraText.setOnClickListener(this);

        addPhoneLayout.setVisibility(View.VISIBLE);
        checkPhoneLayout.setVisibility(View.GONE);
        // Type 1 hides the camera entry; every other type shows it.
        cameraText.setVisibility(listType != 1 ? View.VISIBLE : View.GONE);
    }

    private void runDelete() {
        // Reached on the UI thread through deleteContacts; the DAO's boolean result alone decides
        // whether the rows leave the list.
        boolean isSuccess = WeChatContactDao.deleteContactsByMobile(activity, deleteList);
        onDeleteResult(isSuccess);
    }

    public void onDeleteConfirmed(DialogBuilder dialogBuilder) {
        dialogBuilder.dismiss();
        startDelete();
    }

    public void initThreads() {
        // The worker thread and both handlers are created once; later calls reuse them and only
        // queue another load.
        if (workThread == null) {
            workThread = new HandlerThread("database" + listType);
            workThread.start();
            workHandler = new Handler(workThread.getLooper());
        }

        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        workHandler.post(this::loadContacts);
    }

    public void loadContacts() {
        // Runs on the worker and returns early when the host is gone, so no query runs for a
        // finishing screen.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        List<WeChatContactModel> list = WeChatContactDao.queryContactsByMode(activity, listType, 12);
        // Read once into a local because onDestroy may null the field on the main thread; null
        // means the fragment is destroyed and the result is dropped.
        Handler handler = mainHandler;
        if (handler == null) {
            return;
        }
        // The shared list and the views are touched only from the main thread, so both are updated there.
        handler.post(() -> {
            contactList.clear();
            contactList.addAll(list);
            refreshList();
        });
    }

    public void deleteContacts() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Hops back to the UI thread, so the delete and the view updates that follow it share that
        // thread.
        activity.runOnUiThread(this::runDelete);
    }

    public void onDeleteResult(boolean success) {
        // After the host finishes, neither the list nor the views nor the toast are touched.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        activity.setLoadingVisible(false);
        if (success) {
            // This also removes the contacts from the shared contactList, so the emptiness check
            // below reflects the deletion.
            adapter.removeContacts(deleteList);
            selectAllCheckText.setSelected(false);
            selectAllCheckText.setText(getText(R.string.select_all));

            // An empty list hides select-all and the action bar and shows the empty view; a
            // non-empty list does the reverse.
            if (contactList.isEmpty()) {
                selectAllLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                managerLayout.setVisibility(View.GONE);
            } else {
                selectAllLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                managerLayout.setVisibility(View.VISIBLE);
            }
        }
        ToastUtils.showTextToast(success ? "删除成功！" : "删除失败！");
    }

    public void refreshList() {
        // Selections are position-based, so they are cleared before new data is shown.
        adapter.clearSelections();
        adapter.notifyDataSetChanged();
        selectAllCheckText.setSelected(false);
        selectAllCheckText.setText(getText(R.string.select_all));

        if (contactList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            managerLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            managerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = (FriendsListActivity) getActivity();
        Bundle bundle = getArguments();
        listType = bundle.getInt("type");
        // Inflated without a parent, so the root layout params of fragment_friends_list are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_friends_list, null);
        initViews(view);
        // Views, and with them the adapter, must exist before the threads start, since the first
        // load ends in refreshList.
        initThreads();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending main-thread posts are removed and the field is nulled, so a load that finishes
        // later sees null and stops.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
            workHandler = null;
        }
        // Quitting the looper ends the worker thread; tasks still queued are discarded.
        if (workThread != null) {
            Looper looper = workThread.getLooper();
            if (looper != null) {
                looper.quit();
            }
            workThread = null;
        }
    }

    @Override
    public void onSelectionChanged(int count) {
        // The label shows count of total, for example 3 of 10, or the select-all text when nothing
        // is selected.
        selectAllCheckText.setSelected(adapter.isAllSelected());
        int selectedCount = adapter.getSelectedCount();
        selectAllCheckText.setText(selectedCount == 0 ? getString(R.string.select_all) : String.format(getString(R.string.select_count), selectedCount, contactList.size()));
    }

    @Override
    public void onClick(View v) {
        // A click is dropped when isFastClick reports true, which guards against double taps.
        if (!DeviceUtils.isFastClick()) {
            switch (v.getId()) {
                case R.id.rl_add_phone:
                    EventReporter.reportPafContactsPage(getString(R.string.go_to_add));
                    addList = adapter.getCheckedContacts();
                    if (addList == null || addList.isEmpty()) {
                        ToastUtils.showTextToast("请选择要添加的号码");
                    } else {
                        // The checked contacts and the value 12 are passed to the activity as they
                        // are.
                        activity.loadContactsFinish(12, addList);
                    }
                    break;
                case R.id.rl_delete_phone:
                    EventReporter.reportPafContactsPage(getString(R.string.delete_phone));
                    // Only the count is checked here; startDelete gathers the actual contacts
                    // again after confirmation.
                    if (adapter.getSelectedCount() == 0) {
                        ToastUtils.showTextToast("请选择要删除的号码");
                    } else {
                        showDeleteConfirm();
                    }
                    break;
                case R.id.select_all:
                    // Passes the opposite of the label's current state to select or clear all,
                    // then flips that state. For example, from unselected all rows become selected
                    // and the label reads count of total.
                    updateSelectAll(!selectAllCheckText.isSelected());
                    selectAllCheckText.setSelected(!selectAllCheckText.isSelected());
                    break;
            }
        }
    }
}
