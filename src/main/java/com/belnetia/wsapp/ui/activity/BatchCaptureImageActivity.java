/*
 * Shows a four-column grid of image paths passed in the launching intent, lets the user tick
 * pictures one by one or all at once, and saves the ticked ones to a picture folder. The adapter
 * and the activity share one list: the adapter's paths field is the activity's images list, and
 * checkedStates holds one flag per entry at the same index. Ticks flow from the adapter through
 * updateChecked to the count label and, via SelectionListener, back to the select-all toggle.
 * Saving runs on a worker thread that downloads each selected picture through Glide, copies it,
 * and reports back on the UI thread.
 */
package com.belnetia.wsapp.ui.activity;

import androidx.annotation.Nullable;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnetia.wsapp.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.util.AppUtils;
import app.util.DeviceUtils;
import app.util.OperatorUtil;
import app.config2.AppInitializer;
import app.config2.ImageOptions;
import app.config2.ImageUtils;
import app.config2.ImagePickerUtils;
import app.picker.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The adapter and holder are inner classes, so they read countView and images from the activity
 * directly.
 */
@Deprecated
public class BatchCaptureImageActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * images comes from the "images" intent extra and is the same list as the adapter's paths, so
     * a failed load shrinks both. selectedImages is filled when saving starts and is then read by
     * the worker thread.
     */
    public ArrayList<String> images, selectedImages;
    private String title;
    private TextView selectAllView;
    private RecyclerView recyclerView;
    public TextView countView;
    private EditText titleEdit;
    private ImageAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the keyboard stays hidden when the
        // screen opens with the title field on it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_capture_image);

        // The extra must be present, because ImageAdapter reads the list's size in its
        // constructor.
        images = getIntent().getStringArrayListExtra("images");

        title = getIntent().getStringExtra("title");

        initViews();
    }

    @Override
    public void setupToolbar() {
        setTitleText("添加图片");
        setLeftImage(R.drawable.btn_back, 0, this);
    }

    private void initViews() {
        countView = (TextView) findViewById(R.id.tv_count);

        recyclerView = (RecyclerView) findViewById(R.id.rv_image);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));

        // Only single ticks reach this listener; selectAll and deselectAll skip it, and
        // toggleSelectAll sets the toggle itself.
        adapter = new ImageAdapter(this, images, new SelectionListener() {

            @Override
            public void onSelectionChanged() {
                updateSelectAllState();
            }
        });
        recyclerView.setAdapter(adapter);

        titleEdit = (EditText) findViewById(R.id.et_title);

        titleEdit.setText(TextUtils.isEmpty(title) ? "" : title);

        // Puts the cursor after any prefilled title.
        titleEdit.setSelection(titleEdit.getText().length());

        findViewById(R.id.bt_trans).setOnClickListener(this);

        //全选按钮
        selectAllView = (TextView) findViewById(R.id.cb_check_all);

        selectAllView.setOnClickListener(v -> onSelectAllClick(v));
    }

    private void onSelectAllClick(View v) {
        toggleSelectAll(v);
    }

    /**
     * The toggle's selected flag records whether everything is ticked. Unselected means tick all,
     * selected means clear all, and the flag is flipped afterwards to match.
     */
    public void toggleSelectAll(View v) {
        if (!selectAllView.isSelected()) {
            adapter.selectAll();
        } else {
            adapter.deselectAll();
        }
        selectAllView.setSelected(!selectAllView.isSelected());
    }

    public void updateSelectAllState() {
        // Compares the tick count with the current list size, so after a failed load removes an
        // entry the shortened list is used. With an empty list, 0 equals 0 and the toggle shows as
        // selected.
        selectAllView.setSelected(adapter.countChecked() == images.size());
    }

    /**
     * 适配器
     */
    public class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

        public ArrayList<String> paths;
        /**
         * One flag per path, padded to false in the constructor and removed in step with paths
         * when a load fails.
         */
        public ArrayList<Boolean> checkedStates = new ArrayList<>();
        private Activity activity;
        private SelectionListener listener;

        public ImageAdapter(Activity activity, ArrayList<String> paths,
                            SelectionListener listener) {
            this.activity = activity;
            this.paths = paths;
            this.listener = listener;
            // Every path starts unticked: 3 paths give [false, false, false].
            while (checkedStates.size() < paths.size()) {
                checkedStates.add(false);
            }
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ImageViewHolder(
                    LayoutInflater.from(activity).inflate(
                            R.layout.item_recycler_capture_result, null));
        }

        @Override
        public void onBindViewHolder(ImageViewHolder viewHolder, int position) {
            final String path = paths.get(position);

            RequestBuilder<Drawable> request = Glide.with(activity)
                    .load(ImagePickerUtils.extractHttpUrl(path));

            // When onLoadFailed is called, the path is dropped from the list (paths and images are
            // one list, so it is removed once) and its checked entry is removed at the same index.
            // This keeps getSelectedPaths mapping index i to images.get(i).
            request.addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    int index = paths.indexOf(path);
                    paths.remove(path);
                    // The checks keep an already-shortened state list from throwing on an
                    // out-of-range index.
                    if (index >= 0 && checkedStates.size() > index)
                        checkedStates.remove(index);
                    notifyDataSetChanged();
                    // Returning false lets Glide carry on with its own failure handling for the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            });

            request.apply(ImageOptions.iconOptions()).into(viewHolder.imageView);


            // The handlers capture the position bound now. The whole-list refresh after a removal
            // rebinds the rows, so later clicks use the current positions.
            viewHolder.itemView.setOnLongClickListener(view -> onItemLongClick(position, view));

            viewHolder.itemView.setOnClickListener(view -> onItemClick(position, viewHolder, view));

            // The size check skips restoring the tick when no flag exists for this position.
            if (checkedStates.size() > position)
                viewHolder.checkBox.setChecked(checkedStates.get(position));

            viewHolder.checkBox.setOnClickListener(view -> onCheckBoxClick(position, viewHolder, view));

        }

        private void onCheckBoxClick(int position, ImageViewHolder viewHolder, View view) {
            toggleCheckBox(position, viewHolder, view);
        }

        private void onItemClick(int position, ImageViewHolder viewHolder, View view) {
            toggleItem(position, viewHolder, view);
        }

        private boolean onItemLongClick(int position, View view) {
            return openPreview(position, view);
        }

        /**
         * A row click asks for the opposite of the box's current state. updateChecked then rebinds
         * the row so the box shows the new state.
         */
        public void toggleItem(int position, ImageViewHolder viewHolder, View v) {
            if (!updateChecked(position, !viewHolder.checkBox.isChecked())) {
                viewHolder.checkBox.setChecked(checkedStates.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }


        public boolean openPreview(int position, View v) {
            PhotoBrowseActivity.start(activity, paths, position);
            // Consumes the long press, so no click toggles the picture when it is released.
            return true;
        }


        public void toggleCheckBox(int position, ImageViewHolder viewHolder,
                                   View v) {
            // By the time the box's click listener runs, the box has already flipped, so its new
            // state is what gets stored.
            if (!updateChecked(position, viewHolder.checkBox.isChecked())) {
                viewHolder.checkBox.setChecked(false);
            }
        }


        /**
         * Stores the flag, lets the listener recompute the select-all toggle, then refreshes the
         * count label and rebinds this row.
         */
        private boolean updateChecked(int position, boolean isChecked) {
            checkedStates.set(position, isChecked);
            if (listener != null) {
                listener.onSelectionChanged();
            }
            int checkCount = countChecked();
            // The label is hidden at zero and capped above 999: 1,200 ticked shows "999+", while
            // 42 shows "42".
            if (checkCount > 0) {
                countView.setVisibility(View.VISIBLE);
                if (checkCount > 999) {
                    countView.setText("999+");
                } else {
                    countView.setText(String.valueOf(countChecked()));
                }
            } else {
                countView.setVisibility(View.GONE);
            }
            notifyItemChanged(position);
            return true;
        }

        public void selectAll() {
            for (int i = 0; i < checkedStates.size(); i++) {
                checkedStates.set(i, true);
            }
            countView.setVisibility(View.VISIBLE);
            // The count here is the list size rather than countChecked, because every flag was
            // just set to true. The same 999 cap applies.
            if (images.size() > 999) {
                countView.setText("999+");
            } else {
                countView.setText("" + images.size());
            }
            notifyDataSetChanged();
        }

        public int countChecked() {
            int count = 0;
            for (int i = 0; i < checkedStates.size(); i++) {
                if (checkedStates.get(i)) {
                    count++;
                }
            }
            return count;
        }

        /**
         * Maps each ticked index i to images.get(i), in list order. This relies on checkedStates
         * and images staying aligned, which the load-failure handler keeps. Any exception is
         * logged, and the paths gathered so far are returned.
         */
        public ArrayList<String> getSelectedPaths() {
            ArrayList<String> selectedPaths = new ArrayList<>();
            try {
                for (int i = 0; i < checkedStates.size(); i++) {
                    if (checkedStates.get(i)) {
                        selectedPaths.add(images.get(i));
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return selectedPaths;
        }

        public void deselectAll() {
            for (int i = 0; i < checkedStates.size(); i++) {
                checkedStates.set(i, false);
            }
            // Nothing is ticked after this, so the label is hidden without counting.
            countView.setVisibility(View.GONE);
            notifyDataSetChanged();
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public CheckBox checkBox;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_check);
        }
    }

    /**
     * Implemented in initViews to hear about single ticks.
     */
    public static interface SelectionListener {

        public void onSelectionChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_trans) {
            // isFastClick drops rapid repeat taps so one tap does not start two saves. The network
            // check follows because saving may download the pictures.
            if (!DeviceUtils.isFastClick()) {
                if (!OperatorUtil.isAvailable(this)) {
                    AppUtils.showToast(this, "请检查您的网络！");
                } else {
                    saveSelectedImages();
                }
            }
        } else if (id == R.id.leftImg) {
            finish();
        }
    }

    private void saveSelectedImages() {
        // Takes the ticked paths at this moment; the worker thread reads this list, not the live
        // ticks.
        selectedImages = adapter.getSelectedPaths();
        if (selectedImages.isEmpty()) {
            ToastUtils.showTextToast("请选择图片");
            return;
        }
        // Cleared before each run so savedPaths holds only this run's files.
        savedPaths.clear();
        // Glide's blocking get() must not run on the main thread, so the work moves to a new
        // thread. The loading view stays up until that thread reports back.
        showLoading("图片保存中...");
        //下载图片
        new Thread(() -> saveImagesInBackground()).start();
    }

    private void saveImagesInBackground() {
        savePhotosToGallery();
    }

    public void showSaveSuccess() {
        setLoadingVisible(false);
        AppUtils.showToast(this, "已保存到Sdcard/Pictures/wsky目录中！");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK leads on. The album update is posted before a
        // component in another package is launched with FLAG_ACTIVITY_CLEAR_TOP.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            AppInitializer.postAlbumUpdate();
            Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setComponent(new ComponentName("com.jiywmaster", "com.jiywmaster.ui.activity.MainActivity"));
            try {
                // If the pending intent was cancelled, the exception is only logged and nothing
                // else happens.
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT).send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 需要写入文件的路径
     */
    public List<String> savedPaths = new ArrayList<>();

    /**
     * 保存到系统相册
     */
    public void savePhotosToGallery() {
        try {
            // Any failure stops the loop at that picture. Files copied before it stay in the
            // folder, and the failure toast is shown instead of the success one.
            for (String imgSrc : selectedImages) {
                // get() blocks until the file is in Glide's cache. Integer.MIN_VALUE for both
                // sides is Glide's SIZE_ORIGINAL, so no resize is requested.
                File imgFile = Glide.with(this).load(imgSrc)
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();
                try {
                    // A null result from the copy becomes an IOException, so it takes the same
                    // failure path as a thrown error.
                    if (ImageUtils.copyImageToFolder(this, imgFile, "wsky") == null) {
                        throw new IOException("copy failed: " + imgSrc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rethrown after logging so the outer catch ends the whole batch.
                    throw e;
                }
                if (!TextUtils.isEmpty(imgFile.getAbsolutePath())) {
                    // The recorded path is that of the downloaded cache file, not the copy in the
                    // folder.
                    savedPaths.add(imgFile.getAbsolutePath());
                }
            }
            // Runs through runOnUiThread because this method is on the worker thread.
            runOnUiThread(() -> onSaveComplete());
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(() -> {
                setLoadingVisible(false);
                AppUtils.showToast(this, "图片保存失败！");
            });
        }
    }

    private void onSaveComplete() {
        showSaveSuccess();
    }

}
