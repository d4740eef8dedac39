/*
 * Runs the image-picking flow and reads its result, plus a helper that picks a URL from a list.
 * checkStoragePermissionAndPick shows DialogHelper's permission dialog, whose callback requests
 * READ_EXTERNAL_STORAGE through requestPermissions; a grant calls openImagePicker, which
 * configures the shared ImagePicker and starts ImageGridActivity with request code 1002, while a
 * denial leads to showPermissionDenied. getPickedImagePaths later turns the returned data into
 * checked file paths.
 */
package app.config2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import app.ui.dialog.LauncherFactory;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.DialogHelper;
import app.util.AppUtils;
import com.lzy.imagepicker.ImagePicker;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import app.image.PathValidator;
import app.picker.ToastUtils;

public final class ImagePickerUtils {

    public static void doNothing(Context context) {

    }

    /**
     * 从分号分隔的列表中取出第一个以http开头的地址
     */
    public static String extractHttpUrl(String url) {
        // Splits on ";" and returns the first non-empty piece whose lower-case form starts with
        // "http", in its original case, so "ftp:a;Http:b" gives "Http:b". Null or empty input, or
        // no match, returns null.
        String[] tempList;
        if (TextUtils.isEmpty(url)) {
            tempList = null;
        } else {
            tempList = url.split(";");
        }
        if (tempList != null && tempList.length > 0) {
            for (String listItem : tempList) {
                if (!TextUtils.isEmpty(listItem)) {
                    String lowListItem = listItem.toLowerCase();
                    if (lowListItem.startsWith("http")) {
                        return listItem;
                    }
                }
            }
        }
        return null;
    }

    public static List<String> getPickedImagePaths(int code, Intent data) {
        List<String> imagePaths = new ArrayList<>();
        // Only code 1004 with non-null data is read; otherwise, or when the extra is missing or is
        // not an ArrayList, the result is an empty list, never null.
        if (code == 1004 && data != null) {
            ArrayList<ImageItem> images = null;
            try {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != images && !images.isEmpty()) {
                for (ImageItem item : images) {
                    // Each null or invalid item is skipped with its own toast, so three bad items
                    // show three toasts while the valid ones are still returned.
                    if (item != null && PathValidator.isValidImage(item.path)) {
                        imagePaths.add(item.path);
                    } else {
                        ToastUtils.showTextToast("图片异常，请重新选择！");
                    }
                }
            }
        }
        return imagePaths;
    }

    /**
     * 弹窗提示 权限的检测
     *
     * @param canAccess
     */
    public static void showPermissionDenied(Activity activity, String permissionChinese, Boolean canAccess) {
        // canAccess is the rationale check result: false opens a dialog whose right button closes
        // it and calls LauncherFactory.startLauncher, true only shows a toast asking to grant the
        // permission and retry.
        if (!canAccess) {
            BaseDialog dialog = new BaseDialog(activity);
            dialog.setRightButtonText("去设置", -1, view -> {
                dialog.dismiss();
                LauncherFactory.startLauncher(activity);
            });
            dialog.setLeftButtonText("取消", -1, view -> dialog.dismiss());
            dialog.setContentText(Html.fromHtml("检测到您未开启<font color='#37A0FF'> " +
                    permissionChinese + "</font>，请手动开启"));
            dialog.setTitleText("权限提示");
            dialog.show();
        } else {
            AppUtils.showToast(activity, "请允许" + permissionChinese + "后重试！");
        }
    }

    /**
     * 检测权限
     *
     * @param activity
     * @param permissionChinese
     * @param allow
     * @param permissions
     */
    public static void requestPermissions(Activity activity, String permissionChinese, Consumer<Boolean> allow, String... permissions) {

        // The cast needs a FragmentActivity; any other Activity throws ClassCastException here.
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity);
        rxPermissions.request(permissions).subscribe(granted -> {
            if (!granted) {
                // 未授权，按检查结果给出提示
                rxPermissions.shouldShowRequestPermissionRationale(activity, permissions).subscribe(aBoolean ->
                        showPermissionDenied(activity, permissionChinese, aBoolean));
            } else if (allow != null) {
                try {
                    // allow runs only on a grant and always receives TRUE; anything it throws is
                    // printed, not passed on.
                    allow.accept(Boolean.TRUE);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * 打开图片选择器
     *
     * @param maxCount 最大图片数量
     * @param activity activity
     */
    public static void openImagePicker(int maxCount, Activity activity, Boolean allow) {
        // The ImagePicker singleton is set up again on each call, so its loader, multi-select mode
        // and limit of maxCount match this request. The chosen images come back to the activity's
        // onActivityResult under request code 1002.
        ImagePicker.getInstance().setImageLoader(new PickerImageLoader());
        ImagePicker.getInstance().setMultiMode(true);
        ImagePicker.getInstance().setSelectLimit(maxCount);
        Intent intent = new Intent(activity, ImageGridActivity.class);
        activity.startActivityForResult(intent, 1002);
    }

    public static void checkStoragePermissionAndPick(FragmentActivity activity, int maxCount) {
        // A destroyed or finishing activity, or a maxCount of 0 or less, ends the call before any
        // dialog appears.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
        if (maxCount <= 0) return;

        ArrayList<String> permissionChineses = new ArrayList<>();
        RxPermissions rxPermissions = new RxPermissions(activity);
        // The list names storage only when it is not yet granted, so it can be empty when passed
        // to the dialog.
        if (!rxPermissions.isGranted("android.permission.READ_EXTERNAL_STORAGE")) {
            permissionChineses.add("存储权限");
        }
        DialogHelper.showPermissionDialog(activity, permissionChineses, (v) -> {
            // 请求存储权限
            ImagePickerUtils.requestPermissions(activity,"存储权限", aBoolean -> {
                ImagePickerUtils.openImagePicker(maxCount, activity, aBoolean);
            }, "android.permission.READ_EXTERNAL_STORAGE");
        });
    }
}
