/*
 * Lets the user pick one of two seek styles, marks the icon of the chosen row as selected, and
 * hands the choice to the callback when the user confirms. The title text depends on funcType, and
 * the two rows carry numeric view tags that onClick parses into the style value. The constructor
 * fills in BaseDialog's title, buttons and content layout, and onCreateContent then binds the rows
 * and shows the initial style.
 */
package app.ui.dialog2;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belnetia.pluginbase.model.BatchSendParam;
import com.belnetia.wsapp.R;

import app.util.PhoneUtils;

public class SeekStyleDialog extends BaseDialog implements View.OnClickListener {
    private final Context context;
    private RelativeLayout rlSelect1, rlSelect2;
    private ImageView iconSelect1, iconSelect2;
    private ImageView[] selectIcons;

    private int funcType;
    /**
     * Holds 1 or 2 to match the view tags; the value is 1-based, so style 2 selects the second
     * icon.
     */
    private int seekStyle = 1;
    private OnSeekStyleSelectListener callback;

    public interface OnSeekStyleSelectListener {
        void onSeekStyleSelected(Dialog dialog, int seekStyle);
    }

    public SeekStyleDialog(@NonNull Context context, int funcType, int seekStyle, OnSeekStyleSelectListener callback) {
        super(context);

        this.context = context;
        this.funcType = funcType;
        this.seekStyle = seekStyle;
        this.callback = callback;

        setTitleText(BatchSendParam.getSeekStyleTitle(funcType));
        setRightButtonText("确定", -1, this::onConfirmClick);
        setLeftButtonText("取消", -1, this::onCancelClick);
        setContentLayout(R.layout.dlg_seek_style);
    }

    private void clearSelection() {
        for (ImageView iconSelect : selectIcons) {
            iconSelect.setSelected(false);
        }
    }

    private void onConfirmClick(View v) {
        // Sends the last selected style; cancel dismisses without calling back.
        callback.onSeekStyleSelected(this, seekStyle);
        dismiss();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    @Override
    public void onCreateContent(View contentView) {
        rlSelect1 = findViewById(R.id.rl_select_1);
        rlSelect2 = findViewById(R.id.rl_select_2);

        rlSelect1.setOnClickListener(this);
        rlSelect2.setOnClickListener(this);

        iconSelect1 = findViewById(R.id.iv_select_1);
        iconSelect2 = findViewById(R.id.iv_select_2);

        selectIcons = new ImageView[] {iconSelect1, iconSelect2};

        // Resets both icons before marking the style passed to the constructor.
        clearSelection();
        selectStyle(seekStyle);
    }

    @Override
    public void onClick(View v) {
        clearSelection();
        Object obj = v.getTag();
        // Reads the tapped row's tag; for example, a tag of "2" becomes style 2 and selects the
        // second icon.
        if (obj != null && PhoneUtils.isNumeric(obj.toString())) {
            int tag = Integer.parseInt(obj.toString().trim());
            if (tag >= 0) {
                selectStyle(tag);
            }
        }
    }

    private void selectStyle(int tag) {
        selectIcons[tag - 1].setSelected(true);
        seekStyle = tag;
    }
}
