package app.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belnetia.wsapp.model.CaptureBean;

import app.picker.ToastUtils;

/**
 * Enter or edit a web page to collect (title and address). The initial bean, when given, fills
 * the fields; OK hands a bean with the entered values to the listener.
 */
public class ItemPickerDialog {

    public interface OnItemPickedListener {
        void onItemPicked(CaptureBean bean);
    }

    private final Activity activity;
    private final OnItemPickedListener listener;
    private final CaptureBean initial;

    public ItemPickerDialog(Activity activity, OnItemPickedListener listener, CaptureBean initial) {
        this.activity = activity;
        this.listener = listener;
        this.initial = initial;
    }

    public void show() {
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad / 2, pad, 0);

        final EditText titleEdit = new EditText(activity);
        titleEdit.setHint("网页标题");
        titleEdit.setSingleLine(true);
        layout.addView(titleEdit);

        final EditText urlEdit = new EditText(activity);
        urlEdit.setHint("网址");
        urlEdit.setSingleLine(true);
        urlEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        layout.addView(urlEdit);

        if (initial != null) {
            titleEdit.setText(initial.getTitle());
            urlEdit.setText(initial.getWeburl());
        }

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("收藏网址")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String url = urlEdit.getText().toString().trim();
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showTextToast("请输入网址");
                return;
            }
            CaptureBean bean = new CaptureBean();
            if (initial != null) {
                bean.setId(initial.getId());
                bean.setIconurl(initial.getIconurl());
                bean.setOrdernum(initial.getOrdernum());
            }
            bean.setTitle(titleEdit.getText().toString().trim());
            bean.setWeburl(url);
            dialog.dismiss();
            if (listener != null) {
                listener.onItemPicked(bean);
            }
        }));
        dialog.show();
    }
}
