/*
 * Posts notifications that open a stack of activities when tapped. notifyWithIntents wraps the
 * intents in one PendingIntent and picks a path by SDK level: on 26 and above it creates the
 * "SystemNotify" channel first and uses the platform builder with that channel id, below that it
 * uses NotificationCompat. The NotificationManager is fetched lazily and reused by every call.
 */
package app.config2;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.belnetia.wsapp.R;

public class NotificationHelper extends ContextWrapper {
    private NotificationManager notificationManager;
    private Context hostContext;

    public NotificationHelper(Context base) {
        super(base);
        hostContext = base;
    }

    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /* api>=26适用的通知构造器 */
    @TargetApi(26)
    public Notification.Builder buildNotification(RemoteViews remoteView, String title, String content, PendingIntent pendingIntent) {
        Notification.Builder builder;
        // Without a custom view the title and text are shown; with one, the view replaces them and
        // title and content go unused.
        if (remoteView == null) {
            // The channel id must match the one registered in createChannel, or Android 8 and
            // later do not show the notification.
            builder = new Notification.Builder(getApplicationContext(), "SystemNotify")
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis());
        } else {
            builder = new Notification.Builder(getApplicationContext(), "SystemNotify")
                    .setContentIntent(pendingIntent)
                    .setCustomContentView(remoteView)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher);
        }
        // Auto-cancel removes the notification when the user taps it.
        builder.setAutoCancel(true);

        return builder;
    }

    /**
     * Re-creating an existing channel on each notify keeps its importance and user settings; only
     * its name and description can change.
     */
    @TargetApi(26)
    public void createChannel() {
        // 高重要性：显示横幅并有提示音
        NotificationChannel notificationChannel = new NotificationChannel("SystemNotify", "System",
                NotificationManager.IMPORTANCE_HIGH);
        getNotificationManager().createNotificationChannel(notificationChannel);
    }

    // 发送一个通知
    public void notifyWithIntents(int messageId, String tag, String title, String content, Intent[] intents) {
        // getActivities starts the array as a back stack with the last intent on top; request code
        // 0 and flags 0 are used.
        PendingIntent pendingIntent = PendingIntent.getActivities(this, 0, intents, 0);
        if (Build.VERSION.SDK_INT >= 26) {
            // 创建channel
            createChannel();
            // The tag and messageId pair identifies the notification, so posting again with the
            // same pair replaces the earlier one.
            getNotificationManager().notify(tag, messageId,
                    buildNotification(null, title, content, pendingIntent).build());
        } else {
            getNotificationManager().notify(tag, messageId,
                    buildCompatNotification(null, title, content, pendingIntent).build());
        }
    }

    // 构造一个 api<=25适用的通知构造器
    public NotificationCompat.Builder buildCompatNotification(RemoteViews remoteView, String title, String content, PendingIntent pendingIntent) {
        NotificationCompat.Builder compatBuilder;

        if (remoteView == null) {
            compatBuilder = new NotificationCompat.Builder(getApplicationContext())
                    .setContentIntent(pendingIntent)
                    .setContentTitle(title)
                    .setWhen(System.currentTimeMillis())
                    .setContentText(content);
        } else {
            compatBuilder = new NotificationCompat.Builder(getApplicationContext())
                    .setCustomContentView(remoteView)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(pendingIntent);
        }

        // Small icon and auto-cancel are set after the branch so both variants get them.
        compatBuilder.setSmallIcon(R.mipmap.ic_launcher);
        compatBuilder.setAutoCancel(true);

        return compatBuilder;
    }
}
