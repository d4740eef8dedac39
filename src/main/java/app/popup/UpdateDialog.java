/*
 * Presents a version update: the current and new version, the update time and a description, then
 * lets the user install, download or leave. A file from an earlier download is reused when the
 * saved MD5 equals the new version's MD5, and the confirm button then installs it. Otherwise
 * confirm checks storage permission, starts FileDownloadThread and verifies the file's MD5 before
 * saving its path and hash. Upgrade type 3 is forced: cancel ends the process, and the dialog
 * stays open with a progress bar while downloading. Other types dismiss as soon as the download
 * starts.
 */
package app.popup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.VersionResultBean;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.AppBean;
import com.belnetia.wsapp.ui.floatview.HorizontalProgressView;

import app.picker.ToastUtils;
import app.util.AppConfig;
import app.util.FileUtils;
import app.util.PrefsHelper;
import e.j.b.j.download.FileDownloadThread;

import java.io.File;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = UpdateDialog.class.getSimpleName();
    private final VersionResultBean versionInfo;
    private final Context context;
    private ClickCallback clickListener;
    private HorizontalProgressView progressView;
    private TextView contentView;
    private TextView contentLabel;
    private TextView currentVersionView;
    private TextView newVersionView;
    private TextView updateTimeView;
    private TextView cancelButton;
    private TextView sureButton;
    /**
     * Set from the saved path or by a verified download; when it is non-null, confirm installs it
     * instead of downloading.
     */
    private File downloadedFile;

    public UpdateDialog(@NonNull Context context, VersionResultBean version) {
        super( context, R.style.MyDialog );
        this.context = context;
        this.versionInfo = version;
    }

    private void initViews() {
        contentView = findViewById( R.id.tv_content );
        contentLabel = findViewById( R.id.tv_content_lable );
        currentVersionView = findViewById( R.id.tv_curver );
        newVersionView = findViewById( R.id.tv_newver );
        updateTimeView = findViewById( R.id.tv_time );
        progressView = findViewById( R.id.pb_progress );
        // The progress bar stays hidden until a forced download starts.
        progressView.setVisibility( View.GONE );
        cancelButton = findViewById( R.id.tv_cancel );
        sureButton = findViewById( R.id.tv_sure );
        cancelButton.setOnClickListener( this );
        sureButton.setOnClickListener( this );
        if ( versionInfo.getUpgradeType() == 3 ) {
            cancelButton.setText( "退出" );
        }
        String md5 = PrefsHelper.getVersionFileMd5( context );
        String path = PrefsHelper.getVersionFilePath( context );
        // Needs both a saved path and a matching saved MD5, so a file saved for an older version
        // has a different hash and is ignored.
        if ( !TextUtils.isEmpty( path ) && TextUtils.equals( versionInfo.getMd5(), md5 ) ) {
            sureButton.setText( "安装新版本" );
            downloadedFile = new File( path );
        }
        // Pipes in the description become line breaks, and an empty description shows a fixed
        // default text.
        if ( !TextUtils.isEmpty( versionInfo.getUpgradeDesc() ) ) {
            contentView.setText( versionInfo.getUpgradeDesc().replaceAll( "\\|", "\n" ) );
        } else {
            contentView.setText( "修改已知bug！" );
        }

        // Html.fromHtml colours only the value part of each line with #4974f5.
        currentVersionView.setText( Html.fromHtml( "当前版本：<font color='#4974f5'>" + AppConfig.getCurrentVersionName( context ) + "</font>" ) );
        newVersionView.setText( Html.fromHtml( "最新版本：<font color='#4974f5'>" + versionInfo.getVersionName() + "</font>" ) );
        updateTimeView.setText( Html.fromHtml( "更新时间：<font color='#4974f5'>" + versionInfo.getUpdateTime() + "</font>" ) );

    }

    @Override
    public void onClick( View v ) {
        int id = v.getId();
        if ( id == R.id.tv_cancel ) {
            if ( versionInfo.getUpgradeType() == 3 ) {
                // Forced upgrade: declining ends the whole process with status 0.
                System.exit( 0 );
            } else {
                dismiss();
            }
        } else if ( id == R.id.tv_sure ) {

            if ( downloadedFile != null ) {
                FileDownloadThread.installApk( downloadedFile, context );
                return;
            }

            // Missing write access triggers a request with code 100 and stops here, so confirm
            // must be tapped again after access is granted.
            if ( ContextCompat.checkSelfPermission( context, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != 0 ) {
                String[] permissions = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE , Manifest.permission.READ_EXTERNAL_STORAGE };
                ActivityCompat.requestPermissions( ( Activity ) context, permissions, 100 );
                return;
            }

            ToastUtils.showTextToast( "开始下载..." );
            AppBean appBean = new AppBean();
            appBean.downloadurl = versionInfo.url;
            new FileDownloadThread( context, appBean, new FileDownloadThread.DownloadCallback() {
                @Override
                public void onSuccess(File file) {
                    String md5 = FileUtils.getFileMd5( file );
                    String expectedMd5 = versionInfo.getMd5();
                    // Verification runs only when the server supplied an MD5, compared
                    // case-insensitively. Expected "AB12" matches a computed "ab12", while a null
                    // computed hash fails.
                    if ( !TextUtils.isEmpty( expectedMd5 ) && ( md5 == null || !expectedMd5.equalsIgnoreCase( md5 ) ) ) {
                        ALog.e( TAG, "md5 mismatch for downloaded file" );
                        // A mismatched file is deleted and nothing is saved, so the next confirm
                        // downloads again.
                        file.delete();
                        downloadedFile = null;
                        sureButton.setEnabled( true );
                        ToastUtils.showTextToast( "下载失败" );
                        return;
                    }
                    downloadedFile = file;
                    // Saving the path and hash lets a later dialog for the same version go
                    // straight to install.
                    PrefsHelper.saveVersionFileInfo( context, file.getAbsolutePath(), md5 );
                    sureButton.setEnabled( true );
                    sureButton.setText( "安装新版本" );
                }

                @Override
                public void onFailure() {
                    // Re-enables confirm, which a forced download disabled.
                    sureButton.setEnabled( true );
                    ToastUtils.showTextToast( "下载失败" );
                }

                @Override
                public void onProgress(float progress) {
                    // Progress is drawn only for forced upgrades, the only case where the bar is
                    // visible.
                    if ( versionInfo.getUpgradeType() == 3 ) {
                        ALog.d( "onProgress progress=" + progress );
                        progressView.setProgress( progress );
                    }
                }
            } ).start();
            // Forced case: hide the details, show the bar and disable confirm until a callback
            // re-enables it. Otherwise the dialog closes while the download continues.
            if ( versionInfo.getUpgradeType() == 3 ) {
                currentVersionView.setVisibility( View.GONE );
                newVersionView.setVisibility( View.GONE );
                updateTimeView.setVisibility( View.GONE );
                contentView.setVisibility( View.GONE );
                contentLabel.setText( "下载进度：" );
                progressView.setVisibility( View.VISIBLE );
                sureButton.setEnabled( false );
            } else {
                dismiss();
            }

        }

    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.dialog_update );
        setCanceledOnTouchOutside( false );
        initViews();
    }

    public interface ClickCallback {

        void onClick(View view);
    }

}
