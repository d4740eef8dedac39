/*
 * Floating window whose contents and click behaviour are delegated to the plugin returned by
 * PluginHost. The constructor passes every child view to restViewInitView. Each of the three click
 * handlers forwards those same views to restViewClick with the current funcType and an index. The
 * ll_selected highlight starts hidden and can be placed over a Rect or hidden again.
 */
package com.belnetia.wsapp.ui.floatview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnetia.wsapp.R;

import app.engine.PluginHost;

@SuppressLint({"ViewConstructor", "UseCompatLoadingForDrawables"})
public class RestWindowView extends FrameLayout {
    private int index = 0;
    // Read at click time, so setFuncType changes what later clicks send, while initialisation used
    // the constructor value.
    private int funcType = 0;
    private LinearLayout ll_selected;
    private TextView tv_result;
    private TextView tv_left;
    private TextView tv_right;
    private ImageView iv_close;
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility", "RtlHardcoded"})
    public RestWindowView(final Context context, int type, int idx, String text) {
        super(context);
        this.index = idx;
        this.funcType = type;
        LayoutInflater.from(context).inflate(R.layout.pm_window_rest, this);
        ll_selected=findViewById(R.id.ll_item_selected);
        ll_selected.setVisibility(GONE);

        tv_result = findViewById(R.id.tv_result);
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);
        iv_close=findViewById(R.id.iv_close);
        //具体方法实现在插件内
        PluginHost.getInstance().getPlugin().restViewInitView(context,ll_selected,tv_result,tv_left,tv_right,iv_close,this.funcType ,index,text);
        tv_left.setOnClickListener(v -> onLeftClick(context,v));
        // Only this handler passes the stored index; the left and close handlers send 0, so the
        // plugin must tell those two apart by the view argument.
        tv_right.setOnClickListener(v -> onRightClick(context,index,v));
        iv_close.setOnClickListener(v -> onCloseClick(context,v));
    }
    private void onLeftClick(Context context,View view){
        PluginHost.getInstance().getPlugin().restViewClick(context,view,ll_selected,tv_result,tv_left,tv_right,iv_close,this.funcType ,0);
    }
    private void onRightClick(Context context,int index,View view){
        PluginHost.getInstance().getPlugin().restViewClick(context,view,ll_selected,tv_result,tv_left,tv_right,iv_close,this.funcType ,index);
    }
    private void onCloseClick(Context context,View view){
        PluginHost.getInstance().getPlugin().restViewClick(context,view,ll_selected,tv_result,tv_left,tv_right,iv_close,this.funcType ,0);
    }
    public void hideItemSelect() {
        ll_selected.setVisibility(GONE);
    }
    public void setFuncType(int ft) {
        this.funcType = ft;
    }

    // Left and top margins come from the rect, and width and height from its size. For example,
    // Rect(10, 20, 110, 70) places the highlight 10 from the left and 20 from the top, 100 wide
    // and 50 high. A null rect hides it instead.
    public void setItemSelectRect(Rect rect) {
        if (rect!=null){
            ll_selected.setVisibility(VISIBLE);
            MarginLayoutParams margin0= new MarginLayoutParams(ll_selected.getLayoutParams());
            margin0.setMargins(rect.left, rect.top, margin0.rightMargin, margin0.bottomMargin);
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(margin0);
            layoutParams.height= rect.height();
            layoutParams.width=rect.width();
            ll_selected.setLayoutParams(layoutParams);
        }else{
            hideItemSelect();
        }
    }
}
