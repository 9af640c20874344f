/*
 * Writes the given provider factory straight into a fragment's field, with no constructor or
 * setter involved.
 */
package com.ixsalin.Easyke.core.platform;

import android.arch.lifecycle.ViewModelProvider;

public final class FragmentInjector {
    public static void injectViewModelFactory(BaseFragment fragment, ViewModelProvider.Factory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }
}
