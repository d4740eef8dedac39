// Stand-in for RxPermissions (rxjava3 build, not served): com.tbruyelle.rxpermissions3.RxPermissions.
// Asks the activity for runtime permissions through its ActivityResultRegistry and emits the
// answers on RxJava 3. Subscribe on the main thread.
package com.tbruyelle.rxpermissions3;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.core.Observable;

public class RxPermissions {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One value: true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).buffer(permissions.length).map(list -> {
            for (Permission p : list) {
                if (!p.granted) return false;
            }
            return true;
        });
    }

    /** One Permission per name, in the order given, once the user has answered. */
    public Observable<Permission> requestEach(String... permissions) {
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
        }
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (!isGranted(p) && !missing.contains(p)) missing.add(p);
            }
            if (missing.isEmpty()) {
                for (String p : permissions) emitter.onNext(new Permission(p, true));
                emitter.onComplete();
                return;
            }
            @SuppressWarnings("unchecked")
            final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = activity.getActivityResultRegistry().register("rxpermissions#" + NEXT_KEY.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                        launcher[0].unregister();
                        for (String p : permissions) {
                            Boolean answer = result.get(p);
                            emitter.onNext(new Permission(p, answer != null ? answer : isGranted(p)));
                        }
                        emitter.onComplete();
                    });
            launcher[0].launch(missing.toArray(new String[0]));
        });
    }

    /** True only when the system would show a rationale for every one of the permissions. */
    public Observable<Boolean> shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return Observable.just(false);
        for (String p : permissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) return Observable.just(false);
        }
        return Observable.just(true);
    }
}
