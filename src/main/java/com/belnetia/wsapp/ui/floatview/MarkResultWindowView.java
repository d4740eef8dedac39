/*
 * Builds a floating result window from a Bundle holding a success count plus counts and name
 * strings for three kinds of failure. When any failure count is above zero, it joins the failure
 * names into a scrolling list and labels the button so that a click also copies that list to the
 * clipboard. Otherwise only the centred success count shows. Either way, the button closes this
 * window and reopens the control window for the stored origin.
 */
package com.belnetia.wsapp.ui.floatview;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.widget.EmojiTextView;

import app.ui.floatwindow.FloatWindowManager;

/**
 * 标注结果界面
 * origin 从哪个窗口过来的
 */
@SuppressLint("ViewConstructor")
public class MarkResultWindowView extends FrameLayout {
    /**
     * Defaults to 1 and is then overwritten from the bundle's "origin" key; onConfirmClick reads
     * it at click time, which can only come after the constructor has set it.
     */
    public int origin=1;
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility", "RtlHardcoded"})
    public MarkResultWindowView(final Context context, Bundle bundle) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pm_window_mark_result, this);
        final TextView tv_result = findViewById(R.id.tv_result);
        final EmojiTextView tv_list = findViewById(R.id.tv_list);
        // Lets a long failure list scroll inside the view's fixed size.
        tv_list.setMovementMethod(ScrollingMovementMethod.getInstance());
        final TextView tv_sure = findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(v -> onConfirmClick(context,tv_sure,tv_list,v));

        // Missing count keys read as 0, and missing name keys read as null, which
        // TextUtils.isEmpty treats the same as an empty string.
        origin=bundle.getInt("origin",1);
        //标注成功数量
        int complete_c = bundle.getInt("success_c");
        //标注成功名单
        String complete_d = bundle.getString("success_d");
        //相同人数量
        int same_c = bundle.getInt("same_c");
        //相同人数量名单
        String same_d = bundle.getString("same_d");
        //失败数量
        int fail_c = bundle.getInt("fail_c");
        //失败名单
        String fail_d = bundle.getString("fail_d");
        //搜索失败数量
        int search_c = bundle.getInt("search_c");
        //搜索失败名单
        String search_d = bundle.getString("search_d");
        // For example, same_c=2, fail_c=1 and search_c=0 give 3, so the failure branch runs.
        int sum_fail=same_c+fail_c+search_c;
        if (sum_fail > 0) {
            tv_sure.setText("确定并复制");
            // %2$d picks the second argument explicitly, so the text reads "complete_c succeeded,
            // sum_fail failed".
            tv_result.setText(String.format(
                    "已成功标注%d位好友，标注失败%2$d位好友，具体失败名单如下：", complete_c, sum_fail));
            tv_list.setVisibility(VISIBLE);
            // The nested checks join the non-empty name strings in the order same, fail, search,
            // with "、" only between them and never at either end. For example, same_d="A", an
            // empty fail_d and search_d="C" give "A、C". If all three are empty while a count is
            // positive, the list stays blank.
            StringBuilder str = new StringBuilder();
            if (!TextUtils.isEmpty(same_d)) {
                str.append(same_d);
                if (!TextUtils.isEmpty(fail_d)) {
                    str.append("、").append(fail_d);
                    if (!TextUtils.isEmpty(search_d)){
                        str.append("、").append(search_d);
                    }
                }else{
                    if (!TextUtils.isEmpty(search_d)){
                        str.append("、").append(search_d);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(fail_d)) {
                    str.append(fail_d);
                    if (!TextUtils.isEmpty(search_d)){
                        str.append("、").append(search_d);
                    }
                }else{
                    if (!TextUtils.isEmpty(search_d)){
                        str.append(search_d);
                    }
                }
            }
            tv_list.setText(str.toString());
        } else {
            tv_result.setText(String.format(
                    "已成功标注%d位好友", complete_c));
            // Centring happens only in this branch; the failure branch keeps the gravity set by
            // the layout.
            tv_result.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_list.setVisibility(View.GONE);
            tv_sure.setText("确定");
        }
    }
    /**
     * Removes the result window before showing the control window for origin. Copying is decided
     * by comparing the button text with the label set in the constructor, so both strings must
     * change together or copying silently stops.
     */
    private void onConfirmClick(Context context,TextView tv_sure,EmojiTextView tv_list, View view){
        // 关闭结果窗口
        FloatWindowManager.removeMarkResultWindow();

        FloatWindowManager.showControlWindow(context, origin,false);
        if (TextUtils.equals(tv_sure.getText(),"确定并复制")) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip has a null label and holds exactly the list text shown, separators
            // included.
            ClipData clip = ClipData.newPlainText(null, tv_list.getText());
            clipboard.setPrimaryClip(clip);
            FloatWindowManager.showToast(context, "已复制");
        }

    }

}
