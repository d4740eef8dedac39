/*
 * A custom view that shows a title, an optional subtitle and an optional hint, and holds a
 * SelectWhoModel describing which friends or group chats an action is aimed at. The constructor
 * reads the XML attributes first, then inflates the layout, creates the model from those
 * attributes and writes the subtitle from it. A tap opens one of two selection activities, picked
 * by the model's limit scope. The caller hands the model and config to those activities and later
 * feeds the result back through setParams, which replaces the model and refreshes the subtitle.
 * The nested SelectWhoConfig maps an integer function type to fixed screen texts.
 */
package com.belnetia.wsapp.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.ToWhoActivity;
import com.belnetia.wsapp.ui.activity.group.GroupCombMgntActivity;

import java.io.Serializable;

/**
 * The click listener is registered on the inflated container only, so onClick handles that single
 * id.
 */
public class SelectWhoWidget extends FrameLayout implements View.OnClickListener {

    /**
     * Created lazily by getSelectWhoModel and replaced wholesale by setSelectWhoModel. Every later
     * call reads this current instance.
     */
    private SelectWhoModel model;

    /**
     * Applied only when the model is first created. A model supplied later keeps its own limit
     * scope.
     */
    private int defaultLimitScope;
    /**
     * Copied onto every model this widget creates or receives, so the XML attribute overrides
     * whatever value a supplied model carried.
     */
    private boolean onlyAddressGroup;
    private boolean selectableFlag;
    private String hintText;

    private String title;
    private boolean showSubtitle;
    private float subtitleMarginTop;
    private boolean showHint;
    private TextView titleView;
    private TextView subtitleView;
    private TextView hintView;
    private boolean titleBold;

    /**
     * Stays null until setParams(SelectWhoConfig) is called, and is passed to the launched
     * activity as it is.
     */
    private SelectWhoConfig config;

    public SelectWhoWidget(Context context) {
        this(context, null);
    }

