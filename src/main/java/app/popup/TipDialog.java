/*
 * Shows a tip dialog whose buttons and behaviour are chosen by TipModel.state, then routes clicks
 * on either button to a handler for that state. The views are looked up in onCreate, so bind must
 * run after the dialog has been created. onClick forwards to the listener bind installed; when
 * there is none, as in state 2 or an unknown state, a click just dismisses. The update, download
 * and storage paths start FileDownloadThread with the model's url, and the permission paths cast
 * context to Activity or FragmentActivity.
 */
package app.popup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.model.AppBean;
import com.belnetia.wsapp.model.TipModel;

import app.config2.ImagePickerUtils;
import app.picker.ToastUtils;
import app.ui.dialog2.DialogHelper;
import e.j.b.j.download.FileDownloadThread;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;
import java.util.ArrayList;

public class TipDialog extends Dialog implements View.OnClickListener {

	private final Context		context;
	/**
	 * Set only by bind; while it is null, a click just dismisses.
	 */
	private TipClickListener	listener;
	private TextView			messageView;
	private TextView			titleView;
	private TextView			cancelButton;
	private TextView			confirmButton;

	public TipDialog(@NonNull Context context) {
		super( context, R.style.MyDialog );
		this.context = context;
	}

	private void initViews() {
		messageView = findViewById( R.id.tv_content );
		titleView = findViewById( R.id.tv_title );
		cancelButton = findViewById( R.id.tv_cancel );
		confirmButton = findViewById( R.id.tv_sure );
		cancelButton.setOnClickListener( this );
		confirmButton.setOnClickListener( this );
	}

