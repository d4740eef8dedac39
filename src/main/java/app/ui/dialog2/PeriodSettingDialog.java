/*
 * Lets the user pick one of six interval options; option 0 is a custom range whose start and end
 * seconds are typed in. The title and hint come from funcType, which groups one set of codes under
 * adding people and another under bulk message sending. Each row carries its option index as a
 * view tag: a click clears every icon and selects that index, and confirm reports period, start
 * and end seconds to PeriodSelectListener. onCreateContent applies the preset once, so
 * setPeriodValues must be called before the content is created for the preset to show.
 */
package app.ui.dialog2;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnetia.wsapp.R;

import app.picker.ToastUtils;
import app.util.PhoneUtils;

public class PeriodSettingDialog extends BaseDialog implements View.OnClickListener {
    private final Context context;
    private PeriodSelectListener callback;
    private EditText startSecondsInput;
    private EditText endSecondsInput;
    private ImageView selectIcon0;
    private ImageView selectIcon1;
    private ImageView selectIcon2;
    private ImageView selectIcon3;
    private ImageView selectIcon4;
    private ImageView selectIcon5;
    private RelativeLayout selectRow0;
    private RelativeLayout selectRow1;
    private RelativeLayout selectRow2;
    private RelativeLayout selectRow3;
    private RelativeLayout selectRow4;
    private RelativeLayout selectRow5;
    /**
     * Indexed by option number 0 to 5, matching the numeric tags that onClick reads from the rows.
     */
    private ImageView[] selectIcons;
    private RelativeLayout[] selectRows;
    private int funcType;
    /**
     * Option index; 0 is the custom range and is the only option for which confirm reads and
     * validates the text inputs.
     */
    private int period = 0;
    /**
     * Custom range defaults, restored on confirm when an input is empty or non-numeric.
     */
    private int startSecond = 5;
    private int endSecond = 10;
    private TextView hintView;

    public PeriodSettingDialog(@NonNull Context context, int funcType, PeriodSelectListener listener) {
        super(context);
        this.context = context;
        this.funcType = funcType;
        this.callback = listener;

        // 设置标题
        setTitleText(this.getTitle());
        // 右边按钮
        setRightButtonText("确定", -1, this::onConfirmClick);
        // 左边按钮
        setLeftButtonText("取消", -1, this::onCancelClick);

        // 填充布局
        setContentLayout(R.layout.dlg_period_setting);
    }

    /**
     * Expects resetSelection to have run first: it enables the inputs only for option 0 and never
     * disables them. Then it refills both inputs from the stored seconds.
     */
    private void selectPeriod(int p) {
        if (p == 0) {
            startSecondsInput.setEnabled(true);
            endSecondsInput.setEnabled(true);
        }
        selectIcons[p].setSelected(true);
        period = p;
        // For preset options the inputs still show the last custom range, but disabled.
        startSecondsInput.setText("" + startSecond);
        endSecondsInput.setText("" + endSecond);
    }

    /**
     * Codes not listed get a placeholder title; for example, 205 and 208 to 210 fall to the
     * default branch.
     */
    private String getTitle() {
        switch (funcType) {
            case 9:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                return "加人时间间隔";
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
                return "群发速度";
            default:
                return "待确定";
        }
    }

    /**
     * Uses the same code groups as getTitle; unknown codes get an empty hint.
     */
    private String getHint() {
        switch (funcType) {
            case 9:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                return "每次加人后的间隔时间，速度过快可能会提示加人频繁";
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
                return "每次发送消息后的间隔时间，速度过快可能会提示频繁发送";
            default:
                return "";
        }
    }

    private void resetSelection() {
        for (ImageView view : selectIcons) {
            view.setSelected(false);
        }
        startSecondsInput.setEnabled(false);
        endSecondsInput.setEnabled(false);
    }

    private void onConfirmClick(View view) {
        // Preset options skip parsing and send the stored startSecond and endSecond unchanged.
        if (period == 0) {
            String start = startSecondsInput.getText().toString().trim();
            String end = endSecondsInput.getText().toString().trim();
            // Empty or non-numeric text falls back to 5 and 10. For example, start "" and end "3"
            // gives 5 and 3, which then fails the order check.
            if (!TextUtils.isEmpty(start) && PhoneUtils.isNumeric(start)) {
                startSecond = Integer.parseInt(start);
            } else {
                startSecond = 5;
            }
            if (!TextUtils.isEmpty(end) && PhoneUtils.isNumeric(end)) {
                endSecond = Integer.parseInt(end);
            } else {
                endSecond = 10;
            }
            // Equal values pass. When end is smaller, the dialog stays open with focus on the
            // start field, and the parsed or fallback values remain stored in the fields even
            // though nothing is reported.
            if (endSecond < startSecond) {
                ToastUtils.showTextToast("错误：结束时间不能小于开始时间，请重新输入");
                startSecondsInput.requestFocus();
                return;
            }
        }
        callback.onPeriodSet(PeriodSettingDialog.this, period, startSecond, endSecond);
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    @Override
    public void onCreateContent(View contentView) {
        hintView = findViewById(R.id.tv_hint);
        hintView.setText(getHint());
        selectRow0 = findViewById(R.id.rl_select_0);
        selectRow1 = findViewById(R.id.rl_select_1);
        selectRow2 = findViewById(R.id.rl_select_2);
        selectRow3 = findViewById(R.id.rl_select_3);
        selectRow4 = findViewById(R.id.rl_select_4);
        selectRow5 = findViewById(R.id.rl_select_5);
        selectRow0.setOnClickListener(this);
        selectRow1.setOnClickListener(this);
        selectRow2.setOnClickListener(this);
        selectRow3.setOnClickListener(this);
        selectRow4.setOnClickListener(this);
        selectRow5.setOnClickListener(this);

        selectIcon0 = findViewById(R.id.iv_select_0);
        selectIcon1 = findViewById(R.id.iv_select_1);
        selectIcon2 = findViewById(R.id.iv_select_2);
        selectIcon3 = findViewById(R.id.iv_select_3);
        selectIcon4 = findViewById(R.id.iv_select_4);
        selectIcon5 = findViewById(R.id.iv_select_5);
        startSecondsInput = findViewById(R.id.et_start_seconds);
        endSecondsInput = findViewById(R.id.et_end_seconds);

        selectIcons = new ImageView[]{selectIcon0, selectIcon1, selectIcon2, selectIcon3, selectIcon4, selectIcon5};
        selectRows = new RelativeLayout[]{selectRow0, selectRow1, selectRow2, selectRow3, selectRow4, selectRow5};
        // Clears every icon and disables both inputs, then applies the preset period, so only
        // option 0 leaves the inputs editable.
        resetSelection();
        selectPeriod(period);
    }

    @Override
    public void onClick(View view) {
        resetSelection();
        Object tagObj = view.getTag();
        // A row without a numeric tag only clears the selection, leaving period at its previous
        // value.
        if (tagObj != null && PhoneUtils.isNumeric(tagObj.toString())) {
            int position = Integer.parseInt(tagObj.toString().trim());
            if (position >= 0) {
                selectPeriod(position);
            }
        }
    }

    /**
     * Updates what confirm sends for preset options at any time, but the icons and inputs reflect
     * it only if this is called before onCreateContent.
     */
    public void setPeriodValues(int period, int startSecond, int endSecond) {
        this.period = period;
        this.startSecond = startSecond;
        this.endSecond = endSecond;
    }

    public interface PeriodSelectListener {
        void onPeriodSet(Dialog dialog, int period, int startSecond, int endSecond);
    }
}
