// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): request(...) emits true when every
// permission is held already, else asks the Activity through a headless fragment and emits whether
// all were granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            boolean held = true;
            for (String p : permissions) {
                held &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            }
            if (held) return Observable.just(true);
            // A new headless fragment is added for each request and removed once answered, whereas
            // RxPermissions keeps and reuses one tagged fragment.
            RequestFragment fragment = new RequestFragment();
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "RxPermissions").commitNow();
            fragment.requestPermissions(permissions, 42);
            return fragment.granted;
        });
    }

    public static class RequestFragment extends Fragment {
        final PublishSubject<Boolean> granted = PublishSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean all = true;
            for (int result : grantResults) all &= result == PackageManager.PERMISSION_GRANTED;
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            granted.onNext(all);
            granted.onComplete();
        }
    }
}
