package com.belnetia.wsapp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnetia.wsapp.R;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import app.config2.ImagePickerUtils;

import java.util.ArrayList;

/**
 * 图片预览：左右滑动浏览网页图片地址，从指定的一张开始，单击关闭
 */
public class PhotoBrowseActivity extends BaseActivity {
    private ArrayList<String> urls;
    private TextView indexText;

    public static void start(Activity activity, ArrayList<String> urls, int position) {
        Intent intent = new Intent(activity, PhotoBrowseActivity.class);
        intent.putStringArrayListExtra("urls", urls);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    @Override
    public void setupToolbar() {
        setToolbarVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_browse);
        urls = getIntent().getStringArrayListExtra("urls");
        int position = getIntent().getIntExtra("position", 0);
        indexText = findViewById(R.id.text_index);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new UrlPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        viewPager.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int position) {
        indexText.setText((position + 1) + "/" + urls.size());
    }

    public class UrlPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(PhotoBrowseActivity.this);
            photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    finish();
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (photoView.getScale() > 1f) {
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
            Glide.with(PhotoBrowseActivity.this).load(ImagePickerUtils.extractHttpUrl(urls.get(position))).into(photoView);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
