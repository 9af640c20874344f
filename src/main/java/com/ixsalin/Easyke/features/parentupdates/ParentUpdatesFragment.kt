/*
 * Shows a pull-to-refresh, paged list of parent updates, optionally filtered to one parent id
 * taken from the fragment arguments. The fragment wires view events into ParentUpdatesViewModel
 * and subscribes to its element, loading, error and title streams, each bound to the fragment
 * lifecycle. Tapping an item marks it read and opens its web URL. Long-pressing offers edit or
 * delete, but only to an AdminUser whose isSDC() is true while a parent id is set. An edited
 * update comes back through onActivityResult and is inserted into the view model.
 */
package com.ixsalin.Easyke.features.parentupdates

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.afollestad.materialdialogs.MaterialDialog
import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseFragment
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.core.util.appComponent
import com.ixsalin.Easyke.core.util.reachedBottom
import com.ixsalin.Easyke.features.web.WebViewActivity
import com.ixsalin.Easyke.models.AdminUser
import com.ixsalin.Easyke.models.ParentUpdate
import com.ixsalin.Easyke.ui.adapter.ParentUpdateAdapter
import com.ixsalin.Easyke.ui.decoration.SectionBackgroundDecoration
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

import kotlinx.android.synthetic.main.fragment_parent_updates.*

import javax.inject.Inject

class ParentUpdatesFragment : BaseFragment(), ParentUpdateAdapter.ParentUpdateDelegate {

    @Inject
    lateinit var userManager: SessionManager

    /**
     * Null when the fragment has no arguments, which newInstance arranges whenever it gets no
     * parent id; with arguments present it is the stored id.
     */
    private val parentId: Long? by lazy {
        arguments?.getLong("ARG_PARENT_ID")
    }

    /**
     * Created on first use through viewModelFactory, so nothing may touch it before onAttach has
     * run injection.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, viewModelFactory).get(ParentUpdatesViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so userManager and the factory are filled in
        // before any later lifecycle callback.
        context.appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_parent_updates, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(requireActivity(), R.color.accent))
        // Fails with a null-pointer exception if the session has no account when the view is
        // built.
        val adapter = ParentUpdateAdapter(userManager.account!!, requireContext(), this@ParentUpdatesFragment)
        with(recyclerView) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(SectionBackgroundDecoration(requireContext()))
            this.adapter = adapter
        }

        viewModel.getElements().bindToLifecycle(this).subscribe(adapter::setParentUpdates)
        // The spinner shows only when the pair's second value is true and its first is exactly 1;
        // any other first value leaves it off.
        viewModel.getIsLoading().bindToLifecycle(this).subscribe { swipeRefreshLayout.isRefreshing = it.second && it.first == 1 }
        viewModel.errors.bindToLifecycle(this).subscribe { showSnackbar(it.localizedMessage) }
        viewModel.getTitle().bindToLifecycle(this).subscribe(toolbar::setTitle)

        // Set before the refresh subscription below, so the immediate first load already uses the
        // parent id.
        parentId?.let { viewModel.setParentId(it) }

        // Load once immediately, then again on every pull-to-refresh
        swipeRefreshLayout.refreshes()
                .startWith(Unit)
                .bindToLifecycle(this)
                .subscribe { viewModel.refresh() }
        recyclerView.reachedBottom.bindToLifecycle(this).subscribe { viewModel.loadMore() }
    }

    override fun onItemClick(parentUpdate: ParentUpdate) {
        viewModel.markAsRead(parentUpdate)
        activity?.apply {
            // The third argument is true only when the list is not limited to one parent.
            WebViewActivity.start(this, parentUpdate.webUrl, parentId == null)
        }
    }

    override fun onItemLongClick(parentUpdate: ParentUpdate): Boolean {
        if (canManageUpdates()) {
            MaterialDialog.Builder(activity!!)
                    .items(R.array.parent_update_options)
                    .itemsCallback { _, _, which, _ ->
                        when (which) {
                            // Index 0 edits and index 1 deletes; any other index selected does
                            // nothing.
                            0 -> openComposeScreen(parentUpdate)
                            1 -> showDeleteConfirmation(parentUpdate)
                        }
                    }
                    .show()
            // Returning true consumes the long press; false lets the default handling run for
            // users who cannot manage updates.
            return true
        }
        return false
    }

    private fun canManageUpdates(): Boolean {
        return (userManager.account as? AdminUser)?.isSDC() == true && parentId != null
    }

    private fun showDeleteConfirmation(parentUpdate: ParentUpdate) {
        MaterialDialog.Builder(activity!!)
                .content(R.string.parent_update_delete_alert)
                .positiveText(R.string.parent_update_delete_positive)
                .negativeText(R.string.parent_update_delete_negative)
                .onPositive { _, _ -> viewModel.delete(parentUpdate) }
                .show()
    }

    private fun openComposeScreen(update: ParentUpdate) {
        // Request code 2224 must match the check in onActivityResult or the edited update is
        // ignored.
        startActivityForResult(ParentUpdateComposeActivity.callingIntent(requireActivity(),
                update.parentId, update), 2224)
        activity?.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, other request codes or a missing intent are dropped without touching
        // the list.
        if (requestCode == 2224 && resultCode == Activity.RESULT_OK && data != null) {
            data.getParcelableExtra<ParentUpdate>(ParentUpdateComposeActivity.EXTRA_PARENT_UPDATE)?.apply {
                updateParentUpdate(this)
            }
        }
    }

    fun updateParentUpdate(parentUpdate: ParentUpdate) {
        viewModel.insert(parentUpdate)
    }

    companion object {
        fun newInstance(parentId: Long? = null): ParentUpdatesFragment {
            val instance = ParentUpdatesFragment()
            // With a null parentId, arguments stay null, so parentId later reads as null instead
            // of 0.
            instance.arguments = parentId?.let { Bundle().apply { putLong("ARG_PARENT_ID", it) } }
            return instance
        }
    }
}
