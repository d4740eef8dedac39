/*
 * Posts download and text notifications through one NotificationCompat.Builder and
 * NotificationManager, held by a lazily created singleton. Construction registers a channel keyed
 * by the package name and binds the builder to it. The download methods post under id 1024: when
 * showNotificationBar is true they repost an ongoing, indeterminate notification, and when it is
 * false they update the existing one. Because the builder is reused, every setting from an earlier
 * call stays in effect until a later call overwrites it.
 */
package app.config2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.wsapp.R;

import androidx.core.app.NotificationCompat;
import e.j.b.j.download.FileDownloadThread;

import java.io.File;

public class DownloadNotifier {
    private static final String TAG = "b0";
    private static DownloadNotifier instance;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;

    private DownloadNotifier(Context context) {
        init(context);
    }

    public static void createChannel(NotificationManager notificationManager, NotificationCompat.Builder notificationBuilder, String channelId, String channelName) {
        // Empty values are only logged; execution continues and the channel is still created with
        // them.
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelName)) {
            ALog.i(TAG, "安卓8.0的通知兼容库中 channeId 与 channelName 不能为empty");
        }
        // Channels exist only from API 26. On older versions nothing is registered and the builder
        // keeps its constructor channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.canBypassDnd();
            notificationChannel.canShowBadge();
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(false);
            notificationChannel.setBypassDnd(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.shouldShowLights();
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // Rebinding means a builder constructed with a different id still posts on this
            // channel.
            if (notificationBuilder != null) {
                //适配8.0的通知栏
                notificationBuilder.setChannelId(channelId);
            }
        }
    }

    private void init(Context context) {
        // The singleton keeps what it builds here for the life of the process, so it takes the
        // application context rather than the caller's.
        Context appContext = context.getApplicationContext();
        this.notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both the builder's channel id and the id registered below are the package name, so they
        // agree.
        this.builder = new NotificationCompat.Builder(appContext, appContext.getPackageName());
        String channelId = appContext.getPackageName();
        String channelName = appContext.getString(R.string.app_name);
        createChannel(notificationManager, builder, channelId, channelName);
    }

    /**
     * Only the first caller's context is used; once the instance exists, later contexts are
     * ignored.
     */
    public static DownloadNotifier getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadNotifier.class) {
                if (instance == null) {
                    instance = new DownloadNotifier(context);
                }
            }
        }

        return instance;
    }

    /**
     * Posts under the caller's id rather than 1024, but through the shared builder, so a progress
     * bar or content intent left by a download call also appears here.
     */
    public void showTextNotification(Context context, int id, String message) {
        if (builder == null) {
            init(context);
        }

        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setTicker(message);
        builder.setWhen(System.currentTimeMillis());
        builder.setPriority(0);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setDefaults(5);
        builder.setSmallIcon(com.belnetia.wsapp.R.mipmap.ic_launcher);
        builder.setContentText(message);

        notificationManager.notify(id, builder.build());
    }

    /**
     * When true, reposts an ongoing notification with an indeterminate bar and the finished text.
     * When false, turns the existing notification into a completed, dismissable one whose tap
     * opens the install intent for the file; this does nothing if no builder exists.
     */
    public void showDownloadFinished(Context context, File file, boolean showNotificationBar) {
        if (showNotificationBar) {
            if (builder == null) {
                init(context);
            }

            builder.setContentTitle(context.getString(R.string.app_name));
            builder.setTicker("正在下载中，请稍后");
            builder.setWhen(System.currentTimeMillis());
            builder.setPriority(0);
            builder.setAutoCancel(false);
            builder.setOngoing(true);
            builder.setDefaults(5);
            // Later notify calls on id 1024 then alert only the first time.
            builder.setOnlyAlertOnce(true);
            builder.setSmallIcon(com.belnetia.wsapp.R.mipmap.ic_launcher);

            builder.setProgress(100, 0, true);
            builder.setContentText("下载完成，点击安装");
            notificationManager.notify(1024, builder.build());
        } else {
            if (builder == null) {
                return;
            }

            builder.setDefaults(5);
            builder.setContentText("下载完成，点击安装");
            builder.setOngoing(false);
            builder.setProgress(100, 100, false);
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, FileDownloadThread.buildInstallIntent(file, context), 0);
            builder.setContentIntent(pendingIntent);

            notificationManager.notify(1024, builder.build());
        }

    }

    /**
     * The true path ignores progress and always shows an indeterminate bar. In the false path, a
     * progress of 42 sets the bar to 42 of 100 and leaves the notification ongoing; 100 or more
     * marks it complete and dismissable, but sets no tap intent itself.
     */
    public void showDownloadProgress(Context context, int progress, boolean showNotificationBar) {
        if (showNotificationBar) {
            if (builder == null) {
                init(context);
            }

            builder.setContentTitle(context.getString(R.string.app_name));
            builder.setTicker("正在下载中，请稍后");
            builder.setWhen(System.currentTimeMillis());
            builder.setPriority(0);
            builder.setAutoCancel(false);
            builder.setOngoing(true);
            builder.setDefaults(5);
            builder.setOnlyAlertOnce(true);
            builder.setSmallIcon(com.belnetia.wsapp.R.mipmap.ic_launcher);

            builder.setProgress(100, 0, true);
            builder.setContentText("正在下载...");
            notificationManager.notify(1024, builder.build());
        } else {
            if (builder == null) {
                return;
            }

            if (progress >= 100) {
                builder.setDefaults(5);
                builder.setContentText("下载完成，点击安装");
                builder.setOngoing(false);
                builder.setProgress(100, 100, false);

                notificationManager.notify(1024, builder.build());
            } else {
                builder.setDefaults(4);
                builder.setProgress(100, progress, false);
                notificationManager.notify(1024, builder.build());
            }
        }

    }

}
