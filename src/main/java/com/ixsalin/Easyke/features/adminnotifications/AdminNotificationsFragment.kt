/*
 * Shows the paged admin notification list and passes user actions to the view model.
 * Pull-to-refresh, reaching the list bottom and tapping an item each forward to one view-model
 * call. In the other direction, the list, loading and error streams drive the adapter, the refresh
 * spinner and a snackbar. Every subscription passes through bindToLifecycle, so it ends with the
 * fragment's lifecycle.
 */
package com.ixsalin.Easyke.features.adminnotifications

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseFragment
import com.ixsalin.Easyke.core.util.reachedBottom
import com.ixsalin.Easyke.models.Notification
import com.ixsalin.Easyke.ui.adapter.BaseNotificationAdapter
import com.ixsalin.Easyke.ui.adapter.NotificationAdapter
import com.ixsalin.Easyke.ui.decoration.DividerDecoration
import kotlinx.android.synthetic.main.fragment_admin_notifications.*

class AdminNotificationsFragment : BaseFragment(), BaseNotificationAdapter.NotificationClickListener {
    // Created on first access, which is in onViewCreated, so viewModelFactory must already be
    // usable at that point.
    private val viewModel: AdminNotificationsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, viewModelFactory).get(AdminNotificationsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_admin_notifications, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(requireActivity(), R.color.accent))
        val adapter = NotificationAdapter(this)
        recyclerView.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireActivity())
            addItemDecoration(DividerDecoration(requireActivity()))
            this.adapter = adapter
        }

        viewModel.elements.compose(bindToLifecycle())
                .subscribe { adapter.submitList(it) }

        // The spinner shows only when the flag is true and the Int is 1. Loading with any other
        // Int, such as 2, keeps the spinner hidden.
        viewModel.isLoading.compose(bindToLifecycle())
                .subscribe { swipeRefreshLayout.isRefreshing = it.second && it.first == 1 }

        viewModel.errors.compose(bindToLifecycle())
                .subscribe { showSnackbar(it.localizedMessage) }

        // startWith(Unit) triggers the first refresh as soon as the view is created, without
        // waiting for a swipe.
        swipeRefreshLayout.refreshes()
                .startWith(Unit)
                .compose(bindToLifecycle())
                .subscribe { viewModel.refresh() }

        // Each bottom-reached event asks for another page. Whether a request is actually made is
        // left to the pagination logic behind loadMore.
        recyclerView.reachedBottom
                .compose(bindToLifecycle())
                .subscribe { viewModel.loadMore() }
    }

    override fun onNotificationClick(notification: Notification) {
        viewModel.markAsRead(notification)
    }
}
