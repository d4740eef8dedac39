package app.events;

import android.os.Handler;
import android.os.Looper;

import com.belnetia.pluginbase.face.MessageBody;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 插件消息总线：悬浮窗和插件（经 IHost.onNext）把消息投递到这里，功能管理和无障碍服务订阅并执行。
 * Messages are delivered on the main thread in the order they were posted, so a window may post
 * from a worker thread.
 */
public class MessageBus {
    /** 开始/继续执行 funcType */
    public static final int MSG_START = 101;
    /** 进度：content 为 Bundle（Func_Count 当前位置，Result_Text 进度文字） */
    public static final int MSG_PROGRESS = 102;
    /** 执行结束：content 为 Bundle（Stop_Type、Func_Count、Result_Text） */
    public static final int MSG_STOP = 103;
    /** 用户停止 funcType */
    public static final int MSG_USER_STOP = 104;
    /** 执行失败 funcType */
    public static final int MSG_FAILED = 105;
    /** 频繁提醒弹窗：取消 */
    public static final int MSG_FREQUENTLY_CANCEL = 111;
    /** 频繁提醒弹窗：确定 */
    public static final int MSG_FREQUENTLY_SURE = 112;

    public interface Subscriber {
        void onMessage(MessageBody body);
    }

    private static volatile MessageBus instance;

    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MessageBus getInstance() {
        if (instance == null) {
            synchronized (MessageBus.class) {
                if (instance == null) {
                    instance = new MessageBus();
                }
            }
        }
        return instance;
    }

    public void register(Subscriber subscriber) {
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(MessageBody body) {
        if (body == null) {
            return;
        }
        handler.post(() -> {
            for (Subscriber subscriber : subscribers) {
                subscriber.onMessage(body);
            }
        });
    }

    public void sendWithFuncType(int what, int funcType) {
        post(new MessageBody(what, funcType));
    }
}
