/*
 * Shows a paged, pull-to-refresh list of notifications: the current user's, or one user's when a
 * user id argument is set. The view model supplies list elements, per-page loading state, errors
 * and a toolbar title as streams, each bound to the fragment lifecycle. The fragment sends back
 * the user id, reloads, next-page requests and read marks. Tapping a notification marks it read
 * and opens its web URL if it has one.
 */
package com.ixsalin.Easyke.features.usernotifications

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseFragment
import com.ixsalin.Easyke.core.util.reachedBottom
import com.ixsalin.Easyke.features.web.WebViewActivity
import com.ixsalin.Easyke.models.Notification
import com.ixsalin.Easyke.ui.adapter.BaseNotificationAdapter
import com.ixsalin.Easyke.ui.adapter.NotificationListAdapter
import com.ixsalin.Easyke.ui.decoration.DividerDecoration
import com.trello.rxlifecycle2.kotlin.bindToLifecycle

class UserNotificationsFragment : BaseFragment(), BaseNotificationAdapter.NotificationClickListener {

    /**
     * The view model is created on first use in onViewCreated, and ViewModelProviders keeps it
     * across configuration changes. NONE skips the locking that lazy would otherwise do.
     */
    private val viewModel: UserNotificationsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this, viewModelFactory).get(UserNotificationsViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_notifications, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(requireActivity(), R.color.accent))

        // arguments is null when newInstance got no id, which gives a null userId here.
        // newInstance never creates a bundle without the key.
        val userId = arguments?.getLong(ARG_USER_ID)
        // readIndicatorEnabled is true only when no user id was given.
        val adapter = NotificationListAdapter(this, readIndicatorEnabled = userId == null)
        view.findViewById<RecyclerView>(R.id.recyclerView).let { recyclerView ->
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.addItemDecoration(DividerDecoration(requireContext()))
            recyclerView.adapter = adapter

            viewModel.getElements()
                    .bindToLifecycle(this)
                    .subscribe(adapter::submitList)

            // Each emission pairs a page number with that page's loading flag.
            viewModel.getIsLoading()
                    .bindToLifecycle(this)
                    .subscribe { (page, isLoading) ->
                        // The refresh spinner is shown only while the first page loads
                        swipeRefreshLayout.isRefreshing = isLoading && page == 1
                    }

            // Errors surface as a snackbar showing the error's localized message.
            viewModel.errors
                    .bindToLifecycle(this)
                    .subscribe { error -> showSnackbar(error.localizedMessage) }

            view.findViewById<Toolbar>(R.id.toolbar).let { toolbar ->
                viewModel.getTitle()
                        .bindToLifecycle(this)
                        .subscribe { title ->
                            toolbar.title = title
                        }
            }

            // setUserId runs before the refresh subscription below, so the first reload already
            // targets this user.
            if (userId != null) {
                viewModel.setUserId(userId)
            }
            // startWith(Unit) loads the first page as soon as the view is set up, and each later
            // swipe reloads as well.
            swipeRefreshLayout.refreshes()
                    .startWith(Unit)
                    .bindToLifecycle(this)
                    .subscribe {
                        viewModel.reload()
                    }

            // Scrolling to the end of the list requests the next page.
            recyclerView.reachedBottom
                    .bindToLifecycle(this)
                    .subscribe {
                        viewModel.loadNextPage()
                    }
        }
    }

    override fun onNotificationClick(notification: Notification) {
        // The read mark is sent whether or not the notification has a URL to open.
        viewModel.markAsRead(notification)
        notification.webUrl?.let { url ->
            activity?.let { activity ->
                WebViewActivity.start(activity, url, true)
            }
        }
    }

    companion object {
        private const val ARG_USER_ID = "ARG_USER_ID"

        fun newInstance(userId: Long? = null): UserNotificationsFragment {
            return UserNotificationsFragment().apply {
                // Without an id the fragment gets no arguments bundle at all, which onViewCreated
                // reads as the current user's list.
                arguments = userId?.let { id -> Bundle().apply { putLong(ARG_USER_ID, id) } }
            }
        }
    }
}