	@Override
	public void onClick( View v ) {
		if ( listener == null ) {
			dismiss();
			ALog.d( "listener is null" );
			return;
		}
		listener.onClick( v );
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.dialog_tip );
		// Touching outside does not close the dialog; back still does unless state 5 turns
		// cancelling off.
		setCanceledOnTouchOutside( false );
		initViews();
	}


	public void bind(TipModel bean) {
		if ( bean.state == 1 ) {
			confirmButton.setText( "立即更新" );
			cancelButton.setText( "取消" );
			// Pipes in messageinfo become line breaks, so "New|Fixes" shows as two lines.
			messageView.setText( bean.messageinfo.replaceAll( "\\|", "\n" ) );
			titleView.setText( bean.title );
			// One listener handles both buttons, and the handler tells them apart by view id.
			listener = v -> onUpdateClick( bean, v );
		} else if ( bean.state == 2 ) {
			// Message-only state: with both buttons hidden, only back closes the dialog.
			cancelButton.setVisibility( View.GONE );
			confirmButton.setVisibility( View.GONE );
			messageView.setText( bean.messageinfo.replaceAll( "\\|", "\n" ) );
			titleView.setText( bean.title );
		} else if ( bean.state == 3 ) {
			confirmButton.setText( "立即下载" );
			cancelButton.setText( "取消" );
			messageView.setText( bean.messageinfo.replaceAll( "\\|", "\n" ) );
			titleView.setText( bean.title );
			listener = v -> onDownloadClick( bean,v );
		} else if ( bean.state == 4 ) {
			confirmButton.setText( "了解更多" );
			cancelButton.setText( "取消" );
			messageView.setText( bean.messageinfo.replaceAll( "\\|", "\n" ) );
			titleView.setText( bean.title );
			listener = v -> onOpenLinkClick( bean,v );
		} else if ( bean.state == 5 ) {
			// Forced state: back cannot close it and the cancel button is hidden, so confirm is
			// the only action.
			setCancelable( false );
			confirmButton.setText( "立即更新" );
			cancelButton.setVisibility( View.GONE );
			messageView.setText( bean.messageinfo.replaceAll( "\\|", "\n" ) );
			titleView.setText( bean.title );
			listener = v -> onStorageClick( bean, v );
		}
	}




	private void onDownloadClick(TipModel bean, View v) {
		handleDownloadClick( bean , v );
	}

	private void onUpdateClick(TipModel bean, View v) {
		handleUpdateClick( bean , v );
	}

	private void onStorageClick(TipModel bean, View v) {
		checkStoragePermission( bean , v );
	}

	private void checkStoragePermission(TipModel bean, View v) {
		// Only the confirm button acts, since cancel is hidden in state 5.
		if ( v.getId() == R.id.tv_sure ) {
			ArrayList<String> permissionNames = new ArrayList<>();
			RxPermissions rxPermissions = new RxPermissions( ( FragmentActivity ) context );
			boolean isGranted     = rxPermissions.isGranted( Manifest.permission.WRITE_EXTERNAL_STORAGE );
			// The permission dialog is shown even when the permission is already granted, in which
			// case the name list is empty.
			if ( !isGranted ) {
				permissionNames.add( "存储权限" );
			}
			DialogHelper.showPermissionDialog( ( Activity ) context , permissionNames , v1 -> onStoragePermissionClick( bean , v1 ) );
		}
	}

	private void onOpenLinkClick(TipModel bean, View v) {
		handleOpenLinkClick( bean, v );
	}

	private void onStoragePermissionClick(TipModel model, View v) {
		requestStoragePermission( model, v );
	}

	private void requestStoragePermission(TipModel bean, View v) {
		// The callback receives the result of the permission request and passes it on to
		// startDownload.
		ImagePickerUtils.requestPermissions( ( Activity ) context,
		                                     "存储权限", aBoolean -> startDownload( bean,aBoolean ),
		                                     Manifest.permission.WRITE_EXTERNAL_STORAGE
		                                   );
	}

	private void startDownload(TipModel bean,Boolean aBoolean) {
		downloadWithRetry( bean,aBoolean );
	}

	/**
	 * Starts the download, then disables confirm by removing its listener. Success and failure
	 * both relabel the button and restore this dialog as its listener, so another tap reruns the
	 * state-5 flow from the permission dialog.
	 */
	private void downloadWithRetry(TipModel bean,Boolean aBoolean) {
		ToastUtils.showTextToast( "开始下载..." );
		AppBean appBean = new AppBean();
		appBean.downloadurl = bean.url;
		new FileDownloadThread( context, appBean, new FileDownloadThread.DownloadCallback() {
			@Override
			public void onSuccess(File file) {
				confirmButton.setText( "重新下载" );
				confirmButton.setOnClickListener( TipDialog.this );
			}

			@Override
			public void onFailure() {
				confirmButton.setText( "重新下载" );
				confirmButton.setOnClickListener( TipDialog.this );
			}

			@Override
			public void onProgress(float progress) {

			}
		} ).start();
		confirmButton.setText( "正在下载" );
		confirmButton.setOnClickListener( null );
	}

	/**
	 * Confirm starts the download and closes the dialog at once, and no callback follows the
	 * download.
	 */
	public void handleDownloadClick(TipModel bean, View v) {
		int id = v.getId();
		if ( id == R.id.tv_cancel ) {
			dismiss();
		} else if ( id == R.id.tv_sure ) {
			ToastUtils.showTextToast( "开始下载..." );
			AppBean appBean = new AppBean();
			appBean.downloadurl = bean.url;
			new FileDownloadThread( context, appBean ).start();
			dismiss();
		}
	}

	private void handleUpdateClick(TipModel bean, View v) {

		int id = v.getId();
		if ( id == R.id.tv_cancel ) {
			dismiss();
		} else if ( id == R.id.tv_sure ) {

			// Without write access it asks for both storage permissions with request code 100 and
			// returns. The dialog stays open, so the user taps confirm again once access is
			// granted.
			if ( ContextCompat.checkSelfPermission( context, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != 0 ) {
				String[] permissions = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE , Manifest.permission.READ_EXTERNAL_STORAGE };
				ActivityCompat.requestPermissions( ( Activity ) context, permissions, 100 );
				return;
			}

			ToastUtils.showTextToast( "开始下载..." );
			AppBean appBean = new AppBean();
			appBean.downloadurl = bean.url;
			new FileDownloadThread( context, appBean ).start();
			dismiss();
		}

	}

	private void handleOpenLinkClick(TipModel bean, View v) {
		int id = v.getId();
		if ( id == R.id.tv_cancel ) {
			dismiss();
		} else if ( id == R.id.tv_sure ) {
			// bean.url is opened with ACTION_VIEW before dismissing, which needs a context able to
			// start activities.
			Intent intent = new Intent( Intent.ACTION_VIEW );
			intent.setData( Uri.parse( bean.url ) );
			context.startActivity( intent );
			dismiss();
		}
	}

	/**
	 * Receives the clicks of both buttons, which are told apart by view id.
	 */
	public interface TipClickListener {

		void onClick(View view);

	}

}
