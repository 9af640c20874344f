/*
 * Base for fragments: injects a factory on attach and offers a short snackbar on the fragment's
 * own view.
 */
package com.ixsalin.Easyke.core.platform

import android.arch.lifecycle.ViewModelProvider
import android.content.Context
import android.support.design.widget.Snackbar
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.util.appComponent
import com.trello.rxlifecycle2.components.support.RxFragment
import javax.inject.Inject

abstract class BaseFragment : RxFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the factory is set before later lifecycle
        // callbacks.
        context.appComponent.inject(this)
        super.onAttach(context)
    }

    fun showSnackbar(message: String?) =
        view?.let { Snackbar.make(it, message ?: requireContext().getString(R.string.unknown_error), Snackbar.LENGTH_SHORT).show() }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
