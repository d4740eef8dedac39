/*
 * Loads saved capture sites from the server as JSON and shows them in a three-column grid. A
 * tapped site opens a batch capture, and the user can add, reorder (through an ItemTouchHelper
 * callback) and delete sites. The activity's captures list and the adapter's items are set to the
 * same list object, so the adds and removals made in the adapter are what reportCaptureList later
 * sends. Outside edit mode the grid starts with an add tile, which shifts adapter positions by
 * one. Edit mode drops that tile and shows checkboxes plus a delete bar. The static needRefresh
 * flag asks the next onResume to reload.
 */
package com.belnetia.wsapp.ui.activity;

import androidx.recyclerview.widget.ItemTouchHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.CaptureBean;

import app.ui.callback.BatchCaptureDragCallback;
import app.ui.dialog2.DialogBuilder;
import app.popup.ItemPickerDialog;
import app.config2.ImageLoader;
import app.api.StringCallback;
import app.api.UserApi;
import app.picker.NetworkState;
import app.picker.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量抓图的历史记录
 */
public class BatchCaptureListActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * The web URL of the last tapped site, handed to BatchCaptureActivity.
     */
    public String selectedUrl;
    private TextView deleteView;
    private RecyclerView recyclerView;
    /**
     * Starts empty and is replaced as a whole on each successful load; the adapter is pointed at
     * the same new list.
     */
    public List<CaptureBean> captures = new ArrayList<>();
    public CaptureAdapter adapter;
    /**
     * Static, so any code in the process can set it. onResume reloads when it is true, and
     * loadCaptures clears it.
     */
    public static boolean needRefresh;
    private LinearLayout editBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_capture_list);
        initViews();
        loadCaptures();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            loadCaptures();
        }
    }

    @Override
    public void setupToolbar() {
        setTitleText("批量抓图");
        setLeftImage(R.drawable.btn_back, 0, this);
        setRightText(R.color.colorPrimaryText, "整理", 0, this);
    }

    /**
     * The right-hand text doubles as the mode state: "完成" while editing, "整理" otherwise. Leaving
     * edit mode sends the current list order to the server, and both callbacks ignore the outcome.
     */
    private void setEditMode(TextView view, boolean editMode) {
        view.setText(editMode ? "完成" : "整理");
        editBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        adapter.setEditMode(editMode);
        if (!editMode) {
            UserApi.reportCaptureList(captures, new StringCallback() { //上报最新的(置换后)列表ID
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onError(Throwable ex) {
                }
            });
        }
    }

    private void loadCaptures() {
        setLoadingVisible(true);
        // Cleared before the request, so a flag set while the request is in flight still triggers
        // another reload on the next resume.
        needRefresh = false;
        UserApi.postParams(this, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                setLoadingVisible(false);
                // An empty response keeps the list already shown. TypeToken carries the generic
                // List<CaptureBean> type to Gson.
                if (!TextUtils.isEmpty(result)) {
                    captures = new Gson().fromJson(result, new TypeToken<List<CaptureBean>>() {
                    }.getType());
                    adapter.setItems(captures);
                }
            }

            @Override
            public void onError(Throwable ex) {
                setLoadingVisible(false);
            }
        });
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_recycler_view);
        editBar = (LinearLayout) findViewById(R.id.rl_change);
        deleteView = (TextView) findViewById(R.id.tv_delete);
        deleteView.setOnClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new CaptureAdapter(this, captures, new AdapterListener() {
            @Override
            public void onAddClick() {
                // The picker hands back a bean, which addToFavorites posts before it is shown.
                new ItemPickerDialog(BatchCaptureListActivity.this, bean -> addToFavorites(bean), null).show();
            }

            @Override
            public void onItemClick(int position) {
                // The adapter has already removed the add-tile offset, so position indexes
                // captures directly.
                selectedUrl = captures.get(position).getWeburl();
                BatchCaptureActivity.startCapture(BatchCaptureListActivity.this, selectedUrl);
            }
        });
        recyclerView.setAdapter(adapter);
        // ItemTouchHelper is built with a BatchCaptureDragCallback for this activity and attached to the grid.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new BatchCaptureDragCallback(this));
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void showDeleteConfirm() {
        new DialogBuilder(this).setCancelable(true).setTitle("提示").setContent("确定要删除选中的网址吗？")
                .setLeftButton("取消", -1
                        , dia -> dia.dismiss()).setRightButton("确定"
                        , -1, dia -> onConfirmClick(dia)).show();
    }

    private void onConfirmClick(DialogBuilder dia) {
        dismissAndDelete(dia);
    }

    public void dismissAndDelete(DialogBuilder baseDia) {
        baseDia.dismiss();
        deleteSelectedOnServer();
    }

    /**
     * Ids are joined with a trailing bar, so ids 3 and 7 give "3|7|". Only a "0" reply removes the
     * ticked items locally. Any other reply just hides the loading view and leaves the list and
     * ticks as they were.
     */
    private void deleteSelectedOnServer() {
        List<CaptureBean> checkedItems = adapter.getCheckedItems();
        StringBuilder sb = new StringBuilder();
        for (CaptureBean bean : checkedItems) {
            sb.append(bean.getId()).append("|");
        }
        setLoadingVisible(true);
        UserApi.requestByIds(sb.toString(), new StringCallback() {
            @Override
            public void onSuccess(String result) {
                setLoadingVisible(false);
                if (result.equals("0")) {
                    adapter.removeChecked();
                }
            }

            @Override
            public void onError(Throwable ex) {
                setLoadingVisible(false);
                ToastUtils.showTextToast("网络异常，请检查网络！");
            }
        });
    }

    /**
     * A null activity is ignored, and without a connection only a toast is shown.
     */
    public static void launch(Activity act) {
        if (act != null) {
            if (!NetworkState.isConnected()) {
                ToastUtils.showResToast(R.string.ensure_network);
                return;
            }
            act.startActivity(new Intent(act, BatchCaptureListActivity.class));
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.leftImg) {
            finish();
        } else if (id == R.id.rightText) {
            TextView textView = (TextView) v;
            // The label before the tap picks the new mode. "整理" means not editing yet, so editMode
            // becomes true; "完成" turns it off.
            boolean editMode = "整理".equals(textView.getText().toString().trim());
            setEditMode(textView, editMode);
        } else if (id == R.id.tv_delete) {
            // Checks the whole list for ticked beans, so the confirm dialog appears only when at
            // least one is ticked.
            if (adapter.getCheckedItems().size() > 0) {
                showDeleteConfirm();
            } else {
                ToastUtils.showTextToast("请勾选需要删除的网址");
            }
        }
    }

    public void addToFavorites(CaptureBean bean) {
        UserApi.postCapture(this, bean, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    // The reply is taken as the new id and must be numeric. The bean then goes to
                    // the front of the list, right after the add tile.
                    bean.setId(Integer.parseInt(result));
                    adapter.addItemFirst(bean);
                }
            }

            @Override
            public void onError(Throwable ex) {
                ToastUtils.showTextToast("网络异常,添加收藏失败!");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back leaves edit mode instead of closing the screen. Like setEditMode,
        // this path sends the order report.
        if (adapter.isEditMode()) {
            setRightText(R.color.colorPrimaryText, "整理", 0, this);
            editBar.setVisibility(View.GONE);
            adapter.setEditMode(false);
            UserApi.reportCaptureList(captures, new StringCallback() { //上报最新的(置换后)列表ID
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onError(Throwable ex) {
                }
            });
            return;
        }
        super.onBackPressed();
    }

    /**
     * Positions differ by mode. With 5 items, normal mode shows 6 rows (the add tile at 0, item k
     * at row k+1), and edit mode shows 5 rows with item k at row k.
     */
    public class CaptureAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<CaptureBean> items;
        public AdapterListener listener;
        public boolean editMode;

        public CaptureAdapter(Context context, List<CaptureBean> items,
                              AdapterListener listener) {
            this.context = context;
            this.items = items;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            // A null list still yields the add tile in normal mode and no rows in edit mode.
            if (editMode) {
                if (items == null) {
                    return 0;
                } else {
                    return items.size();
                }
            } else {
                if (items != null) {
                    return items.size() + 1;
                } else {
                    return 1;
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (!editMode && position == 0) {
                // 10 marks the add tile. All other rows use the default type, which
                // onCreateViewHolder turns into a capture row.
                return 10;
            }
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AddViewHolder) {
                AddViewHolder addViewHolder = (AddViewHolder) holder;
                //加号监听事件
                addViewHolder.addImage.setOnClickListener(v -> onAddButtonClick(v));
            } else {
                CaptureViewHolder captureViewHolder = (CaptureViewHolder) holder;
                // Normal-mode rows subtract one for the add tile, so row 3 shows items.get(2).
                final CaptureBean bean = items.get(editMode ? position : position - 1);
                captureViewHolder.titleView.setText(bean.getTitle());
                // The old listener is removed before setChecked, so a recycled holder does not
                // write this bean's state into the bean it showed before.
                captureViewHolder.checkBox.setOnCheckedChangeListener(null);
                captureViewHolder.checkBox.setChecked(bean.isCheck());
                if (!TextUtils.isEmpty(bean.getIconurl())) {
                    ImageLoader.load(bean.getIconurl(),
                            captureViewHolder.imageView, R.mipmap.ic_launcher, 0);
                } else {
                    ImageLoader.loadResource(context,
                            captureViewHolder.imageView, R.mipmap.ic_launcher);
                }
                captureViewHolder.checkBox
                        .setVisibility(editMode ? View.VISIBLE : View.GONE);
                // The checkbox is the only place that writes bean.check, so the row tap below goes
                // through it.
                captureViewHolder.checkBox.setOnCheckedChangeListener((v, isChecked) -> {
                    bean.setCheck(isChecked);
                });
                // In edit mode a tap flips the box, whose listener updates the bean. Otherwise the
                // tap opens the site, passing the list index.
                captureViewHolder.itemView.setOnClickListener(v -> {
                    if (editMode) {
                        captureViewHolder.checkBox.setChecked(!captureViewHolder.checkBox.isChecked());
                    } else {
                        if (listener != null) {
                            listener.onItemClick(editMode ? position : position - 1);
                        }
                    }
                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == 10) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_add_capture, parent, false);
                holder = new AddViewHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_capture, parent, false);
                holder = new CaptureViewHolder(view);
            }
            return holder;
        }


        private void onAddButtonClick(View view) {
            fireAddClick(view);
        }


        public void fireAddClick(View v) {
            if (listener != null) {
                listener.onAddClick();
            }
        }

        public void addItemFirst(CaptureBean bean) {
            // Inserts at index 0 of the shared list, so captures sees the new bean too.
            items.add(0, bean);
            notifyDataSetChanged();
        }

        public void setItems(List<CaptureBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
            // Entering edit mode clears every tick, so an earlier selection never carries into a
            // new delete.
            if (editMode) {
                for (CaptureBean bean : items) {
                    bean.setCheck(false);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * 删除选中的网址
         */
        public void removeChecked() {
            // Walks backwards so that removing index i leaves the indices still to visit
            // unchanged. Going forward, removing b from [a, b, c] would move c to index 1, and the
            // loop would pass it by.
            for (int i = items.size() - 1; i >= 0; i--) {
                CaptureBean bean = items.get(i);
                if (bean.isCheck()) {
                    items.remove(i);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * 获取选中的网址
         */
        public List<CaptureBean> getCheckedItems() {
            // Returns a new list in display order; the beans themselves are the same objects as in
            // items.
            List<CaptureBean> newItems = new ArrayList<CaptureBean>();
            for (CaptureBean bean : items) {
                if (bean.isCheck()) {
                    newItems.add(bean);
                }
            }
            return newItems;
        }

        public boolean isEditMode() {
            return editMode;
        }

        public class CaptureViewHolder extends RecyclerView.ViewHolder {

            public ImageView imageView;
            public TextView titleView;
            public CheckBox checkBox;

            public CaptureViewHolder(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.cb_check);
                imageView = itemView.findViewById(R.id.iv_image);
                titleView = itemView.findViewById(R.id.tv_title);
            }
        }

        public class AddViewHolder extends RecyclerView.ViewHolder {

            public ImageView addImage;

            public AddViewHolder(View itemView) {
                super(itemView);
                addImage = itemView.findViewById(R.id.iv_add);
            }
        }

    }

    /**
     * Implemented in initViews. Positions given to onItemClick are already list indices, without
     * the add tile.
     */
    public static interface AdapterListener {
        public void onItemClick(int position);

        public void onAddClick(); //添加网址
    }
}
