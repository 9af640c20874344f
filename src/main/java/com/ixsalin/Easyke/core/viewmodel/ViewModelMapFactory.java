package com.ixsalin.Easyke.core.viewmodel;

import a.a.c_2;

import android.arch.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Provider;

/**
 * Each get() builds a new ViewModelFactory from the map the provider returns at that call.
 */
public final class ViewModelMapFactory implements c_2<ViewModelFactory> {
    private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProvider;

    @Override
    public ViewModelFactory get() {
        return createInstance();
    }

    public ViewModelMapFactory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProviderProvider) {
        this.viewModelsProvider = viewModelsProviderProvider;
    }

    public ViewModelFactory createInstance() {
        return new ViewModelFactory(viewModelsProvider.get());
    }

    public static ViewModelMapFactory create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelsProviderProvider) {
        return new ViewModelMapFactory(viewModelsProviderProvider);
    }
}
