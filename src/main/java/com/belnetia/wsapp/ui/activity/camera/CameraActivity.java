/*
 * Handles a screen that turns phone-number lists into saved contact records, from either a list
 * returned under REQUEST_CONTACTS or a photo picked from the album, and then lets the user
 * continue into FriendsListActivity. Button clicks lead to permission requests, and each request
 * first checks that the network is available. Photo decoding and contact saving run one task at a
 * time on a single worker thread that is created on first use. Results come back to the main
 * thread as dialogs whose buttons either open the friends list or restart a permission flow. The
 * worker thread and its handler are state shared across these methods and are torn down in
 * onDestroy.
 */
package com.belnetia.wsapp.ui.activity.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.model.WeChatContactModel;
import com.belnetia.wsapp.R.drawable;
import com.belnetia.wsapp.R.id;
import com.belnetia.wsapp.R.layout;
import com.belnetia.wsapp.R.string;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.widget.AddFansSettingsWidget;

import app.config.WeChatContactDao;
import app.util.AppUtils;
import app.util.DeviceUtils;
import app.ui.dialog2.DialogBuilder;
import app.config2.EventReporter;
import app.config2.ShareTips;
import app.picker.KeyboardUtil;
import app.picker.NetworkState;
import app.picker.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CameraActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = CameraActivity.class.getSimpleName();
    /**
     * These request codes also choose the dialog wording and the retry path: REQUEST_PICK_IMAGE
     * retries through the album, REQUEST_CONTACTS through the camera permission, and
     * REQUEST_CAMERA is the code that FriendsListActivity.startForResult reports back on.
     */
    public static final int REQUEST_CONTACTS = 3;
    public static final int REQUEST_PICK_IMAGE = 4;
    public static final int REQUEST_CAMERA = 5;
    /**
     * Set to this in onCreate. It is checked with isFinishing/isDestroyed before any dialog or DAO
     * call made from a posted or worker task.
     */
    private CameraActivity activity;
    private TextView contactNumText;
    private AddFansSettingsWidget addFansWidget;
    /**
     * workerThread and workerHandler are created together and cleared together. Every worker task
     * runs on this one looper, so saves and photo decoding execute one at a time in posting order.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;

    /**
     * When offline, only a toast is shown and no permission dialog appears. The permission result
     * goes to onCameraPermissionResult.
     */
    private void requestCameraPermission() {
        if (!NetworkState.isNetworkAvailable()) {
            ToastUtils.showTextToast("网络异常，请检查网络！");
            return;
        }
        new com.tbruyelle.rxpermissions3.RxPermissions(this.activity).request("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").subscribe(this::onCameraPermissionResult);
    }

    /**
     * A null task is ignored. The thread is started on the first call only. Both callers shown run
     * on the main thread, so the unsynchronized lazy creation is only ever reached from one
     * thread.
     */
    public void runOnWorkerThread(Runnable task) {
        if (task != null) {
            if (this.workerThread == null) {
                this.workerThread = new HandlerThread("database");
                this.workerThread.start();
                this.workerHandler = new Handler(this.workerThread.getLooper());
            }
            this.workerHandler.post(task);
        }
    }

    private void postShowRecognizeResult(int contactsCount, int requestCode) {
        this.showRecognizeResult(contactsCount, requestCode);
    }

    private void onStoragePermissionResult(Boolean granted) throws Throwable {
        this.openGallery(granted);
    }

    private void processPhotoPath(String photoPath) {
        this.compressPhoto(photoPath);
    }

    private void recognizePhoto(String photoPath) {
        // The loading indicator is shown on the main thread before the decode is queued.
        // showImageDamaged hides it again when the decode fails.
        this.showNonCancelableLoading("正在识别中...");
        this.runOnWorkerThread(() -> this.processPhotoPath(photoPath));
    }

    private void openFriendsList() {
        // Period and prefix are read from the widget's current model at click time. The activity's
        // result comes back to onActivityResult as REQUEST_CAMERA.
        FriendsListActivity.startForResult(this, this.addFansWidget.getFanAddParamModel().getPeriod(), this.addFansWidget.getFanAddParamModel().getPrefix());
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CameraActivity.class));
    }

    private void onResultDialogClick(int contactsCount, int requestCode, DialogBuilder dialog) {
        this.handleResultChoice(contactsCount, requestCode, dialog);
    }

    private void saveContactsOnWorker(List contactList, int requestCode) {
        this.saveRecognizedContacts(contactList, requestCode);
    }

    /**
     * This uses the same network gate as the camera path but asks only for storage permissions.
     * The result travels through onStoragePermissionResult to openGallery.
     */
    private void requestAlbumPermission() {
        if (!NetworkState.isNetworkAvailable()) {
            ToastUtils.showTextToast("网络异常，请检查网络！");
            return;
        }
        new com.tbruyelle.rxpermissions3.RxPermissions(this.activity).request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").subscribe(granted -> this.onStoragePermissionResult(granted));
    }

    private void postRefreshContactCount() {
        // Also called from the worker thread after saving, so the refresh is posted to the main
        // thread, which owns the views.
        new Handler(Looper.getMainLooper()).post(this::refreshContactCount);
    }

    // Picks the larger of the height and width ratios, or 1 if the image already fits.
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        if (outHeight <= reqHeight && outWidth <= reqWidth) {
            return 1;
        }
        // Example: a 4000x3000 photo against 1080x1920 gives round(3000/1920)=2 and
        // round(4000/1080)=4, so the method returns 4.
        int heightSample = Math.round((float) outHeight / (float) reqHeight);
        int widthSample = Math.round((float) outWidth / (float) reqWidth);
        return heightSample < widthSample ? widthSample : heightSample;
    }

    private void postResultToUi(int requestCode, int contactsCount) {
        // The caller runs on the worker thread, so the dialog is moved to the main thread here.
        // The parameters take requestCode first, while showRecognizeResult takes the count first.
        this.runOnUiThread(() -> this.postShowRecognizeResult(contactsCount, requestCode));
    }

    private void initViews() {
        this.addFansWidget = (AddFansSettingsWidget)this.findViewById(id.cgw_create_group);
        // This is the same code 12 that this class passes to ShareTips, WeChatContactModel and the
        // contact count query.
        this.addFansWidget.setFunction(12);
        this.contactNumText = (TextView)this.findViewById(id.contact_num);
        this.findViewById(id.mail_list).setOnClickListener(this);
        this.findViewById(id.tv_camera).setOnClickListener(this);
        this.findViewById(id.tv_photo).setOnClickListener(this);
        this.findViewById(id.add_fans_parent).setOnClickListener(this);
    }

    private void setupListeners() {
    }

    private void onRetryDialogClick(int requestCode, DialogBuilder dialog) {
        this.handleRetryChoice(requestCode, dialog);
    }

    @Override
    public void setupToolbar() {
        this.setTitleText(this.getString(string.camera_add));
        this.setLeftImage(drawable.btn_back, 0, this);
        // The dot stays visible until the tip for code 12 is marked read, which onClick does on
        // the first tap of the right image.
        this.setRightImageWithDot(drawable.ic_question_white, 0, this, !ShareTips.isQuestionRead(12));
    }

    public void showImageDamaged() {
        ToastUtils.showTextToast("图片已损坏，请重新选择！");
        // Reached through runOnUiThread from compressPhoto on the worker thread. Hiding the
        // loading here ends the indicator that recognizePhoto started.
        this.setLoadingVisible(false);
    }

    public void showRecognizeFailed(int requestCode) {
        // This runs from posted tasks that may fire after the screen started closing, so no dialog
        // is built on a finishing or destroyed activity.
        if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            EventReporter.reportEventLabel(this, "mob_camera_add_fans", "key_click", "拍照加好友_识别失败");
            new DialogBuilder(this.activity).setCancelable(true).setTitle("提示").setContent("系统未识别到手机号码！是否" + (requestCode == REQUEST_PICK_IMAGE ? "重新选择" : "重新拍摄") + "？").setLeftButton("取消", -1, DialogBuilder::dismiss).setRightButton(requestCode == REQUEST_PICK_IMAGE ? "重新选择" : "重新拍摄", -1, dialog -> this.onRetryDialogClick(requestCode, dialog)).show();
        }
    }

    public void showRecognizeResult(int contactsCount, int requestCode) {
        if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            EventReporter.reportEventLabel(this, "mob_camera_add_fans", "key_click", "拍照加好友_识别成功");
            // Example: a count of 3 shows the saved-3 message, and the right button confirms and
            // opens the friends list. A count of 0 shows "no new numbers", and the right button
            // becomes a retry labelled by the request code.
            new DialogBuilder(this).setCancelable(true).setTitle("提示").setContent(contactsCount <= 0 ? "暂未发现新的手机号码！" : "系统识别到了" + contactsCount + "个手机号码，已帮您保存到通讯录！").setLeftButton("取消", -1, DialogBuilder::dismiss).setRightButton(contactsCount <= 0 ? (requestCode == REQUEST_PICK_IMAGE ? "重新选择" : "重新拍摄") : "确定", -1, dialog -> this.onResultDialogClick(contactsCount, requestCode, dialog)).show();
        }
    }

    public void handleResultChoice(int contactsCount, int requestCode, DialogBuilder dialog) {
        dialog.dismiss();
        // A positive count always leads to the friends list. Otherwise the request code picks the
        // retry path, and any other code only dismisses the dialog.
        if (contactsCount > 0) {
            this.openFriendsList();
        } else if (requestCode == REQUEST_CONTACTS) {
            this.requestCameraPermission();
        } else if (requestCode == REQUEST_PICK_IMAGE) {
            this.requestAlbumPermission();
        }
    }

    public void handleRetryChoice(int requestCode, DialogBuilder dialog) {
        dialog.dismiss();
        if (requestCode == REQUEST_CONTACTS) {
            this.requestCameraPermission();
        } else if (requestCode == REQUEST_PICK_IMAGE) {
            this.requestAlbumPermission();
        }
    }

    public void onCameraPermissionResult(Boolean granted) {
        // On grant, the only action is the trackEvent call with this tag.
        if (!granted.booleanValue()) {
            ToastUtils.showTextToast("请开启拍照权限后重试！");
            return;
        }
        this.trackEvent("CameraActivity_camera");
    }

    public void compressPhoto(String photoPath) {
        // This is a two-pass decode. The first pass, with inJustDecodeBounds, reads only the
        // dimensions, so the full-size image is never held in memory, and the second pass decodes
        // at the computed sample size. It runs on the worker thread.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, options);
        options.inSampleSize = this.calculateInSampleSize(options, 1080, 1920);
        options.inJustDecodeBounds = false;
        Bitmap originalBitmap = BitmapFactory.decodeFile(photoPath, options);
        // decodeFile returns null when the path cannot be decoded. The damaged-image toast is
        // posted only while the activity is still alive.
        if (originalBitmap == null) {
            if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
                this.activity.runOnUiThread(this::showImageDamaged);
            }
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The encoded bytes are not used any further.
        baos.toByteArray();
    }

    /**
     * Runs on the worker thread through saveContactsOnWorker. Every element of contactList must be
     * a String, because the loop casts the raw list.
     */
    public void saveRecognizedContacts(List contactList, int requestCode) {
        ArrayList<WeChatContactModel> list = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();
        long create_time = System.currentTimeMillis();
        for (String mobile : (List<String>) contactList) {
            // The map acts as a seen-set: for input [a, a, b], two models (a, b) are built.
            if (map.containsKey(mobile)) continue;
            map.put(mobile, null);
            ALog.i("CameraActivity", "GeneralInfo=" + mobile);
            WeChatContactModel model = new WeChatContactModel(12);
            model.mobile = mobile;
            // All records from one call share a single timestamp taken before the loop.
            model.create_time = create_time;
            list.add(model);
        }
        if (list.isEmpty()) {
            this.postResultToUi(requestCode, 0);
            return;
        }
        // The insert happens only while the activity is alive. Otherwise neither the result dialog
        // nor the count refresh is posted. The dialog shows the count the DAO returns, not
        // list.size().
        if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
            int count = WeChatContactDao.insertContactsByMobile(this.activity, list);
            this.postResultToUi(requestCode, count);
            this.postRefreshContactCount();
        }
    }

    public void refreshContactCount() {
        // Updates a view, so it must run on the main thread. onResume and the worker reach it
        // through postRefreshContactCount.
        List<WeChatContactModel> contacts = WeChatContactDao.queryContactsByMode(this.activity, 0, 12);
        this.contactNumText.setText(String.valueOf(contacts.size()));
    }

    public void postRecognizeFailed(int requestCode) {
        // runOnUiThread runs the dialog immediately when called from the main thread, which is the
        // case for the caller handleSelectedContacts.
        this.runOnUiThread(() -> this.onFailedDialogRetry(requestCode));
    }

    public void openGallery(Boolean granted) {
        if (!granted.booleanValue()) {
            ToastUtils.showTextToast("请开启存储权限后重试！");
            return;
        }
        // Opens the system image picker over external images. The chosen image returns to
        // onActivityResult as REQUEST_PICK_IMAGE.
        Intent photoPickerIntent = new Intent("android.intent.action.PICK", null);
        photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        this.startActivityForResult(photoPickerIntent, REQUEST_PICK_IMAGE);
    }

    public void handleSelectedContacts(List<String> contactList, int requestCode) {
        // A null or empty list goes straight to the failure dialog with a retry. A non-empty list
        // is saved on the worker thread.
        if (contactList != null && !contactList.isEmpty()) {
            this.runOnWorkerThread(() -> this.saveContactsOnWorker(contactList, requestCode));
        } else {
            this.postRecognizeFailed(requestCode);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps for which DeviceUtils.isFastClick returns true are dropped entirely, including the
        // back button.
        if (!DeviceUtils.isFastClick()) {
            switch (v.getId()) {
                case id.leftImg: {
                    this.finish();
                    break;
                }
                case id.rightImg: {
                    // The tip is marked read only once, which removes the dot. The tip dialog
                    // itself opens on every tap.
                    if (!ShareTips.isQuestionRead(12)) {
                        ShareTips.markQuestionRead(12);
                        this.setRightImageWithDot(drawable.ic_question_white, 0, this, false);
                    }
                    ShareTips.showTipDialog(this, 12);
                    break;
                }
                case id.tv_photo: {
                    EventReporter.reportPafMainPage(this.getString(string.select_from_album));
                    EventReporter.reportEventLabel(this, "mob_camera_add_fans", "key_click", "拍照加好友_相册选择");
                    this.requestAlbumPermission();
                    break;
                }
                case id.tv_camera: {
                    EventReporter.reportPafMainPage(this.getString(string.open_camera));
                    EventReporter.reportEventLabel(this, "mob_camera_add_fans", "key_click", "拍照加好友_开启相机");
                    this.requestCameraPermission();
                    break;
                }
                case id.mail_list: {
                    EventReporter.reportPafMainPage(this.getString(string.contacts));
                    this.openFriendsList();
                    break;
                }
                case id.add_fans_parent: {
                    KeyboardUtil.toggleKeyboard(this, v);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(layout.activity_camera);
        this.activity = this;
        this.initViews();
        this.setupListeners();
        ShareTips.showTutorialLink(this, (TextView)this.findViewById(id.btn_course), 12);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.workerHandler != null) {
            // Queued decode and save tasks are removed before the looper quits, so they are
            // discarded instead of running against a destroyed activity.
            this.workerHandler.removeCallbacksAndMessages(null);
            this.workerHandler = null;
        }
        if (this.workerThread != null) {
            Looper looper = this.workerThread.getLooper();
            if (looper != null) {
                looper.quit();
            }
            this.workerThread = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.addFansWidget.getVerifyMessage();
        this.addFansWidget.getFanAddParamModel().getSex();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the count each time the screen returns, for example after FriendsListActivity
        // closes.
        this.postRefreshContactCount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled or failed results are ignored.
        if (resultCode != -1) {
            return;
        }
        ALog.i(TAG, "onActivityResult:" + requestCode);
        switch (requestCode) {
            case REQUEST_CONTACTS: {
                // The number list is read from the "bean" string-array extra.
                this.handleSelectedContacts(data.getStringArrayListExtra("bean"), REQUEST_CONTACTS);
                break;
            }
            case REQUEST_PICK_IMAGE: {
                // The picked content Uri is resolved to a file path, because compressPhoto decodes
                // by path.
                String photoPath = AppUtils.getRealPathFromUri(this, data.getData());
                this.recognizePhoto(photoPath);
                break;
            }
            case REQUEST_CAMERA: {
                // An OK return from FriendsListActivity restarts the camera permission flow.
                this.requestCameraPermission();
            }
        }
    }

    private void onFailedDialogRetry(int recognizeCode) {
        this.showRecognizeFailed(recognizeCode);
    }
}
