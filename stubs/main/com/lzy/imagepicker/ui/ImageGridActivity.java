// Stand-in for lzy ImagePicker (not served): com.lzy.imagepicker.ui.ImageGridActivity, a grid of
// the images in MediaStore. It returns the chosen images as ImageItems in the extra
// "extra_result_items" with result code 1004; multi mode and the select limit come from
// ImagePicker. Needs a manifest entry.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.belnetia.wsapp.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity {
    private final List<ImageItem> images = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private ImagePicker picker;
    private Button doneButton;
    private GridAdapter adapter;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_image_grid);
        picker = ImagePicker.getInstance();
        int spacing = Math.round(2 * getResources().getDisplayMetrics().density);
        cellSize = (getResources().getDisplayMetrics().widthPixels - 2 * spacing) / 3;
        findViewById(R.id.stub_picker_back).setOnClickListener(v -> finish());
        doneButton = findViewById(R.id.stub_picker_done);
        doneButton.setOnClickListener(v -> returnSelection());
        doneButton.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);
        GridView grid = findViewById(R.id.stub_picker_grid);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onImageClick(images.get(position)));
        updateDoneButton();
        new Thread(this::loadImages).start();
    }

    private void loadImages() {
        List<ImageItem> found = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (TextUtils.isEmpty(path)) continue;
                ImageItem item = new ImageItem();
                item.path = path;
                found.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        runOnUiThread(() -> {
            images.clear();
            images.addAll(found);
            adapter.notifyDataSetChanged();
        });
    }

    private void onImageClick(ImageItem item) {
        if (!picker.isMultiMode()) {
            selected.clear();
            selected.add(item);
            returnSelection();
            return;
        }
        if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() >= picker.getSelectLimit()) {
            Toast.makeText(this, "最多选择" + picker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(item);
        }
        updateDoneButton();
        adapter.notifyDataSetChanged();
    }

    private void updateDoneButton() {
        doneButton.setEnabled(!selected.isEmpty());
        doneButton.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + "/" + picker.getSelectLimit() + ")");
    }

    private void returnSelection() {
        if (selected.isEmpty()) return;
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(selected));
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View cell = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.stub_image_grid_item, parent, false);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
            ImageItem item = images.get(position);
            ImageView image = cell.findViewById(R.id.stub_picker_image);
            ImageLoader loader = picker.getImageLoader();
            if (loader != null) loader.displayImage(ImageGridActivity.this, item.path, image, cellSize, cellSize);
            CheckBox check = cell.findViewById(R.id.stub_picker_check);
            check.setVisibility(picker.isMultiMode() ? View.VISIBLE : View.GONE);
            check.setChecked(selected.contains(item));
            return cell;
        }
    }
}
