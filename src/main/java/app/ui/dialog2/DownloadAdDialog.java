/*
 * Shows a centered promotional dialog that the user cannot cancel, built from a SplashAdModel, and
 * hides the title, image or description view when that field is empty. Its action button does one
 * of three things: it opens a web page, launches an app that is already installed, or starts an
 * APK download. startDownload makes that choice from the ad's download URL, from whether the title
 * contains a fixed phrase, and from whether a fixed package is installed. The title check happens
 * in onCreate and is stored in titleMatched, so the action relies on onCreate having run first.
 */
package app.ui.dialog2;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.AppBean;
import com.belnetia.wsapp.model.SplashAdModel;

import app.config2.ImageLoader;
import app.config2.ImagePickerUtils;
import app.picker.ToastUtils;
import app.util.AppConfig;
import app.util.AppUtils;
import app.util.DeviceUtils;
import e.j.b.j.download.FileDownloadThread;

public class DownloadAdDialog extends Dialog {

    private Activity activity;
    private SplashAdModel adModel;
    /**
     * Set in onCreate only when the title is non-empty, so it stays false for an untitled ad and
     * APK links then always download.
     */
    private boolean titleMatched = false;
    
    /**
     * Checks one fixed package name through AppConfig; the result picks the button label and the
     * open-instead-of-download branch.
     */
    public static boolean isAppInstalled(Context context) {
        return AppConfig.isPackageInstalled(context, "com.we.keyuan");
    }

    /**
     * Starts the package's launcher intent. It returns silently when the context or name is
     * missing, the PackageManager is null, or no launch intent exists. A toast appears only when
     * something in the try block throws.
     */
    public static void openApp(Activity context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return;
            }
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showTextToast("打开失败，请手动打开");
        }
    }
    
    public DownloadAdDialog(@NonNull Activity context, @NonNull SplashAdModel adModel) {
        super(context, R.style.TransparentDialog);
        this.activity = context;
        this.adModel = adModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_download_ad);
        TextView titleView = findViewById(R.id.dlg_download_ad_title);
        String title = adModel.getTitle();
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            // Stored for startDownload: only a title containing this phrase lets an APK link open
            // the installed app instead of downloading.
            titleMatched = title.contains("微商码头");
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        
        ImageView imageView = findViewById(R.id.dlg_download_ad_image);
        String appImg = adModel.getAppImg();
        if (TextUtils.isEmpty(appImg)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.load(ImagePickerUtils.extractHttpUrl(appImg), imageView, R.mipmap.banner1, 0);
        }
        
        TextView contentView = findViewById(R.id.dlg_download_ad_content);
        String description = adModel.getDescription();
        if (TextUtils.isEmpty(description)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            // Each semicolon becomes two HTML line breaks before rendering, so "a;b" shows as two
            // paragraphs with a blank line between them.
            contentView.setText(Html.fromHtml(description.replace(";", "<br><br>")));
        }
        
        TextView btn = findViewById(R.id.dlg_download_btn);
        // The label is computed once here; startDownload checks installation again at click time.
        btn.setText(isAppInstalled(activity) ? "立即打开" : "立即下载");
        btn.setOnClickListener(this::onActionButtonClick);
        
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseButtonClick);
        
        // Neither back nor an outside tap closes the dialog; only the close icon, or the action
        // button with a usable URL, dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = AppUtils.dpToPx(260);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    private void onActionButtonClick(View view) {
        onDownloadClick(view);
    }

    private void onCloseButtonClick(View view) {
        onCloseClick(view);
    }

    private void startDownload() {
        String downloadUrl = adModel.getDownloadUrl();
        // Rejects empty URLs and any URL not starting with "http" in any letter case, which also
        // accepts https. In that case the dialog stays open so the tap can be retried.
        if (TextUtils.isEmpty(downloadUrl) || !downloadUrl.toLowerCase().startsWith("http")) {
            ToastUtils.showTextToast("无法获取数据，请重试");
            return;
        }
        
        // Dismissed before branching, so the dialog closes whether a browser opens, an app
        // launches or a download starts.
        dismiss();
        // Only a URL ending in ".apk" in any letter case is downloaded. Anything else goes to an
        // ACTION_VIEW intent, and a failure there is only logged.
        if (!downloadUrl.toLowerCase().endsWith(".apk")) {
            // 非APK，打开网址
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(downloadUrl);
                intent.setData(content_url);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Both conditions are needed: for example, a matching title with the package absent
            // still downloads the APK.
            if (titleMatched && isAppInstalled(activity)) {
                openApp(activity, "com.we.keyuan");
                return;
            }
            ToastUtils.showTextToast("开始下载...");
            AppBean appBean = new AppBean();
            appBean.downloadurl = downloadUrl;
            // The download runs on a thread started here; the dialog keeps no reference to it.
            FileDownloadThread downloadthread = new FileDownloadThread(activity, appBean);
            downloadthread.start();
        }
    }

    public void onDownloadClick(View view) {
        // Taps that DeviceUtils.isFastClick reports as fast are dropped, so a quick double tap
        // does not run startDownload twice.
        if (!DeviceUtils.isFastClick()) {
            startDownload();
        }
    }

    public void onCloseClick(View view) {
        dismiss();
    }
}
