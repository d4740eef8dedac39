/*
 * Runs a two-stage storage cleanup screen for the app package "com.tencent.mm": it scans a list of
 * junk categories, shows their total, then deletes the categories the user selects. onCreate binds
 * the views, builds the category list through CleanManager, and posts the scan.
 * ScanProgressCallback adds up found bytes and counts finished categories until all have reported,
 * then calls onScanFinished. startClean hands the selected categories to a DeleteTask whose
 * CleanProgressCallback counts deleted bytes and finally switches to the finished state. The inner
 * callbacks read and write the activity's counters through the static accessor methods, and
 * onDestroy raises flags that make later callbacks do nothing.
 */
package com.belnetia.wsapp.ui.activity.wxclean;

import androidx.annotation.Nullable;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.selmevio.CleanManager;
import app.selmevio.DeleteTask;
import app.selmevio.JunkScanner;
import app.selmevio.ScanCategory;
import app.selmevio.ScanListenerAdapter;
import app.selmevio.StoragePaths;
import app.selmevio.StorageUtils;
import app.ui.dialog2.BaseDialog;
import app.picker.ToastUtils;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.widget.ProgressTextview;

import java.util.ArrayList;
import java.util.List;

public class WXCleanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Category list shared by the adapter and both callbacks. It is static, so it outlives this
     * instance; categories 0 to 4 form the one-tap list and 5 to 9 the deep-clean list.
     */
    public static List<ScanCategory> cleanItems;
    private LinearLayout cleanLayout;
    private LinearLayout listLayout;
    private RelativeLayout cleaningLayout;
    private RelativeLayout cleanOverLayout;
    private Space cleanSpace;
    private TextView cleanSizeView;
    private TextView cleanSizeUnitView;
    private TextView cleanableTextView;
    private TextView cleanProgressView;
    private TextView wechatUsageView;
    private ProgressTextview cleanButton;
    private RecyclerView cleanListView;
    private CleanAdapter adapter;
    private CleanManager scanner;
    /**
     * Set only in onDestroy; ScanProgressCallback.isStopped returns it to the scanner.
     */
    private boolean scanStopped = false;
    private boolean destroyed = false;
    private TextView listTitleView;
    /**
     * Set only in onDestroy; CleanProgressCallback.isStopped returns it to the delete task.
     */
    private boolean cleanStopped = false;
    private TextView cleanOverSizeView;
    private TextView cleanOverTipView;
    private ImageView cleanOverPicView;
    /**
     * Number of categories whose scan has finished; the scan counts as complete when this equals
     * cleanItems.size().
     */
    private int scannedCount = 0;
    /**
     * Bytes deleted so far. It is never reset, which holds because the clean button gets no
     * listener again after a clean starts, so each screen runs at most one clean.
     */
    private long cleanedBytes = 0;

    /**
     * Holds the scanned total of categories 0 to 4 during the scan, then startClean overwrites it
     * with the total of the selected categories.
     */
    private long totalSize = 0;
    /**
     * Time in milliseconds of the last throttled scan UI refresh; starting at 0 lets the first
     * found item always refresh.
     */
    private long lastUpdateTime = 0;
    /**
     * scanning and cleaning decide whether onBackPressed asks for confirmation before leaving.
     */
    private boolean scanning = false;
    private boolean cleaning = false;
    /**
     * Tells a running hide animation that a show animation has since started.
     */
    private boolean listShown;

    /**
     * Binds every view used later; the clean button listener set here is removed during a scan and
     * restored only when the scan finds something.
     */
    private void initViews() {
        cleanSizeView = (TextView) findViewById(R.id.clean_size);
        cleanSizeUnitView = (TextView) findViewById(R.id.clean_size_unit);
        cleanableTextView = (TextView) findViewById(R.id.clean_text_cleanable);
        cleanProgressView = (TextView) findViewById(R.id.clean_progress);
        wechatUsageView = (TextView) findViewById(R.id.clean_tip);
        cleanButton = (ProgressTextview) findViewById(R.id.clean_btn);
        cleanLayout = (LinearLayout) findViewById(R.id.clean_layout);
        listTitleView = (TextView) findViewById(R.id.clean_list_title);
        cleanListView = (RecyclerView) findViewById(R.id.clean_list);
        listLayout = (LinearLayout) findViewById(R.id.clean_list_layout);
        cleaningLayout = (RelativeLayout) findViewById(R.id.cleanning_layout);
        cleanOverLayout = (RelativeLayout) findViewById(R.id.cleanover_layout);
        cleanSpace = (Space) findViewById(R.id.clean_space);
        cleanOverSizeView = (TextView) findViewById(R.id.cleanover_size);
        cleanOverTipView = (TextView) findViewById(R.id.cleanover_tip);
        cleanOverPicView = (ImageView) findViewById(R.id.cleanover_pic);
        cleanButton.setOnClickListener(this);
    }

    @Override
    public void setupToolbar() {
        setTitleText("微信清理");
        setLeftImage(R.drawable.btn_back, 0, this);
        setRightText(R.color.colorSecondaryText, "深度清理", 0, this);
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_secure_center);
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first or the icon would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightText.setCompoundDrawables(drawable, null, null, null);
        rightText.setCompoundDrawablePadding(AppUtils.dpToPx(4.0F));
        rightText.setGravity(Gravity.CENTER);
    }

    /**
     * Starts the background size query, builds the categories and schedules the scan. Nothing is
     * scanned when the category list is empty.
     */
    private void initData() {
        StoragePaths.init(this);
        JunkScanner.scanJunkDirs(this);
        // The size arrives through the lambda and goes to onWeChatSizeUpdate, which hides the
        // usage line when it is 0.
        StorageUtils.queryAppSize(this, "com.tencent.mm", (size) -> {
            onWeChatSizeUpdate(size);
        });

        scanner = new CleanManager();
        cleanItems = scanner.buildCategories(this);
        if (cleanItems.size() > 0) {
            cleanListView.setLayoutManager(new LinearLayoutManager(this));
            // Taking the first five categories makes adapter positions equal cleanItems indices,
            // which startClean relies on when it reads cleanItems.get(position).
            adapter = new CleanAdapter(0, cleanItems.subList(0, 5));
            cleanListView.setAdapter(adapter);

            // Posting defers the scan to the main thread's queue, so it starts after onCreate has
            // finished.
            cleanButton.post(() -> postStartScan());
        }
    }

    /**
     * A size of 0 hides the line instead of showing a zero usage.
     */
    public void onWeChatSizeUpdate(long size) {
        if (size == 0) {
            wechatUsageView.setVisibility(View.GONE);
            return;
        }
        wechatUsageView.setVisibility(View.VISIBLE);
        wechatUsageView.setText("微信占用 " + Formatter.formatFileSize(this, size) + " 手机存储");
    }

    private void postStartScan() {
        startScan();
    }


    /**
     * These static accessors let the inner callback classes read and change the activity's private
     * state through the instance they were given.
     */
    public static int incrementScannedCount(WXCleanActivity activity) {
        // Post-increment returns the count before adding one; callers read the new value through
        // getScannedCount.
        return activity.scannedCount++;
    }

    public static boolean isDestroyed(WXCleanActivity activity) {
        return activity.destroyed;
    }

    public static long getTotalSize(WXCleanActivity activity) {
        return activity.totalSize;
    }

    /**
     * The setters return the value just assigned.
     */
    public static long setTotalSize(WXCleanActivity activity, long l) {
        return activity.totalSize = l;
    }

    public static long getLastUpdateTime(WXCleanActivity activity) {
        return activity.lastUpdateTime;
    }

    public static long setLastUpdateTime(WXCleanActivity activity, long l) {
        return activity.lastUpdateTime = l;
    }

    public static TextView getCleanSizeView(WXCleanActivity activity) {
        return activity.cleanSizeView;
    }

    public static TextView getCleanSizeUnitView(WXCleanActivity activity) {
        return activity.cleanSizeUnitView;
    }

    public static TextView getCleanProgressView(WXCleanActivity activity) {
        return activity.cleanProgressView;
    }

    public static int getScannedCount(WXCleanActivity activity) {
        return activity.scannedCount;
    }

    public static boolean isScanStopped(WXCleanActivity activity) {
        return activity.scanStopped;
    }

    public static void onScanComplete(WXCleanActivity activity) {
        activity.onScanFinished();
    }

    public static boolean isCleanStopped(WXCleanActivity activity) {
        return activity.cleanStopped;
    }

    public static long getCleanedBytes(WXCleanActivity activity) {
        return activity.cleanedBytes;
    }

    public static long setCleanedBytes(WXCleanActivity activity, long bytes) {
        return activity.cleanedBytes = bytes;
    }

    public static void showCleanOverState(WXCleanActivity activity) {
        activity.showCleanOver();
    }

    public static void setProgress(WXCleanActivity activity, float v) {
        activity.showProgress(v);
    }

    /**
     * Disables both buttons so that neither a clean nor the detail page can start while the scan
     * runs. The callback must be set before the scan is started so that no result is missed.
     */
    private void startScan() {
        scanning = true;
        cleanButton.setText("正在扫描……");
        //扫描期间禁用"清理"和"深度清理"按钮
        cleanButton.setOnClickListener(null);
        rightText.setOnClickListener(null);
        scanner.setCallback(new ScanProgressCallback(this));
        scanner.startClean(this);
    }

    /**
     * Refuses to start when nothing is selected, or when every selected category has size 0 or
     * less; both cases show the same toast. Otherwise it hides the list and the toolbar action and
     * starts deleting on the AsyncTask thread pool.
     */
    private void startClean() {
        if (adapter.selectedPositions.size() == 0) {
            ToastUtils.showTextToast("请选择要清理的项目");
            return;
        }
        // Stays true unless at least one selected category has bytes to delete.
        boolean emptySelection = true;
        for (Integer position : adapter.selectedPositions) {
            if (cleanItems.get(position).size > 0) {
                emptySelection = false;
                break;
            }
        }
        if (emptySelection) {
            ToastUtils.showTextToast("请选择要清理的项目");
            return;
        }
        cleaning = true;
        hideListLayout();
        cleanableTextView.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        cleanButton.setOnClickListener(null);
        //统计所选项目的总大小，用于显示清理进度
        totalSize = 0;
        List<ScanCategory> itemsToDelete = new ArrayList<>();
        for (Integer position : adapter.selectedPositions) {
            totalSize += cleanItems.get(position).size;
            itemsToDelete.add(cleanItems.get(position));
        }
        if (!itemsToDelete.isEmpty()) {
            new DeleteTask(itemsToDelete, new CleanProgressCallback(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * The label drops the fraction: a progress of 37.8 shows as "清理中37%", while the button bar
     * gets 37.8.
     */
    private void showProgress(float progress) {
        cleanButton.setText("清理中" + (int) progress + "%");//进度步骤
        cleanButton.setProgress(progress);
    }

    /**
     * Ends the clean: swaps the list to the deep-clean categories with arrow rows, slides it back
     * in and shows the total that was selected for deletion.
     */
    private void showCleanOver() {
        cleaning = false;
        listTitleView.setText("深度清理");
        // Needs at least ten categories; adapter positions 0 to 4 now stand for cleanItems indices
        // 5 to 9.
        adapter.items = cleanItems.subList(5, 10);
        adapter.mode  = 1;
        adapter.notifyDataSetChanged();
        showListLayout();

        cleaningLayout.setVisibility(View.GONE);
        cleanOverLayout.setVisibility(View.VISIBLE);
        cleanOverSizeView.setText(StorageUtils.formatSize(totalSize) + " 已清理");

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cleanSpace.getLayoutParams();
        layoutParams.weight = 0.1F;
    }

    /**
     * Called once every category has reported. It recomputes the total from the category sizes
     * rather than from the running per-file sum, and picks either the "already clean" state or the
     * ready-to-clean state.
     */
    private void onScanFinished() {
        scanning   = false;
        totalSize = 0;
        // Only types 0 to 4 count, matching the one-tap list.
        for (ScanCategory item : cleanItems) {
            if (item.type < 5) {
                totalSize += item.size;
            }
        }
        cleanSizeView.setText(StorageUtils.formatSizeWithUnit(totalSize, false));
        cleanSizeUnitView.setText(StorageUtils.getSizeUnit(totalSize));
        // Nothing to clean: the toolbar action is hidden, the clean button keeps no listener, and
        // the screen goes straight to the finished layout with the deep-clean list.
        if (totalSize == 0) {
            rightText.setVisibility(View.GONE);
            listTitleView.setText("深度清理");
            adapter.items = cleanItems.subList(5, 10);
            adapter.mode  = 1;
            adapter.notifyDataSetChanged();
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.mipmap.ic_cleanover_2));
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.colorPrimaryText));
            cleanOverPicView.setImageDrawable(drawable);
            cleanOverSizeView.setText("您的手机很干净 无需清理");
            cleanOverTipView.setText("bling~bling~~");

            cleaningLayout.setVisibility(View.GONE);
            cleanOverLayout.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cleanSpace.getLayoutParams();
            layoutParams.weight = 0.1F;
        } else {
            cleanSizeView.setText(StorageUtils.formatSizeWithUnit(totalSize, false));
            cleanSizeUnitView.setText(StorageUtils.getSizeUnit(totalSize));
            // Found junk: clears the path line, turns both buttons back on and preselects every
            // row.
            cleanProgressView.setText("");
            cleanButton.setText("一键清理");
            cleanButton.setOnClickListener(this);
            rightText.setOnClickListener(this);
            // Selection is stored by adapter position, so all five positions are added, including
            // empty categories, which add 0 bytes in startClean.
            adapter.selectAll();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Slides the list in by animating its bottom margin from -300dp to 0 over 500 ms.
     */
    private void showListLayout() {
        listShown = true;

        ValueAnimator animator = ValueAnimator.ofInt(-AppUtils.dpToPx(300.0F), 0).setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener((value) -> {
            applyListMarginInvalidate(value);
        });
        animator.start();
    }

    /**
     * Slides the list out by animating the bottom margin from 0 to -300dp over 300 ms.
     */
    private void hideListLayout() {
        listShown = false;

        ValueAnimator animator = ValueAnimator.ofInt(0, -AppUtils.dpToPx(300.0F)).setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener((value) -> {
            applyListMargin(value);
        });
        animator.start();
    }

    /**
     * Applies one frame of the show animation as the list's bottom margin and redraws it.
     */
    public void applyListMarginInvalidate(ValueAnimator value) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, (int) value.getAnimatedValue());
        listLayout.setLayoutParams(layoutParams);
        listLayout.postInvalidate();
    }

    /**
     * If showListLayout ran after this hide began, the hide animator cancels itself so the two
     * animators do not fight over the margin.
     */
    public void applyListMargin(ValueAnimator value) {
        if (listShown) {
            value.cancel();
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, (int) value.getAnimatedValue());
        listLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 19) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * While a scan or clean runs, back asks for confirmation; otherwise it leaves at once.
     */
    @Override
    public void onBackPressed() {
        if (scanning || cleaning) {
            BaseDialog dialog = new BaseDialog(this);
            dialog.setTitleText("退出提示");
            if (scanning) {
                dialog.setContentText("正在扫描中，确定要退出吗？");
            }
            // If both flags were set, this message replaces the scanning one.
            if (cleaning) {
                dialog.setContentText("正在清理中，确定要退出吗？");
            }
            dialog.setLeftButtonText("取消", -1, (v -> dialog.dismiss()));
            dialog.setRightButtonText("退出", -1, (v -> dismissAndExit(dialog, v)));
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Calls the superclass directly, because calling this class's onBackPressed would open the
     * same dialog again.
     */
    private void dismissAndExit(BaseDialog dialog, View v) {
        dialog.dismiss();
        super.onBackPressed();
    }

    /**
     * Dispatches by view id: the clean button, the toolbar back image and the toolbar right text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clean_btn:
                trackEvent("WxCleanActivity_clean");
                startClean();
                break;
            case R.id.leftImg:
                onBackPressed();
                break;
            case R.id.rightText:
                trackEvent("WxCleanActivity_selmevio");
                // Opened without a "selectpage" extra, unlike the rows in the deep-clean list.
                Intent intent = new Intent(this, WXSelmeVioActivity.class);
                startActivityForResult(intent, 19);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxclean);
        initViews();
        initData();
    }

    /**
     * Shows five categories either as checkable rows (mode 0) or as rows that open the detail page
     * (mode 1). The activity changes items and mode directly and then calls notifyDataSetChanged.
     */
    public class CleanAdapter extends RecyclerView.Adapter<CleanViewHolder> {
        public int                  mode;
        public List<ScanCategory>   items;
        /**
         * Adapter positions of checked rows; startClean reads them as cleanItems indices, which is
         * valid only in mode 0.
         */
        public List<Integer>        selectedPositions;

        public CleanAdapter(int mode, List<ScanCategory> items) {
            this.selectedPositions = new ArrayList<>();
            this.mode = mode;
            this.items = items;
        }

        @Override
        public CleanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CleanViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cleanlist, parent, false));
        }

        @Override
        public void onBindViewHolder(CleanViewHolder holder, int pos) {
            // The holder's current adapter position is used rather than the pos argument, and the
            // click lambdas capture it.
            int position = holder.getAdapterPosition();
            ScanCategory item = items.get(position);
            holder.iconView.setImageResource(getIconResource(item.type));
            holder.nameView.setText(item.title);
            // Shows "未发现" when the category has no file list, an empty one, or a size that formats
            // as "0KB"; otherwise the formatted size.
            String size = item.files == null || item.files.size() == 0 ||StorageUtils.formatSize(item.size).equalsIgnoreCase("0KB") ? "未发现" : StorageUtils.formatSize(item.size);
            holder.sizeView.setText(size);
            holder.spaceView.setVisibility(View.GONE);
            holder.checkView.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.GONE);
            // Every optional view is hidden first, so a recycled row never keeps views from its
            // previous binding.
            if (mode == 0) {
                if (item.size <= 0) {
                    holder.spaceView.setVisibility(View.VISIBLE);
                    // A listener must be cleared explicitly, or a recycled row would keep the
                    // click action of an earlier non-empty category.
                    holder.itemView.setOnClickListener(null);
                } else {
                    holder.checkView.setVisibility(View.VISIBLE);
                    holder.itemView.setOnClickListener((v) -> onCheckClick(holder, position, v));
                }
            } else if (mode == 1) {
                holder.arrowView.setVisibility(View.VISIBLE);
                if (item.size <= 0) {
                    holder.itemView.setOnClickListener(null);
                } else {
                    holder.itemView.setOnClickListener((v) -> onArrowClick(position, v));
                }
            }
            // Runs in both modes; in mode 1 the check view is hidden, so the state is not visible.
            holder.checkView.setSelected(selectedPositions.contains(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private void onArrowClick(int position, View v) {
            openSelmeVio(position, v);
        }

        /**
         * Passes the row position as "selectpage"; in mode 1 that is 0 to 4, not the cleanItems
         * index.
         */
        public void openSelmeVio(int position, View v) {
            Intent intent = new Intent(WXCleanActivity.this, WXSelmeVioActivity.class);
            intent.putExtra("selectpage", position);
            WXCleanActivity.this.startActivityForResult(intent, 19);
        }

        private void onCheckClick(CleanViewHolder holder, int position, View v) {
            toggleSelection(holder, position, v);
        }

        /**
         * The check view's selected state decides whether this click removes or adds the position.
         */
        public void toggleSelection(CleanViewHolder holder, int position, View v) {
            if (holder.checkView.isSelected()) {
                holder.checkView.setSelected(false);
                // Boxing with Integer.valueOf makes remove delete the matching value rather than
                // the element at that index.
                selectedPositions.remove(Integer.valueOf(position));
            } else {
                holder.checkView.setSelected(true);
                selectedPositions.add(Integer.valueOf(position));
            }
        }

        /**
         * Types 4 and 8 share the same icon; any type other than 1 to 8 gets the generic file
         * icon.
         */
        private int getIconResource(int type) {
            switch (type) {
                case 1:
                    return R.mipmap.ic_cleanitem_head;
                case 2:
                    return R.mipmap.ic_cleanitem_wxcircle;
                case 3:
                    return R.mipmap.ic_cleanitem_app;
                case 4:
                case 8:
                    return R.mipmap.ic_cleanitem_emoji;
                case 5:
                    return R.mipmap.ic_cleanitem_photo;
                case 6:
                    return R.mipmap.ic_cleanitem_video;
                case 7:
                    return R.mipmap.ic_cleanitem_voice;
            }
            return R.mipmap.ic_cleanitem_file;
        }

        /**
         * Appends without checking for duplicates, so each call adds every position again.
         */
        public void selectAll() {
            for (int idx = 0; idx < items.size(); idx++) {
                selectedPositions.add(idx);
            }
        }
    }

    /**
     * Caches the row's child views once per holder so onBindViewHolder does not look them up
     * again.
     */
    public class CleanViewHolder extends RecyclerView.ViewHolder {
        public View    itemView;
        public ImageView iconView;
        public TextView  nameView;
        public TextView  sizeView;
        public ImageView checkView;
        public ImageView arrowView;
        public Space     spaceView;

        public CleanViewHolder(View v) {
            super(v);
            // This field hides RecyclerView.ViewHolder's own itemView but holds the same view.
            this.itemView = v;
            this.iconView = (ImageView) v.findViewById(R.id.item_icon);
            this.nameView = (TextView) v.findViewById(R.id.item_name);
            this.sizeView = (TextView) v.findViewById(R.id.item_size);
            this.checkView = (ImageView) v.findViewById(R.id.item_check);
            this.arrowView = (ImageView) v.findViewById(R.id.item_arrow);
            this.spaceView = (Space) v.findViewById(R.id.item_space);
        }
    }

    /**
     * After this point the callbacks ignore results, and both isStopped methods return true.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        scanStopped = true;
        cleanStopped = true;
    }

    /**
     * Receives scan results per found file and per finished category, and updates the live total
     * and the current path.
     */
    public class ScanProgressCallback extends ScanListenerAdapter<ScanCategory> {
        public final WXCleanActivity activity;//清理信息在WXClean类中,传入this以取得其信息

        public ScanProgressCallback(WXCleanActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemFound(int type, String path, long size) {
            if(WXCleanActivity.isDestroyed(activity)){//如果Activity已经被销毁,则不执行传回扫描结果
                return;
            }
            // Found sizes are always added, even when the screen refresh below is skipped, so the
            // total stays exact.
            if (type < 5) {
                //只累计前5类（一键清理列表）的大小
                WXCleanActivity.setTotalSize(activity, getTotalSize(activity) + size);
            }

            long currentTimeMillis = System.currentTimeMillis();

            // Example: after a refresh at 1000 ms, an item at 1030 ms only adds its size, while
            // one at 1051 ms refreshes the screen.
            if (currentTimeMillis - getLastUpdateTime(activity) > 50) {
                //界面最多每50毫秒刷新一次
                WXCleanActivity.setLastUpdateTime(activity, currentTimeMillis);

                if (type < 5) {
                    WXCleanActivity.getCleanSizeView(activity).setText(StorageUtils.formatSizeWithUnit(getTotalSize(activity), false));
                    WXCleanActivity.getCleanSizeUnitView(activity).setText(StorageUtils.getSizeUnit(getTotalSize(activity)));
                }

                String displayPath = path;
                // Example: "/storage/emulated/0/a/b.log" is shown as "/a/b.log"; String.replace
                // removes every occurrence, not only the prefix.
                if (path.startsWith("/storage/emulated/0")) {
                    displayPath = path.replace("/storage/emulated/0", "");
                }
                WXCleanActivity.getCleanProgressView(activity).setText(displayPath);
            }
        }

        /**
         * Counts finished categories; the scan ends only when every category in cleanItems has
         * reported once.
         */
        @Override
        public void onScanFinished(ScanCategory category) {
            if (WXCleanActivity.isDestroyed(activity)) {
                return;
            }
            WXCleanActivity.incrementScannedCount(activity);
            if(WXCleanActivity.getScannedCount(activity) == WXCleanActivity.cleanItems.size()) {
                WXCleanActivity.onScanComplete(activity);
            }
        }

        @Override
        public boolean isStopped() {
            return WXCleanActivity.isScanStopped(activity);
        }
    }

    /**
     * Receives delete progress: each deleted size lowers the remaining figure and raises the
     * percentage, and the final report shows the finished state.
     */
    public class CleanProgressCallback extends ScanListenerAdapter<ScanCategory> {
        public final WXCleanActivity activity;

        public CleanProgressCallback(WXCleanActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemFound(int type, String path, long size) {
            if (WXCleanActivity.isDestroyed(activity)) {
                return;
            }
            // Adds the deleted size and shows totalSize minus cleanedBytes as the size still left.
            WXCleanActivity.setCleanedBytes(activity, getCleanedBytes(activity) + size);
            WXCleanActivity.getCleanSizeView(activity).setText(StorageUtils.formatSizeWithUnit(getTotalSize(activity) - getCleanedBytes(activity), false));
            WXCleanActivity.getCleanSizeUnitView(activity).setText(StorageUtils.getSizeUnit(getTotalSize(activity) - getCleanedBytes(activity)));
            // Example: with 200 MB selected and 50 MB deleted, 50 / 200 * 100 gives 25, so the
            // button shows "清理中25%" and 150 MB remains.
            WXCleanActivity.setProgress(activity, (float) getCleanedBytes(activity) / getTotalSize(activity) * 100);
        }

        /**
         * Does the same byte accounting as onItemFound, for deletions that report only a size.
         */
        @Override
        public void onSizeChanged(long size) {
            if (WXCleanActivity.isDestroyed(activity)) {
                return;
            }
            WXCleanActivity.setCleanedBytes(activity, getCleanedBytes(activity) + size);
            WXCleanActivity.getCleanSizeView(activity).setText(StorageUtils.formatSizeWithUnit(getTotalSize(activity) - getCleanedBytes(activity), false));
            WXCleanActivity.getCleanSizeUnitView(activity).setText(StorageUtils.getSizeUnit(getTotalSize(activity) - getCleanedBytes(activity)));
            WXCleanActivity.setProgress(activity, (float) getCleanedBytes(activity) / getTotalSize(activity) * 100);
        }

        /**
         * Any finished report from the delete task switches to the finished layout.
         */
        @Override
        public void onScanFinished(ScanCategory category) {
            if (WXCleanActivity.isDestroyed(activity)) {
                return;
            }
            showCleanOverState(activity);
        }

        @Override
        public boolean isStopped() {
            return WXCleanActivity.isCleanStopped(activity);
        }
    }
}
