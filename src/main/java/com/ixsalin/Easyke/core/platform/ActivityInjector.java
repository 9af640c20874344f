/*
 * Sets an activity's view model factory field directly from outside the activity, with no setter
 * involved.
 */
package com.ixsalin.Easyke.core.platform;

import com.ixsalin.Easyke.core.viewmodel.ViewModelFactory;

public final class ActivityInjector {
    public static void injectViewModelFactory(BaseActivity activity, ViewModelFactory viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
