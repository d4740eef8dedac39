/*
 * Keeps one shared registry of LoadSir LoadService objects, keyed by the hashCode of a
 * caller-chosen object. The bind methods register an activity or a view with the default LoadSir,
 * some with a reload listener that forwards to ReloadCallback, and store the service that comes
 * back. setLayoutClass and restore look that service up with the same key to show a state callback
 * or the success content, and do nothing when no service is stored. unbind removes the entry.
 */
package app.ui.loading;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;

public class LoadViewManager {
    /**
     * The registry is static, so entries stay until unbind removes them. Keys are hash codes, so
     * two objects with equal hash codes share one slot.
     */
    private static SparseArray<LoadService> controllers;
    static {
        controllers = new SparseArray<LoadService>();
    }
    /**
     * 绑定  注意参数一定要唯一
     * @param obj 参数是父View
     * @param activity 当前界面
     */
    public static void bind(Object obj, Activity activity){
        LoadService loadService = LoadSir.getDefault().register(activity);
        // SparseArray.append replaces any service already stored under the same key. Binding the
        // same object again keeps only the newest registration.
        controllers.append(obj.hashCode(), loadService);
    }

    /**
     * 绑定带刷新
     * @param obj 参数是父View
     * @param activity 当前界面
     */
    public static void bindWithReload(Object obj, Activity activity, final ReloadCallback onCallbackClick){
        LoadService loadService = LoadSir.getDefault().register(activity, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                 // Reload clicks on the state views go to the caller's callback. The clicked view
                 // is not passed along.
                 onCallbackClick.onReload2();
            }
        });
        controllers.append(obj.hashCode(), loadService);
    }


    /**
     * 绑定
     * @param obj 参数是父View
     * @param view 当前要替换视图
     */
    public static void bindView(Object obj, View view){
        LoadService loadService = LoadSir.getDefault().register(view);
        controllers.append(obj.hashCode(), loadService);
    }

    /**
     * 绑定  带有刷新功能
     * @param obj 参数是父View
     * @param view 当前要替换视图
     */
    public static void bindViewWithReload(Object obj, View view, final ReloadCallback onCallbackClick){
        LoadService loadService = LoadSir.getDefault().register(view, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                onCallbackClick.onReload2();
            }
        });
        controllers.append(obj.hashCode(), loadService);
    }

    /**
     * 解绑 防止内存泄露
     */
    public static void unbind(Object obj){
        // This only forgets the stored service. Whatever state is currently shown stays on screen.
        controllers.remove(obj.hashCode());
    }

    /**
     * 设置view
     * @param obj 参数是父View
     * @param loadView SuccessCallback等
     */
    public static void setLayoutClass(Object obj, Class<? extends Callback> loadView){
        // Calls for an object that was never bound, or was already unbound, are ignored.
        LoadService loadService = controllers.get(obj.hashCode());
        if (loadService != null){
            loadService.showCallback(loadView);
        }
    }

    /**
     * 恢复view
     * @param obj 参数是父View
     */
    public static void restore(Object obj){
        LoadService loadService = controllers.get(obj.hashCode());
        if (loadService != null){
            loadService.showSuccess();
        }
    }


    public interface  ReloadCallback{

        void onReload2();
    }

}