    public SelectWhoWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so attribute reading and view setup happen exactly
     * once for each creation path.
     */
    public SelectWhoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This must run before initView, because initView reads the title, flags and default scope
        // from the fields set here.
        readAttributes(context, attrs);
        initView(context);
    }

    /**
     * Defaults: titleBold is true, every other flag is false, and the limit scope is 0.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.select_who);
        title = typedArray.getString(R.styleable.select_who_titleText);
        titleBold = typedArray.getBoolean(R.styleable.select_who_titleTextBold, true);
        showSubtitle = typedArray.getBoolean(R.styleable.select_who_showSubtitle, false);
        // getDimension returns pixels; a value of 0 means no margin is applied below.
        subtitleMarginTop = typedArray.getDimension(R.styleable.select_who_subtitleMarginTop, 0);
        showHint = typedArray.getBoolean(R.styleable.select_who_showHint, false);
        selectableFlag = typedArray.getBoolean(R.styleable.select_who_canSelect, false);
        onlyAddressGroup = typedArray.getBoolean(R.styleable.select_who_onlyAddressGroup, false);
        hintText = typedArray.getString(R.styleable.select_who_hintText);
        defaultLimitScope = typedArray.getInt(R.styleable.select_who_defaultLimitScope, 0);
        // Recycling frees the TypedArray; no attribute may be read after this point.
        typedArray.recycle();
    }

    private void initView(Context context) {
        // Passing this as the root with attachToRoot true makes the layout's views children of the
        // widget, so findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.widget_select_who, this, true);
        findViewById(R.id.ll_container).setOnClickListener(this);


        titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        // With a null typeface, setTypeface picks the default family in the requested style.
        titleView.setTypeface(null, titleBold ? Typeface.BOLD : Typeface.NORMAL);

        subtitleView = findViewById(R.id.tv_subtitle);
        subtitleView.setVisibility(showSubtitle ? View.VISIBLE : View.GONE);

        // Only a positive margin replaces the layout params; otherwise the params from the
        // inflated XML stay. The int cast truncates, so 12.6 px becomes 12.
        if (subtitleMarginTop > 0) {
            // New LinearLayout params reset the subtitle to wrap_content in both directions, which
            // assumes the subtitle's parent in the layout is a LinearLayout.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, (int) subtitleMarginTop, 0, 0);
            subtitleView.setLayoutParams(lp);
        }

        hintView = findViewById(R.id.tv_hint);
        hintView.setVisibility(showHint ? View.VISIBLE : View.GONE);

        // model is still null here, so this call builds a new model from defaultLimitScope and
        // onlyAddressGroup.
        model = getSelectWhoModel();

        updateSubtitle(model);
    }

    /**
     * Mutates the current model in place without calling updateSubtitle, so the shown subtitle
     * stays unchanged until the next setParams.
     */
    public void setLimitScopeAndDisplayMode(int limitScope, int displayMode) {
        model.setLimitScope(limitScope);
        model.setDisplayMode(displayMode);
    }

    /**
     * Lazy getter: the first call creates and configures the model, and later calls return the
     * same instance.
     */
    public SelectWhoModel getSelectWhoModel() {
        if (model == null) {
            model = new SelectWhoModel();
            model.setLimitScope(defaultLimitScope);
            model.setOnlyAddressGroup(onlyAddressGroup);
        }
        return model;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_container:
                // Group-combination scope opens GroupCombMgntActivity; any other scope opens
                // ToWhoActivity. Both casts require the widget's context to be an Activity,
                // otherwise a ClassCastException is thrown.
                if (getSelectWhoModel().getLimitScope() == SelectWhoModel.Limit_Scope_Group_Comb)
                    GroupCombMgntActivity.startWithParams((Activity) getContext(), getSelectWhoModel(), config);
                else
                    ToWhoActivity.start7((Activity) getContext(), getSelectWhoModel(), config);
                break;
        }
    }

    /**
     * Reads the extra stored under the key "selectWhoModel". If it is absent, the method returns
     * and the current model and subtitle are kept.
     */
    public void setParams(Intent intent) {
        SelectWhoModel selectWhoModel = (SelectWhoModel) intent.getExtras().get("selectWhoModel");
        if (selectWhoModel == null) {
            return;
        }
        setSelectWhoModel(selectWhoModel);
        updateSubtitle(selectWhoModel);
    }

    /**
     * Same as the Intent overload, but takes the model directly. A null argument leaves everything
     * unchanged.
     */
    public void setParams(SelectWhoModel selectWhoModel) {
        if (selectWhoModel == null) {
            return;
        }
        setSelectWhoModel(selectWhoModel);
        updateSubtitle(selectWhoModel);
    }

    /**
     * Stores the config only; nothing is redrawn.
     */
    public void setParams(SelectWhoConfig config) {
        this.config = config;
    }

    /**
     * Branches are checked in order, and the first match wins. Friend-list scope with SelectFriend
     * comes first, then group-combination scope, then friend-sign scope, and only then a check by
     * select type alone. When no branch or inner case matches, the previous subtitle text stays.
     */
    private void updateSubtitle(SelectWhoModel selectWhoModel) {
        int selectType = selectWhoModel.getSelectType();
        int toWho = selectWhoModel.getToWho();
        // Under friend-list scope, ToAll and ToPart pick distinct texts. Any other toWho value
        // writes nothing.
        if (selectWhoModel.getLimitScope() == SelectWhoModel.Limit_Scope_Friend_List && selectType == SelectWhoModel.SelectFriend) {
            if (toWho == SelectWhoModel.ToAll) {
                subtitleView.setText("单个好友");
            } else if (toWho == SelectWhoModel.ToPart) {
                subtitleView.setText("选择多个好友");
            }
        } else if (selectWhoModel.getLimitScope() == SelectWhoModel.Limit_Scope_Group_Comb) {
            // The count comes from the white group list. For example, 3 entries give "已选择 3 个群聊",
            // and an empty list shows the unselected text.
            if (selectWhoModel.getWhiteGroupList().size() > 0) {
                subtitleView.setText("已选择 " + selectWhoModel.getWhiteGroupList().size() + " 个群聊");
            } else {
                subtitleView.setText("未选择群聊");
            }
        } else if (selectWhoModel.getLimitScope() == SelectWhoModel.Limit_Scope_Friend_Sign) {
            // In this scope any toWho other than ToAll counts as a partial selection.
            if (selectWhoModel.getToWho() == SelectWhoModel.ToAll) {
                subtitleView.setText("选择全部好友");
            } else {
                subtitleView.setText("已选择部分好友");
            }
        } else if (selectType == SelectWhoModel.SelectFriend) {
            if (toWho == SelectWhoModel.ToAll) {
                subtitleView.setText("全部好友");
            } else if (toWho == SelectWhoModel.ToPart) {
                subtitleView.setText("部分好友");
            }
        } else if (selectType == SelectWhoModel.SelectGroup) {
            if (toWho == SelectWhoModel.ToAll) {
                subtitleView.setText("全部群聊");
            } else {
                subtitleView.setText("部分群聊");
            }
        }
    }

    /**
     * Keeps a reference to the caller's object rather than a copy, and overwrites its
     * onlyAddressGroup flag with this widget's attribute value.
     */
    public void setSelectWhoModel(SelectWhoModel selectWhoModel) {
        this.model = selectWhoModel;
        this.model.setOnlyAddressGroup(onlyAddressGroup);
    }

    /**
     * Texts of the selection screen, chosen by function type.
     */
    public static class SelectWhoConfig implements Serializable {
        /**
         * The only state; every getter below derives its text from this value on each call.
         */
        private int funcType;

        public SelectWhoConfig(int funcType) {
            this.funcType = funcType;
        }

        public void setFuncType(int funcType) {
            this.funcType = funcType;
        }

        /**
         * Codes that share a title are grouped as fall-through cases. An unlisted code such as 999
         * yields "未命名_999".
         */
        public String getTitle() {
            String title;
            switch (funcType) {
                case 121:
                    title = "检测哪些人";
                    break;
                case 201:
                case 204:
                case 211:
                case 212:
                case 213:
                case 214:
                case 215:
                case 218:
                    title = "发送给谁";
                    break;
                case 203:
                case 207:
                case 217:
                case 401:
                    title = "发送给哪些群";
                    break;
                case 202:
                case 206:
                case 216:
                    title = "发送给哪些好友";
                    break;
                case 311:
                    title = "谁可以看";
                    break;
                case 312:
                    title = "克隆谁的";
                    break;
                case 421:
                    title = "邀请入群";
                    break;
                default:
                    title = "未命名_" + funcType;
                    break;
            }
            return title;
        }

        /**
         * Codes 121, 202, 206 and 216 return an empty string. Codes listed in no case, including
         * 311, 312 and 421, reach the default and return "未命名_" followed by the code.
         */
        public String getGroupUnselectSubtitle() {
            String text;
            switch (funcType) {
                case 121:
                case 202:
                case 206:
                case 216:
                    text = "";
                    break;
                case 201:
                case 203:
                case 204:
                case 207:
                case 211:
                case 212:
                case 213:
                case 214:
                case 215:
                case 217:
                case 218:
                case 401:
                    text = "发送给选中的通讯录群聊";
                    break;
                default:
                    text = "未命名_" + funcType;
                    break;
            }
            return text;
        }

        /**
         * Uses the same code grouping as getGroupUnselectSubtitle; only the text for the sending
         * codes differs.
         */
        public String getGroupSelectSubtitle() {
            String text;
            switch (funcType) {
                case 121:
                case 202:
                case 206:
                case 216:
                    text = "";
                    break;
                case 201:
                case 203:
                case 204:
                case 207:
                case 211:
                case 212:
                case 213:
                case 214:
                case 215:
                case 217:
                case 218:
                case 401:
                    text = "发送给选中的群聊";
                    break;
                default:
                    text = "未命名_" + funcType;
                    break;
            }
            return text;
        }


        /**
         * Uses the same code grouping as the two group-subtitle getters above, so all three agree
         * on which codes get an empty string.
         */
        public String getGroupAllSubtitle() {
            String text;
            switch (funcType) {
                case 121:
                case 202:
                case 206:
                case 216:
                    text = "";
                    break;
                case 201:
                case 203:
                case 204:
                case 207:
                case 211:
                case 212:
                case 213:
                case 214:
                case 215:
                case 217:
                case 218:
                case 401:
                    text = "发送给所有群聊";
                    break;
                default:
                    text = "未命名_" + funcType;
                    break;
            }
            return text;
        }

        /**
         * Codes 203, 207 and 217 get the "未命名_group_" prefix, which keeps them apart from wholly
         * unknown codes. For example, 207 yields "未命名_group_207".
         */
        public String getFriendAllSubtitle() {
            String text;
            switch (funcType) {
                case 121:
                    text = "检测所有好友";
                    break;
                case 421:
                    text = "邀请所有好友入群，群满后停止";
                    break;
                case 201:
                case 202:
                case 204:
                case 206:
                case 211:
                case 212:
                case 213:
                case 214:
                case 215:
                case 216:
                case 218:
                    text = "发送给所有好友";
                    break;
                case 311:
                    text = "所有好友都可以看";
                    break;
                case 312:
                    text = "微信中需要打开待克隆的好友详情";
                    break;
                case 203:
                case 207:
                case 217:
                    text = "未命名_group_" + funcType;
                    break;
                default:
                    text = "未命名_" + funcType;
                    break;
            }
            return text;
        }

        /**
         * Its case layout matches getFriendAllSubtitle, so a code gets either a real text from
         * both getters or a placeholder from both.
         */
        public String getFriendPartialSubtitle() {
            String text;
            switch (funcType) {
                case 121:
                    text = "检测部分好友";
                    break;
                case 421:
                    text = "根据好友标签，邀请选择标签内的好友入群";
                    break;
                case 201:
                case 202:
                case 204:
                case 206:
                case 211:
                case 212:
                case 213:
                case 214:
                case 215:
                case 216:
                case 218:
                    text = "根据好友标签，发送给部分好友";
                    break;
                case 311:
                    text = "根据好友标签，部分好友可以看";
                    break;
                case 312:
                    text = "克隆多个好友的朋友圈";
                    break;
                case 203:
                case 207:
                case 217:
                    text = "未命名_group_" + funcType;
                    break;
                default:
                    text = "未命名_" + funcType;
                    break;
            }
            return text;
        }

        /**
         * Paired with getFriendUnselectLabelText; both use the same case grouping, with opposite
         * texts for the selected friends.
         */
        public String getFriendSelectLabelText() {
            String text;
            switch (funcType) {
                case 121:
                    text = "检测选中的好友";
                    break;
                case 421:
                    text = "选择标签内的好友入群";
                    break;
                case 201:
                case 202:
                case 204:
                case 206:
                case 211:
                case 212:
                case 213:
                case 214:
                case 215:
                case 216:
                case 218:
                    text = "发送给选中的好友";
                    break;
                case 311:
                    text = "选中的好友可以看";
                    break;
                case 312:
                    text = "克隆选中的好友";
                    break;
                case 203:
                case 207:
                case 217:
                    text = "未命名_group_" + funcType;
                    break;
                default:
                    text = "未命名_" + funcType;
                    break;
            }
            return text;
        }

        public String getFriendUnselectLabelText() {
            String text;
            switch (funcType) {
                case 121:
                    text = "选中的好友不检测";
                    break;
                case 421:
                    text = "选择标签内的好友不入群";
                    break;
                case 201:
                case 202:
                case 204:
                case 206:
                case 211:
                case 212:
                case 213:
                case 214:
                case 215:
                case 216:
                case 218:
                    text = "选中的好友不发送";
                    break;
                case 311:
                    text = "选中的好友不可以看";
                    break;
                case 312:
                    text = "选中的好友不克隆";
                    break;
                case 203:
                case 207:
                case 217:
                    text = "未命名_group_" + funcType;
                    break;
                default:
                    text = "未命名_" + funcType;
                    break;
            }
            return text;
        }

        /**
         * Unlike the other getters, this one has no default branch. Any unlisted code keeps the
         * initial text, so 401 returns "保存".
         */
        public String getMainButtonText() {
            String text = "保存";
            switch (funcType) {
                case 121:
                case 201:
                case 202:
                case 203:
                case 204:
                case 206:
                case 207:
                case 211:
                case 212:
                case 213:
                case 214:
                case 215:
                case 216:
                case 217:
                case 218:
                case 311:
                case 312:
                    text = "确定";
                    break;
                case 421:
                    text = "开始邀请好友入群";
                    break;
            }
            return text;
        }

        /**
         * Read-only access to the code; setFuncType is the only way to change it after
         * construction.
         */
        public int getFuncType() {
            return funcType;
        }
    }

}
