/*
 * Shows the session groups screen, with lists and status driven by SessionGroupsViewModel. Once
 * the view exists, the sections, failure and loading streams are bound to the adapter, error
 * layout and progress bar, each only for as long as the fragment's lifecycle allows. Scrolling to
 * the bottom asks the view model for the next page. Scrolling also toggles a button that returns
 * to the top. Item clicks open a conversation or a web page and mark parent updates and
 * notifications as read. Each resume syncs users again and restarts paging.
 */
package com.ixsalin.Easyke.features.sessiongroups

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseFragment
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.core.platform.UserSyncController
import com.ixsalin.Easyke.core.util.appComponent
import com.ixsalin.Easyke.core.util.makeGone
import com.ixsalin.Easyke.core.util.reachedBottom
import com.ixsalin.Easyke.core.util.show
import com.ixsalin.Easyke.features.conversation.ConversationActivity
import com.ixsalin.Easyke.features.search.SearchActivity
import com.ixsalin.Easyke.features.web.WebViewActivity
import com.ixsalin.Easyke.models.Notification
import com.ixsalin.Easyke.models.ParentUpdate
import com.ixsalin.Easyke.ui.adapter.SessionGroupsAdapter
import com.ixsalin.Easyke.ui.data.SessionEntry
import com.ixsalin.Easyke.ui.decoration.SectionBackgroundDecoration
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_session_groups.*

class SessionGroupsFragment : BaseFragment(), SessionGroupsAdapter.SessionGroupsDelegate {
  @Inject lateinit var userManager: SessionManager
  @Inject lateinit var targetUserManager: UserSyncController

  // Built on first use with viewModelFactory, so it must not be touched before injection in
  // onAttach. NONE skips locking, so it is read only from the main thread.
  private val viewModel: SessionGroupsViewModel by lazy(LazyThreadSafetyMode.NONE) {
    ViewModelProviders.of(this, viewModelFactory).get(SessionGroupsViewModel::class.java)
  }

  override fun onAttach(context: Context) {
    // Injection runs before super.onAttach so the injected fields are ready for every later
    // lifecycle callback.
    context.appComponent.inject(this)
    super.onAttach(context)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.fragment_session_groups, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setupToolbar()

    // A new adapter is made for each created view, so the subscriptions below feed only this
    // view's list.
    val adapter = SessionGroupsAdapter(requireContext(), userManager, this)

    recyclerView.setHasFixedSize(true)
    recyclerView.layoutManager = LinearLayoutManager(requireContext())
    recyclerView.addItemDecoration(SectionBackgroundDecoration(requireContext()))
    recyclerView.adapter = adapter

    // Every stream here is bound to the fragment's lifecycle so that it stops updating views that
    // are gone.
    viewModel.getSections()
        .bindToLifecycle(this)
        .subscribe(adapter::setSections)

    viewModel.getIsFailure()
        .bindToLifecycle(this)
        .subscribe {
          if (it) {
            errorLayout.show()
          } else {
            errorLayout.makeGone()
          }
        }

    viewModel.getIsLoading()
        .bindToLifecycle(this)
        .subscribe {
          if (it) {
            progressBar.show()
          } else {
            progressBar.makeGone()
          }
        }

    retryButton.setOnClickListener {
      // Retry resyncs users rather than calling the view model; the error layout hides only when
      // getIsFailure later emits false.
      targetUserManager.refresh()
    }

    recyclerView
        .reachedBottom
        .bindToLifecycle(this)
        .subscribe {
          // Fires on every bottom reach; the view model decides whether another page is actually
          // fetched.
          viewModel.loadNextPage()
        }

    // The "up" button is hidden while any session entry is visible on screen
    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // With no sections loaded yet, the button keeps whatever visibility it had.
        if (adapter.getSections().isEmpty()) return

        for (i in 0 until recyclerView.childCount) {
          // Only children currently laid out are checked, so the result reflects what is on screen
          // right now.
          val position = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i))
          if (adapter.getItemAt(position) is SessionEntry) {
            dashboardUpButton.makeGone()
            return
          }
        }
        dashboardUpButton.show()
      }
    })

    dashboardUpButton.setOnClickListener {
      recyclerView.smoothScrollToPosition(0)
    }
  }

  override fun onResume() {
    super.onResume()
    // On every resume, including return from a conversation or search, the students are synced
    // again and paging restarts at the first page.
    targetUserManager.refresh()
    viewModel.reloadFromFirstPage()
  }

  private fun setupToolbar() {
    toolbar.inflateMenu(R.menu.menu_session_groups)
    toolbar.setOnMenuItemClickListener {
      when (it.itemId) {
        // Returning true marks the menu click as handled; any other item is left to other
        // handlers.
        R.id.search -> {
          openSearch()
          true
        }
        else -> false
      }
    }
  }

  private fun openSearch() {
    startActivity(Intent(requireContext(), SearchActivity::class.java))
  }


  override fun onItemClick(sessionEntry: SessionEntry) {
    openConversation(sessionEntry)
  }

  private fun openConversation(sessionEntry: SessionEntry) {
    val session = sessionEntry.session
    // Entries without a session do nothing on click.
    if (session != null) {
      ConversationActivity.start(requireActivity(), session)
    }
  }

  override fun onItemClick(parentUpdate: ParentUpdate) {
    // The page opens only if the fragment is still attached, but the update is marked read either
    // way.
    activity?.let { WebViewActivity.start(it, parentUpdate.webUrl, true) }

    viewModel.markParentUpdateAsRead(parentUpdate)
  }

  override fun onNotificationClick(notification: Notification) {
    // A notification with no URL opens nothing yet is still marked read.
    notification.webUrl?.let {
      activity?.run { WebViewActivity.start(this, it, true) }
    }

    viewModel.markNotificationAsRead(notification)
  }

  override fun onItemLongClick(parentUpdate: ParentUpdate): Boolean {
    // Returning false leaves the long click unconsumed.
    return false
  }
}
