/*
 * Dagger factory that hands ViewModelFactory the provider's map, keyed by ViewModel class with one
 * Provider<ViewModel> per class. Only the map itself is requested here. None of its inner
 * providers is called, so this factory never builds a ViewModel.
 */
package com.ixsalin.Easyke.core.viewmodel;

import dagger.internal.Factory;

import android.arch.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Provider;

/**
 * Each get() builds a new ViewModelFactory from the map the provider returns at that call.
 */
public final class ViewModelFactory_Factory implements Factory<ViewModelFactory> {
    private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider;

    @Override
    public ViewModelFactory get() {
        return createInstance();
    }

    public ViewModelFactory_Factory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider) {
        this.viewModelsProvider = viewModelsProvider;
    }

    public ViewModelFactory createInstance() {
        return new ViewModelFactory(viewModelsProvider.get());
    }

    public static ViewModelFactory_Factory create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider) {
        return new ViewModelFactory_Factory(viewModelsProvider);
    }
}
