/*
 * Shows one scanned category of files as a selectable list: a three-column grid for category types
 * 5, 6 and 8, and a one-column list for types 7 and 9. The user can select items, narrow the list
 * by file age, copy selected images or videos out to an export folder, or delete selected files.
 * setupRecyclerView copies category.files into the fragment's files list and hands that same list
 * object to a new adapter. The fragment drives either adapter through CleanListAdapter, where a
 * selection is a list of positions into the adapter's current file list. Export and delete run on
 * a new thread and post their results back with runOnUiThread. The age filter does binary searches
 * that treat the list as ordered from newest to oldest.
 */
package app.selmevio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.activity.wxclean.CleanPhotoBrowseActivity;

import app.config2.MediaUtils;
import app.picker.DensityUtil;
import app.picker.ToastUtils;
import app.util.DeviceUtils;
import app.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelmeVioFragment extends Fragment implements View.OnClickListener {

    private static final String downloadDir = FileUtils.DOWNLOAD_DIR;

    private TextView tipText;
    private TextView filterButton;
    private TextView selectCountText;
    public TextView selectAllButton;
    private TextView exportButton;
    private TextView cleanButton;
    private RelativeLayout emptyView;
    private RecyclerView recyclerView;
    private View selectTitleContainer;
    private View bottomMenuContainer;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Set only by newInstance. When it is null, setupRecyclerView shows the empty screen and
     * onClick ignores every button.
     */
    public ScanCategory category;
    /**
     * Either a MediaGridAdapter or a FileListAdapter, chosen by category.type in
     * setupRecyclerView. The buttons, the filters, the count text and the clean and export steps
     * all reach the list through this field.
     */
    public CleanListAdapter selectAdapter;
    /**
     * Kept so that onDestroy unregisters the same observer instance that setupRecyclerView
     * registered.
     */
    private RecyclerView.AdapterDataObserver dataObserver;
    /**
     * The fragment's full working copy of category.files. Each adapter starts out holding this
     * same list object; a filter gives the adapter a new list and leaves this one whole.
     */
    public ArrayList<FileItem> files = new ArrayList<>();


    /**
     * The category is stored straight into the field, so this must be called before the view is
     * created, because setupRecyclerView reads it.
     */
    public static SelmeVioFragment newInstance(ScanCategory category) {
        SelmeVioFragment fragment = new SelmeVioFragment();
        fragment.category = category;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View root = inflater.inflate(R.layout.fragment_deep_clean, container, false);
        tipText = root.findViewById(R.id.selmevio_tip);
        filterButton = root.findViewById(R.id.btn_filter);
        selectCountText = root.findViewById(R.id.text_select);
        selectAllButton = root.findViewById(R.id.btn_selectAll);
        exportButton = root.findViewById(R.id.btn_export);
        cleanButton = root.findViewById(R.id.btn_clean);
        recyclerView = root.findViewById(R.id.listView);
        emptyView = root.findViewById(R.id.emptyView);
        selectTitleContainer = root.findViewById(R.id.select_title_container);
        bottomMenuContainer = root.findViewById(R.id.bottom_menu_container);
        // The fragment itself handles clicks on all four buttons and tells them apart by view id
        // in onClick.
        filterButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        exportButton.setOnClickListener(this);
        cleanButton.setOnClickListener(this);
        // Runs last because it needs every view looked up above.
        setupRecyclerView();
        return root;
    }

    private void setupRecyclerView() {
        // A missing category gets the empty screen and returns before any adapter is made, so
        // selectAdapter stays null in this case.
        if (category == null) {
            tipText.setText("");
            exportButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        
        // 初始化 files 列表
        files.clear();
        // The list is cleared first so that a second run, when the view is created again, does not
        // hold each item twice.
        files.addAll(category.files);
    
        // Each type code sets the tip text, the visibility of the export button, the layout
        // manager and the adapter. Types 5 and 6 show the export button; types 7, 8 and 9 hide it.
        switch (category.type) {
            case 5: {
                tipText.setText("聊天中产生的图片，建议谨慎清理");
                exportButton.setVisibility(View.VISIBLE);
                // Three columns; onCreateViewHolder sets each cell's height to a third of the
                // screen width, so the cells come out about square.
                layoutManager = new GridLayoutManager(getActivity(), 3);
                recyclerView.setLayoutManager((GridLayoutManager) layoutManager);
    
                selectAdapter = new MediaGridAdapter(); // 初始化适配器
                recyclerView.setAdapter((MediaGridAdapter) selectAdapter);
                break;
            }
            case 6: {
                tipText.setText("聊天中产生的视频，建议谨慎清理");
                exportButton.setVisibility(View.VISIBLE);
                layoutManager = new GridLayoutManager(getActivity(), 3);
                recyclerView.setLayoutManager((GridLayoutManager) layoutManager);
    
                selectAdapter = new MediaGridAdapter(); // 初始化适配器
                recyclerView.setAdapter((MediaGridAdapter) selectAdapter);
                break;
            }
            case 7: {
                tipText.setText("聊天中产生的语音，建议谨慎清理");
                exportButton.setVisibility(View.GONE);
                layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager((LinearLayoutManager) layoutManager);
    
                selectAdapter = new FileListAdapter(); // 初始化适配器
                recyclerView.setAdapter((FileListAdapter) selectAdapter);
                break;
            }
            case 8: {
                tipText.setText("下载及收藏的表情，建议谨慎清理");
                exportButton.setVisibility(View.GONE);
                layoutManager = new GridLayoutManager(getActivity(), 3);
                recyclerView.setLayoutManager((GridLayoutManager) layoutManager);
    
                selectAdapter = new MediaGridAdapter(); // 初始化适配器
                recyclerView.setAdapter((MediaGridAdapter) selectAdapter);
                break;
            }
            case 9: {
                tipText.setText("聊天中收到的文件，建议谨慎清理");
                exportButton.setVisibility(View.GONE);
                layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager((LinearLayoutManager) layoutManager);
    
                selectAdapter = new FileListAdapter(); // 初始化适配器
                recyclerView.setAdapter((FileListAdapter) selectAdapter);
                break;
            }
            default:
                break;
        }
    
        // The assignment keeps the observer in dataObserver for onDestroy.
        selectAdapter.registerAdapterDataObserver(dataObserver = new CleanAdapterObserver(this));
        // Compares the adapter's list size here, because after this point the list the user sees
        // is the adapter's list, not the fragment's files.
        setEmptyState(selectAdapter.getFiles().size() <= 0);
        // Sets the count text from the new adapter's empty selection, so it starts at zero.
        updateSelectedCount();
    }
    
    // register/unregister/notify 由 RecyclerView.Adapter 提供实现
    public interface CleanListAdapter {
        void selectAll();
    
        List<FileItem> getFiles(); // 接口中返回 List<FileItem>
    
        void setSelectedPositions(ArrayList<Integer> selectedPositions);
    
        void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer);
    
        void notifyDataSetChanged();
    
        void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer);
    
        void clearSelection();
    
        List<Integer> getSelectedPositions();
    
        void setFiles(ArrayList<FileItem> result);
    }
    

    /**
     * An inner class, so it reads the fragment's category, selectAllButton and openFile, and calls
     * updateSelectedCount after every change to the selection.
     */
    public class MediaGridAdapter extends RecyclerView.Adapter<MediaViewHolder> implements CleanListAdapter {
    
    /**
     * Holds boxed positions, so toggleSelection removes with Integer.valueOf to remove a value
     * rather than an index.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList<>();
    /**
     * Starts as the very same object as the fragment's files; setFiles later points it at a
     * filtered copy.
     */
    private ArrayList<FileItem> files = SelmeVioFragment.this.files; // 使用 ArrayList<FileItem>
    
    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_selmevio_grid, parent, false);
        // -1 is MATCH_PARENT for the width; the height is a third of the screen width, to fit the
        // three-column grid.
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtil.getScreenWidth(parent.getContext()) / 3));
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        if (position > files.size() || position < 0) return; // 越界处理
        FileItem file = files.get(position); // 直接获取 FileItem 类型
        holder.sizeText.setText(StorageUtils.formatSize(file.size));

        // Only videos (type 6) show the play mark; the else branch clears it on a recycled holder.
        if (category.type == 6) {
            holder.playableImage.setVisibility(View.VISIBLE);
        } else {
            holder.playableImage.setVisibility(View.GONE);
        }

        // Glide loads the file path into the cell and shows the default image while loading and on
        // error; centerCrop fills the cell.
        com.bumptech.glide.Glide.with(getActivity())
                .load(file.path)
                .placeholder(R.mipmap.type_default)
                .error(R.mipmap.type_default)
                .centerCrop()
                .into(holder.contentImage);

        holder.dateText.setText(formatDate(file.time));

        // Both branches are needed because holders are reused, and a recycled check mark would
        // otherwise keep its old state.
        if (selectedPositions.contains(position)) {
            holder.selectCheckImage.setSelected(true);
        } else {
            holder.selectCheckImage.setSelected(false);
        }

        // The lambdas capture the position at bind time. The callers that change the list call
        // notifyDataSetChanged, which binds again with fresh positions.
        holder.selectCheckImage.setOnClickListener(v -> onSelectClicked(position, v));
        holder.contentImage.setOnClickListener(v -> onMediaClicked(position, v));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void selectAll() {
        // Rebuilds the selection as every index; for 4 items it becomes [0, 1, 2, 3].
        selectedPositions.clear();
        for (int i = 0; i < getItemCount(); i++) {
            selectedPositions.add(i);
        }
        // Does not rebind any rows; onClick calls notifyDataSetChanged afterwards so the check
        // marks are redrawn.
        selectAllButton.setSelected(true);
        updateSelectedCount();
    }

    @Override
    public List<FileItem> getFiles() {
        return files;
    }

    @Override
    public void setSelectedPositions(ArrayList<Integer> selectedPositions) {
        // Takes the caller's list itself. Select-all is lit only when the count equals the file
        // count, so 3 selected out of 3 lights it and 2 out of 3 does not.
        this.selectedPositions = selectedPositions;
        selectAllButton.setSelected(selectedPositions.size() == files.size());
        updateSelectedCount();
    }

    @Override
    public void clearSelection() {
        selectedPositions.clear();
        selectAllButton.setSelected(false);
        updateSelectedCount();
    }

    @Override
    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    @Override
    public void setFiles(ArrayList<FileItem> files) {
        // Only swaps the list reference; the filter methods then clear the selection and call
        // notifyDataSetChanged.
        this.files = files;
    }

    private String formatDate(long dateMillis) {
        // A new formatter is made on each call; it gives the day only, in the device's default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(dateMillis));
    }

    private void onSelectClicked(int position, View v) {
        toggleSelection(position, v);
    }

    private void onMediaClicked(int position, View v) {
        openMedia(position, v);
    }

    /**
     * Updates the tapped check mark directly instead of rebinding the row. With 3 items and [0, 2]
     * selected, tapping 1 gives [0, 2, 1]; the size is 3, so select-all lights up.
     */
    public void toggleSelection(int position, View v) {
        // Logs the selected count and the item count before the change; the same line is logged
        // again after it.
        ALog.d(selectedPositions.size() + "," + getItemCount());
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(Integer.valueOf(position));
            v.setSelected(false);
        } else {
            selectedPositions.add(position);
            v.setSelected(true);
        }
        ALog.d(selectedPositions.size() + "," + getItemCount());
        if (selectedPositions.size() == getItemCount()) {
            selectAllButton.setSelected(true);
        } else {
            selectAllButton.setSelected(false);
        }
        updateSelectedCount();
    }

    /**
     * Images and stickers (types 5 and 8) open the in-app browser with the current selection and
     * the tapped index, using request code 17. Videos (type 6) go to an outside viewer. Other
     * types do nothing.
     */
    public void openMedia(int position, View v) {
        Intent intent;

        switch (category.type) {
            case 5:
            case 8:
                intent = new Intent(getActivity(), CleanPhotoBrowseActivity.class);
                intent.putExtra("selected", selectedPositions);
                intent.putExtra("index", position);
                // The browser gets the file list through a static field, not through the intent.
                CleanPhotoBrowseActivity.photos = files;
                // Started from the fragment so that the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent, 17);
                break;
                
            case 6:
                openFile(new File(files.get(position).path));
                break;

            default:
                break;
        }
    }

}

    
    /**
     * Looks up the grid cell's views once, so binding does not search the layout again.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView contentImage;
        public ImageView selectCheckImage;
        public ImageView playableImage;
        public TextView sizeText;
        public TextView dateText;

        public MediaViewHolder(View root) {
            super(root);
            rootView = root;
            contentImage = root.findViewById(R.id.item_content);
            selectCheckImage = root.findViewById(R.id.item_select);
            playableImage = root.findViewById(R.id.item_playable);
            sizeText = root.findViewById(R.id.item_size);
            dateText = root.findViewById(R.id.item_date);
        }
    }

    /**
     * The one-column form, used for voice notes (type 7) and received files (type 9). Selection
     * works the same way as in the grid, but the row shows the name and the date with the time,
     * and a tap on the row opens the item.
     */
    public class FileListAdapter extends RecyclerView.Adapter<FileViewHolder> implements CleanListAdapter {
    
        private List<Integer> selectedPositions = new ArrayList<>();
        private List<FileItem> files = SelmeVioFragment.this.files;
    
        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_selmevio_list, parent, false);
            return new FileViewHolder(view);
        }
    
        @Override
        public void onBindViewHolder(FileViewHolder holder, int position) {
            if (position > files.size() || position < 0) return; // 防止越界
            FileItem file = files.get(position); // 获取 FileItem
    
            holder.sizeText.setText(StorageUtils.formatSize(file.size));
            holder.nameText.setText(file.name);
            holder.dateText.setText(formatDateTime(file.time));
    
            // Voice notes and files get their own icons; any other type keeps the icon the row
            // layout gives.
            switch (category.type) {
                case 7:
                    holder.iconImage.setImageResource(R.mipmap.ic_deepcleanitem_voice);
                    break;
                case 9:
                    holder.iconImage.setImageResource(R.mipmap.ic_deepcleanitem_file);
                    break;
            }
            if (selectedPositions.contains(position)) {
                holder.checkImage.setSelected(true);
            } else {
                holder.checkImage.setSelected(false);
            }
    
            // The check mark toggles the selection, and a tap anywhere else on the row opens the
            // item.
            holder.checkImage.setOnClickListener(v -> onSelectClicked(position, v));
            holder.rootView.setOnClickListener(v -> onItemClicked(position, v));
        }
    
        @Override
        public int getItemCount() {
            return files.size();
        }
    
        @Override
        public void selectAll() {
            selectedPositions.clear();
            for (int i = 0; i < getItemCount(); i++) {
                selectedPositions.add(i);
            }
            selectAllButton.setSelected(true);
            updateSelectedCount();
        }
    
        @Override
        public List<FileItem> getFiles() {
            return files;
        }
    
        @Override
        public void setSelectedPositions(ArrayList<Integer> selectedPositions) {
            this.selectedPositions = selectedPositions;
            selectAllButton.setSelected(selectedPositions.size() == files.size());
            updateSelectedCount();
        }
    
        @Override
        public void clearSelection() {
            selectedPositions.clear();
            selectAllButton.setSelected(false);
            updateSelectedCount();
        }
    
        @Override
        public List<Integer> getSelectedPositions() {
            return selectedPositions;
        }
    
        @Override
        public void setFiles(ArrayList<FileItem> files) {
            this.files = files;
        }
    
        private String formatDateTime(long dateMillis) {
            // Adds hours and minutes to the day, in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return sdf.format(new Date(dateMillis));
        }
    
        private void onSelectClicked(int position, View v) {
            toggleSelection(position, v);
        }
    
        private void onItemClicked(int position, View v) {
            openFile(position, v);
        }
    
        /**
         * Same rule as the grid's toggleSelection: select-all lights up only when every position
         * is selected.
         */
        public void toggleSelection(int position, View v) {
            if (selectedPositions.contains(position)) {
                selectedPositions.remove(Integer.valueOf(position));
                v.setSelected(false);
            } else {
                selectedPositions.add(position);
                v.setSelected(true);
            }
            if (selectedPositions.size() == getItemCount()) {
                selectAllButton.setSelected(true);
            } else {
                selectAllButton.setSelected(false);
            }
            updateSelectedCount();
        }
    
        /**
         * Only received files (type 9) open; taps on voice rows fall through. The fragment's
         * method is called by its qualified name because this method has the same name.
         */
        public void openFile(int position, View v) {
            switch (category.type) {
                case 9:
                    SelmeVioFragment.this.openFile(new File(files.get(position).path));
                    break;
            }
        }
    }
    
    /**
     * Looks up the list row's views once, so binding does not search the layout again.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView iconImage;
        public ImageView checkImage;
        public TextView nameText;
        public TextView dateText;
        public TextView sizeText;

        public FileViewHolder(View root) {
            super(root);
            rootView = root;
            iconImage = root.findViewById(R.id.item_icon);
            checkImage = root.findViewById(R.id.item_check);
            nameText = root.findViewById(R.id.item_name);
            dateText = root.findViewById(R.id.item_date);
            sizeText = root.findViewById(R.id.item_size);
        }
    }

    /**
     * Returns the bytes removed so the caller can subtract them from category.size. It returns 0
     * for an empty path, a missing file or a directory, and -1 when the file cannot be deleted.
     */
    private long deleteFileAndGetSize(String path) {
        if (TextUtils.isEmpty(path)) return 0;
        long size = 0;
        File f = new File(path);
        if (f.exists() && !f.isDirectory()) {
            size = f.length();
            // The length is read before the delete, because the file is gone afterwards.
            if (!f.delete()) return -1;
        }
        return size;
    }

    public void onClick(View v) {
        // Ignores taps that come too fast after the last one, so one tap cannot start two exports
        // or two cleans.
        if (DeviceUtils.isFastClick()) {
            return;
        }
    
        if (category == null) {
            return;
        }
    
        switch (v.getId()) {
            case R.id.btn_filter: {
                showFilterPopup();
                break;
            }
            case R.id.btn_selectAll: {
                // With nothing shown there is nothing to select or clear.
                if (selectAdapter.getFiles().size() == 0) {
                    return;
                }
                // The button works as a toggle: if it is lit, the selection is cleared, otherwise
                // every item is selected. Both paths rebind so the check marks redraw.
                if (selectAllButton.isSelected()) {
                    selectAdapter.clearSelection();
                    selectAdapter.notifyDataSetChanged();
                    return;
                }
                selectAdapter.selectAll();
                selectAdapter.notifyDataSetChanged();
                return;
            }
            case R.id.btn_export: {
                // Positions are looked up in the adapter's current list, which may be a filtered
                // copy, so they match what the user sees.
                ArrayList<FileItem> selectedItems = new ArrayList<>();
                for (Integer position : selectAdapter.getSelectedPositions()) {
                    FileItem item = selectAdapter.getFiles().get(position);
                    selectedItems.add(item);
                }
                if (selectedItems.size() == 0) {
                    ToastUtils.showTextToast("请选择要导出的文件");
                    return;
                }
                // Reached only when the button is visible, which setupRecyclerView does for images
                // and videos.
                startExportFiles(selectedItems);
                break;
            }
            case R.id.btn_clean: {
                ArrayList<FileItem> selectedItems = new ArrayList<>();
                for (Integer position : selectAdapter.getSelectedPositions()) {
                    FileItem item = selectAdapter.getFiles().get(position);
                    selectedItems.add(item);
                }
                if (selectedItems.size() == 0) {
                    ToastUtils.showTextToast("请选择要清理的文件");
                    return;
                }
                // The items are collected here, on the main thread, before the worker thread
                // starts.
                startCleanFiles(selectedItems);
                break;
            }
        }
    }
    
    private void showFilterPopup() {
        // Five options, one for each period of filterByPeriod; each handler applies its filter and
        // closes this popup.
        PopupWindow popupWindow = new PopupWindow(getActivity());
        // 弹窗显示内容
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_deepcleanfilter, null);
        view.findViewById(R.id.select_1).setOnClickListener(v -> onFilterAllClicked(popupWindow, v));
        view.findViewById(R.id.select_2).setOnClickListener(v -> onFilterLastWeekClicked(popupWindow, v));
        view.findViewById(R.id.select_3).setOnClickListener(v -> onFilterLastSixMonthsClicked(popupWindow, v));
        view.findViewById(R.id.select_4).setOnClickListener(v -> onFilterLastMonthClicked(popupWindow, v));
        view.findViewById(R.id.select_5).setOnClickListener(v -> onFilterOlderClicked(popupWindow, v));
        popupWindow.setContentView(view);
        // Focusable so the popup takes key input, and Back closes it.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        // A non-null background lets outside touches close the popup on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(filterButton);
    }

    private void onFilterAllClicked(PopupWindow popup, View v) {
        applyFilterAll(popup, v);
    }

    private void onFilterLastWeekClicked(PopupWindow popup, View v) {
        applyFilterLastWeek(popup, v);
    }

    private void onFilterLastSixMonthsClicked(PopupWindow popup, View v) {
        applyFilterLastSixMonths(popup, v);
    }

    private void onFilterLastMonthClicked(PopupWindow popup, View v) {
        applyFilterLastMonth(popup, v);
    }

    private void onFilterOlderClicked(PopupWindow popup, View v) {
        applyFilterOlder(popup, v);
    }

    /**
     * Uses period 2, the last 7 days. The steps keep an order: label, new list, clear the stale
     * selection, rebind, scroll to the top, close. Clearing is needed because old positions point
     * into the list that was replaced.
     */
    public void applyFilterLastWeek(PopupWindow popup, View v) {
        TextView text = (TextView) v;
        filterButton.setText(text.getText().toString());
        selectAdapter.setFiles(filterByPeriod(2));
        selectAdapter.clearSelection();
        selectAdapter.notifyDataSetChanged();
        layoutManager.smoothScrollToPosition(recyclerView, null, 0);
        popup.dismiss();
    }

    /**
     * Uses period 4, files from 30 to 180 days old; the steps run in the same order as the other
     * filters.
     */
    public void applyFilterLastSixMonths(PopupWindow popup, View v) {
        TextView text = (TextView) v;
        filterButton.setText(text.getText().toString());
        selectAdapter.setFiles(filterByPeriod(4));
        selectAdapter.clearSelection();
        selectAdapter.notifyDataSetChanged();
        layoutManager.smoothScrollToPosition(recyclerView, null, 0);
        popup.dismiss();
    }

    /**
     * Uses period 3, files from 7 to 30 days old; the steps run in the same order as the other
     * filters.
     */
    public void applyFilterLastMonth(PopupWindow popup, View v) {
        TextView text = (TextView) v;
        filterButton.setText(text.getText().toString());
        selectAdapter.setFiles(filterByPeriod(3));
        selectAdapter.clearSelection();
        selectAdapter.notifyDataSetChanged();
        layoutManager.smoothScrollToPosition(recyclerView, null, 0);
        popup.dismiss();
    }

    /**
     * Uses period 5, files older than 180 days.
     */
    public void applyFilterOlder(PopupWindow popup, View v) {
        TextView text = (TextView) v;
        filterButton.setText(text.getText().toString());
        selectAdapter.setFiles(filterByPeriod(5));
        selectAdapter.clearSelection();
        selectAdapter.notifyDataSetChanged();
        layoutManager.smoothScrollToPosition(recyclerView, null, 0);
        popup.dismiss();
    }

    /**
     * Uses period 1, which keeps toTime at now and fromTime at 0, so the result is the whole list.
     */
    public void applyFilterAll(PopupWindow popup, View v) {
        TextView text = (TextView) v;
        filterButton.setText(text.getText().toString());
        selectAdapter.setFiles(filterByPeriod(1));
        selectAdapter.clearSelection();
        selectAdapter.notifyDataSetChanged();
        layoutManager.smoothScrollToPosition(recyclerView, null, 0);
        popup.dismiss();
    }

    /**
     * 筛选指定时间段内的文件
     *
     * @param period 1-全部，2-最近一周，3-最近一个月，4-最近半年，5-更久以前
     */
    private ArrayList<FileItem> filterByPeriod(int period) {
        // Also keeps the binary searches below from reading index 0 of an empty list.
        if (files.size() == 0) return new ArrayList<FileItem>();
        long now = System.currentTimeMillis();
        // 时间段较新的一端
        long toTime = now;
        // 时间段较旧的一端，0 表示不限
        long fromTime = 0;
        // start and end become subList bounds; -1 means no file was found for that bound.
        int start = 0, end = -1;
        switch (period) {
            case 2: {
                toTime = now;
                // Seven days is 604,800,000 ms. The L keeps the sums in long; 180 days is
                // 15,552,000,000 ms, which is larger than the int limit of 2,147,483,647.
                fromTime = now - 7L * 24 * 60 * 60 * 1000;
                break;
            }
            case 3: {
                toTime = now - 7L * 24 * 60 * 60 * 1000;
                fromTime = now - 30L * 24 * 60 * 60 * 1000;
                break;
            }
            case 4: {
                toTime = now - 30L * 24 * 60 * 60 * 1000;
                fromTime = now - 180L * 24 * 60 * 60 * 1000;
                break;
            }
            case 5: {
                toTime = now - 180L * 24 * 60 * 60 * 1000;
                fromTime = 0;
                break;
            }
        }
        // Only periods 1 and 2 keep toTime at now; for them the window starts at the newest file,
        // index 0.
        if (toTime == now) {
            start = 0;
        } else {
            FileItem startFile = findFileAfter(files, toTime);
            if (startFile == null) start = -1;
            else start = files.indexOf(startFile);
        }
        if (fromTime == 0) {
            // Periods 1 and 5 run to the end of the list. deleteFiles removes the same items from
            // category.files and files, so the two sizes stay equal.
            end = category.files.size();
        } else {
            // For times [50, 40, 30, 20, 10] and a window from 25 to 45, start is the index of 40,
            // which is 1, and end is the index of 30 plus 1, which is 3. The result is [40, 30].
            FileItem endFile = findFileBefore(files, fromTime);
            if (endFile == null) end = -1;
            else end = files.indexOf(endFile) + 1;
        }
        if (start != -1 && end != -1) {
            // The copy breaks the link to files, so later removals from files cannot disturb a
            // subList view the adapter holds.
            return new ArrayList<FileItem>(files.subList(start, end));
        } else {
            return new ArrayList<FileItem>();
        }
    }

    private void showCleanSuccess() {
        // Removed items leave old positions pointing at other files, so the selection is dropped
        // and the list is bound again.
        selectAdapter.clearSelection();
        selectAdapter.notifyDataSetChanged();
        ((BaseActivity) getActivity()).setLoadingVisible(false);
        ToastUtils.showTextToast("清理成功！");
    }

    /**
     * This runs on the worker thread started by startCleanFiles. Only the files change here; the
     * lists and the UI work are posted back to the main thread.
     */
    public void deleteFiles(ArrayList<FileItem> files) {
        // Files that fail to delete are gathered here so they can be kept in all the lists.
        ArrayList<FileItem> failed = new ArrayList<>();
        for (FileItem f : files) {
            if (!TextUtils.isEmpty(f.path)) {
                long size = deleteFileAndGetSize(f.path);
                // A result of -1 marks a failed delete; missing files return 0, so they change
                // category.size by nothing.
                if (size < 0) failed.add(f);
                else category.size -= size;
            }
        }
        // Changes the caller's list so that it then holds only the deleted items, which the
        // main-thread step removes.
        files.removeAll(failed);
        // The lists are shortened on the main thread, where the list binds them.
        getActivity().runOnUiThread(() -> {
            // When no filter is active, the adapter list and this.files are one object, and the
            // second removeAll then finds nothing left to remove.
            selectAdapter.getFiles().removeAll(files);
            this.files.removeAll(files);
            // Keeps category.files in step with files, which filterByPeriod needs for its end
            // bound.
            category.files.removeAll(files);
            notifyCleanFinished();
        });
    }

    // 开启异步清理
    private void startCleanFiles(ArrayList<FileItem> selectedItems) {
        ((BaseActivity) getActivity())
                .showNonCancelableLoading("清理中……");
        // The loading screen is shown before the thread starts; showCleanSuccess hides it.
        new Thread(() -> cleanFilesInBackground(selectedItems))
                .start();
    }

    // 后台清理文件
    private void cleanFilesInBackground(ArrayList<FileItem> selectedItems) {
        deleteFiles(selectedItems);
    }

    // 清理完成后回到主线程
    private void notifyCleanFinished() {
        showCleanSuccess();
    }

    public void setEmptyState(boolean empty) {
        // The bottom menu is hidden with the list, so there are no select, export or clean buttons
        // on an empty screen.
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        bottomMenuContainer.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    public void updateSelectedCount() {
        // The text follows category.type; a type outside 5 to 9 leaves the text as it was.
        switch (category.type) {
            case 5: {
                selectCountText.setText("已选" + selectAdapter.getSelectedPositions().size() + "张图片");
                break;
            }
            case 6: {
                selectCountText.setText("已选" + selectAdapter.getSelectedPositions().size() + "个视频");
                break;
            }
            case 7: {
                selectCountText.setText("已选" + selectAdapter.getSelectedPositions().size() + "个语音");
                break;
            }
            case 8: {
                selectCountText.setText("已选" + selectAdapter.getSelectedPositions().size() + "个表情");
                break;
            }
            case 9: {
                selectCountText.setText("已选" + selectAdapter.getSelectedPositions().size() + "个文件");
                break;
            }
        }
    }

    public void openFile(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 如果SDK版本 >= 24,则使用ContentProvider的方式
                try {
                    // FileProvider needs a content URI whose authority matches the provider the
                    // app declares; the flag lets the opening app read it.
                    String authority = getActivity().getPackageName() + ".fileProvider";
                    uri = FileProvider.getUriForFile(getActivity(), authority, file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If no URI can be built, the method returns without a toast; the outer catch
                    // shows a toast only when starting the viewer fails.
                    return;
                }
            } else {
                uri = Uri.fromFile(file);
            }
            // The type comes from the scanner, so the system can pick a viewer for it.
            String mimeType = JunkScanner.getMimeType(file);
            intent.setDataAndType(uri, mimeType);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showTextToast("该文件无法打开");
            e.printStackTrace();
        }
    }

    /**
     * A binary search over a list ordered newest first. It returns the newest file whose time is
     * at or below the given time, or null when every file is newer. For [50, 40, 30, 20, 10] and
     * 35 it returns 30. The list must not be empty.
     */
    @Nullable
    private FileItem findFileAfter(List<FileItem> files, long time) {
        int index = files.size() / 2;
        if (files.get(index).time == time) {
            return files.get(index);
        } else if (files.get(index).time > time) {
            if (files.size() == index + 1) {
                return null;
            } else if (files.get(index + 1).time < time) {
                return files.get(index + 1);
            } else {
                return findFileAfter(files.subList(index, files.size()), time);
            }
        } else {
            if (index - 1 < 0) {
                return files.get(0);
            } else if (files.get(index - 1).time <= time) {
                return findFileAfter(files.subList(0, index), time);
            } else {
                return files.get(index);
            }
        }
    }

    /**
     * The mirror of findFileAfter. It returns the oldest file whose time is at or above the given
     * time, or null when every file is older. For [50, 40, 30, 20, 10] and 25 it returns 30.
     */
    @Nullable
    private FileItem findFileBefore(List<FileItem> files, long time) {
        int index = files.size() / 2;
        if (files.get(index).time == time) {
            return files.get(index);
        } else if (files.get(index).time > time) {
            if (files.size() == index + 1) {
                return files.get(files.size() - 1);
            } else if (files.get(index + 1).time >= time) {
                return findFileBefore(files.subList(index, files.size()), time);
            } else {
                return files.get(index);
            }
        } else {
            if (index - 1 < 0) {
                return null;
            } else if (files.get(index - 1).time > time) {
                return files.get(index - 1);
            } else {
                return findFileBefore(files.subList(0, index), time);
            }
        }
    }

    // 导出文件前调用
    private void startExportFiles(ArrayList<FileItem> selectedItems) {
        ((BaseActivity) getActivity())
                .showNonCancelableLoading("导出中……");
        // A plain thread; exportFiles posts its result back to the main thread when it ends.
        new Thread(() -> runExportInBackground(selectedItems))
                .start();
    }

    // 后台执行文件导出
    private void runExportInBackground(ArrayList<FileItem> selectedItems) {
        exportFiles(selectedItems);
    }

    // 导出完成后回到主线程
    private void notifyExportFinished(ArrayList<FileItem> selectedItems) {
        showExportResult(selectedItems);
    }

    public void exportFiles(ArrayList<FileItem> files) {
        String suffix;
        // Images get .jpg and videos (type 6) get .mp4; export only starts for these two types.
        if (category.type != 6) {
            suffix = ".jpg";
        } else {
            suffix = ".mp4";
        }
        // Holds only the items that copied, so the count shown to the user leaves out failures.
        ArrayList<FileItem> exported = new ArrayList<>();
        // 循环遍历文件并复制到目标文件夹
        for (FileItem f : files) {
            String path = copyFile(f.path, downloadDir, suffix);
            if (!TextUtils.isEmpty(path)) exported.add(f);
            // If getActivity() returns null partway through, the loop stops and no result is posted.
            if (getActivity() != null) {
                if (!TextUtils.isEmpty(path)) {
                    if (suffix.equals(".jpg")) {
                        // The new copy's path, not the source, is handed to MediaUtils.
                        MediaUtils.saveImage(getActivity(), path, 0L);
                    } else {
                        MediaUtils.saveVideo(getActivity(), path, 0L, 0L);
                    }
                }
            } else {
                return;
            }
        }
    
        // 导出完成后调用主线程方法
        getActivity().runOnUiThread(() -> notifyExportFinished(exported));
    }
    

    @Nullable
    private String copyFile(String src, String targetDir, String targetSuffix) {
        String targetPath = null;
        File srcFile = new File(src);
        if (srcFile.exists() && !srcFile.isDirectory()) {
            File target = new File(targetDir);
            if (!target.exists()) {
                target.mkdirs();
            }
            try {
                long stamp = System.currentTimeMillis();
                while (new File(targetDir + stamp + targetSuffix).exists()) stamp++;
                String newFileName = stamp + targetSuffix;
                // This is plain string concatenation, so targetDir must end with a path separator.
                // The new name is the current millisecond, moved past any name already taken,
                // plus the suffix.
                try (FileInputStream fis = new FileInputStream(srcFile);
                        FileOutputStream fos = new FileOutputStream(targetDir + newFileName)) {
                    // A 1 KB buffer. The try-with-resources closes both streams even when a read
                    // or write throws.
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = fis.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                }
                // Set only once the copy loop has finished without an error, so a copy that fails
                // partway returns null.
                targetPath = targetDir + newFileName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return targetPath;
    }

    public void showExportResult(ArrayList<FileItem> files) {
        // The count is the successful copies handed over by exportFiles.
        ToastUtils.showTextToast("导出" + files.size() + "个文件,保存位置:内置存储/wxshang/exportfile/");
        ((BaseActivity) getActivity()).setLoadingVisible(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 17 comes from openMedia. The browser sends back its selection under
        // "selected", and the adapter takes it over and rebinds.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            ArrayList<Integer> selectedPositions = data.getIntegerArrayListExtra("selected");
            selectAdapter.setSelectedPositions(selectedPositions);
            selectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 销毁观察者
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null when the category was null, because setupRecyclerView returns before
        // making one.
        if (selectAdapter != null) {
            selectAdapter.unregisterAdapterDataObserver(dataObserver);
        }
    }

}
