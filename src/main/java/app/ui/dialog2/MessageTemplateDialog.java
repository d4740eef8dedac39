/*
 * Shows message templates as selectable labels, optionally preselecting one, and reports the
 * chosen template and its index to a BiCallback when the enter button is pressed. When no list is
 * given, or the list is empty, four built-in phrases are used instead. Cancelability is read from
 * a flag when onCreate runs, so setCancelableFlag must be called before the dialog is first shown.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.widget.LabelsView;

import app.picker.DensityUtil;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageTemplateDialog extends Dialog {
    /**
     * Applied only in onCreate; changing it later through setCancelableFlag does not affect a
     * dialog that has already been created.
     */
    private boolean cancelable = true;
    /**
     * Can be the list object the caller passed in; onCreate adds the default phrases to that same
     * object when it is empty.
     */
    private List<String> templates;
    private String selectedLabel;
    private int labelPaddingH = DensityUtil.dpToPx(8);
    private int labelPaddingV = DensityUtil.dpToPx(8);
    private BiCallback<String, Integer> templateListener;

    private void setCancelableAll(boolean z) {
        setCancelable(z);
        setCanceledOnTouchOutside(z);
    }

    private void onEnterButtonClick(LabelsView labelsView, View view) {
        onEnterClick(labelsView, view);
    }
    
    public MessageTemplateDialog(Context context) {
        super(context, R.style.MaterialDesignDialog);
    }
    
    public MessageTemplateDialog(List<String> list, String selected, Context context){
        super(context, R.style.MaterialDesignDialog);
        this.templates = list;
        this.selectedLabel = selected;
    }

    public MessageTemplateDialog(Context context, String str) {
        super(context, R.style.MaterialDesignDialog);
        this.selectedLabel = str;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_message_template);

        if (templates == null) {
            templates = new ArrayList<>();
        }

        // Defaults are added only when the list is empty, so a caller's non-empty list is shown
        // exactly as given.
        if (templates.isEmpty()) {
            templates.addAll(Arrays.asList("来自手机通讯录", "你怎么把我删了？", "换号了，加我一下", "你也在这个群里啊，快加我"));
        }

        LabelsView labelsView = findViewById(R.id.lables_view);
        labelsView.setLabels(templates);

        // select
        if (!TextUtils.isEmpty(selectedLabel)) {
            // indexOf compares with equals, so when texts are duplicated the first occurrence is
            // selected; a label not in the list leaves nothing selected.
            int position = templates.indexOf(selectedLabel);
            if (position >= 0) {
                ArrayList<Integer> selects = new ArrayList<>();
                selects.add(position);
                labelsView.setSelects(selects);
            }
        }

        findViewById(R.id.enter).setOnClickListener(view -> onEnterButtonClick(labelsView, view));

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Screen width minus 64dp, which is a 32dp margin on each side. For example, a 1080px
        // screen at density 3 gives 1080 - 192 = 888px.
        lp.width = AppUtils.screenWidth - AppUtils.dpToPx(64);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        setCancelableAll(cancelable);
    }

    public void onCancelClick(View view) {
    }

    public void onEnterClick(LabelsView labelsView, View view) {
        // Dismisses first, then reports. Nothing is reported when no listener is set or no label
        // is selected.
        dismiss();
        if(templateListener != null){
            List<Integer> selectPositionList = labelsView.getSelectLabels();
            if(selectPositionList != null && !selectPositionList.isEmpty()){
                // Only the first selected position is used, and it is reported only if it falls
                // within the template list.
                int position = selectPositionList.get(0);
                if(position < templates.size()){
                    templateListener.onResult(templates.get(position), position);
                }
            }
        }
    }

    public void setCancelableFlag(boolean z) {
        this.cancelable = z;
    }

    public void setTemplateListener(BiCallback<String, Integer> callback) {
        this.templateListener = callback;
    }
}
