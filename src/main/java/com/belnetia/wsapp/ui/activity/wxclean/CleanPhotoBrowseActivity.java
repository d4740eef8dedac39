/*
 * Shows the photos in the static `photos` list as a full-screen swipeable gallery that starts at
 * the "index" extra and lets the user mark or unmark each photo. The caller must assign `photos`
 * before launching, because the pager adapter and the page listener both read it by position.
 * Marked positions arrive in the "selected" extra, live in selectedPositions and are written back
 * as the activity result after every toggle, so the caller sees the latest set whenever the screen
 * closes.
 */
package com.belnetia.wsapp.ui.activity.wxclean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.widget.PhotoViewPager;

import app.selmevio.FileItem;
import app.selmevio.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CleanPhotoBrowseActivity extends BaseActivity {
    /**
     * Shared by position with the pager adapter, so a position in selectedPositions is an index
     * into this list.
     */
    public static List<FileItem> photos;
    private PhotoViewPager viewPager;
    private TextView sizeText;
    private TextView indexText;
    /**
     * Replaced by the caller's list in loadIntentData, so toggles edit that list and it is what
     * gets sent back.
     */
    private ArrayList<Integer> selectedPositions = new ArrayList(); // 记录已选中的position
    private TextView selectButton;
    @Override
    public void setupToolbar() {
        setToolbarVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleanphoto_browse);
        bindViews();
        loadIntentData();
    }

    private void bindViews() {
        viewPager = findViewById(R.id.viewPager);
        sizeText = findViewById(R.id.size);
        indexText = findViewById(R.id.text_index);
        selectButton = findViewById(R.id.btn_select);
        selectButton.setOnClickListener(view -> onSelectClicked(view));
    }
    private void onSelectClicked(View view){
        selectPage(view);
    }
    private void loadIntentData() {
        Intent data = getIntent();
        if (data != null) {
            selectedPositions = data.getIntegerArrayListExtra("selected");
            //从哪个图片开始看
            int index = data.getIntExtra("index", 0);
            // The page listener only fires on page changes, so the starting page's button state is
            // set here by hand.
            if (selectedPositions.contains(index)) {
                selectButton.setSelected(true);
            }
            viewPager.setAdapter(new PhotoPagerAdapter(this, photos));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
                @Override
                public void onPageSelected(int position) {
                    // Keeps the size label, the counter and the button in step with the page now
                    // shown; for position 2 of 10 photos the counter reads "3/10".
                    sizeText.setText(StorageUtils.formatSize(photos.get(position).size));
                    indexText.setText((position + 1) + "/" + photos.size());
                    if (selectedPositions.contains(position)) {
                        selectButton.setSelected(true);
                    } else {
                        selectButton.setSelected(false);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The listener is added first so that a move to a non-zero index updates the labels
            // through onPageSelected.
            viewPager.setCurrentItem(index);
            // These are also set directly because a start at index 0 leaves the pager where it
            // already is, and then no selection callback fires.
            sizeText.setText(StorageUtils.formatSize(photos.get(index).size));
            indexText.setText((index + 1) + "/" + photos.size());
        }
    }



    /**
     * Toggles the current page in or out of the selection, with the button's selected state
     * mirroring membership so a position is never added twice.
     */
    public void selectPage(View v) {
        if (selectButton.isSelected()) {
            selectButton.setSelected(false);
            // Integer.valueOf makes remove drop the value instead of the element at that index:
            // with [0, 3, 5] on page 3 the result is [0, 5], while remove(3) would look for a
            // fourth element.
            selectedPositions.remove(Integer.valueOf(viewPager.getCurrentItem()));
        } else {
            selectButton.setSelected(true);
            selectedPositions.add(viewPager.getCurrentItem());
        }
        // The result is refreshed on every toggle, so finishing the activity at any moment returns
        // the current selection.
        returnSelection();
    }

    private void returnSelection() {
        Intent data = new Intent();
        data.putIntegerArrayListExtra("selected", selectedPositions);
        setResult(Activity.RESULT_OK, data);
    }

    public class PhotoPagerAdapter extends PagerAdapter {
        private List<FileItem> photos;
        private Context context;

        public PhotoPagerAdapter(Context context, List<FileItem> list) {
            this.context = context;
            this.photos = list;
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            PhotoView photoView = new PhotoView(context);

            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A single tap closes the viewer, and a double tap switches between normal size and 2x
            // zoom centred on the tap point.
            photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    finish();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (photoView.getScale() > 1) {
                        photoView.setScale(1f, true);
                    } else {
                        photoView.setScale(2f, e.getX(), e.getY(), true);
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return true;
                }
            });

            try {
                com.bumptech.glide.Glide.with(context).load(new File(photos.get(position).path)).into(photoView);
            } catch (Exception e) {
                // a failed image load leaves the page empty
            }
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so an identity check
            // is enough to match the two.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
