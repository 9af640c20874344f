/*
 * Creates ViewModels for ViewModelProvider from an injected map of providers keyed by class.
 */
package com.ixsalin.Easyke.core.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class ViewModelFactory
@Inject constructor(private val creators: Map<Class<out ViewModel>, Provider<ViewModel>>) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // An exact key wins; otherwise the first entry whose key is a subtype of the requested
        // class is used, so a base-type request depends on map order; no match throws.
        val matchingViewModelCreator = creators[modelClass] ?: creators.entries
            .firstOrNull { modelClass.isAssignableFrom(it.key) }
            ?.value
            ?: throw IllegalArgumentException("Unknown ViewModel class $modelClass")
        // Any exception thrown by the provider is rethrown wrapped in a RuntimeException.
        try {
            @Suppress("UNCHECKED_CAST")
            return matchingViewModelCreator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

}
