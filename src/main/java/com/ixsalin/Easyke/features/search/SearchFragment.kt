/*
 * Shows search results in a list and opens whatever the user picks. When the view is created, it
 * wires the SearchViewModel's result stream into the adapter and its emptiness stream into the
 * primer layout. It then picks search strategies from the optional session argument and applies
 * the initial query. Without a session it searches teams and sessions; with one it searches
 * messages inside that session. Clicks on users, teams and messages open a conversation, while a
 * session result pushes a new SearchFragment scoped to that session and carrying the current
 * query.
 */
package com.ixsalin.Easyke.features.search

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.netease.nimlib.sdk.lucene.LuceneService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.UserServiceObserve
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseFragment
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.core.util.appComponent
import com.ixsalin.Easyke.core.util.makeInvisible
import com.ixsalin.Easyke.core.util.show
import com.ixsalin.Easyke.features.conversation.ConversationActivity
import com.ixsalin.Easyke.ui.adapter.SearchResultAdapter
import com.ixsalin.Easyke.ui.data.SearchResult
import com.ixsalin.Easyke.ui.data.SearchStrategy
import com.ixsalin.Easyke.ui.data.Session
import com.ixsalin.Easyke.ui.decoration.SectionBackgroundDecoration
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import kotlinx.android.synthetic.main.fragment_search.*
import javax.inject.Inject

class SearchFragment : BaseFragment(), SearchResultAdapter.SearchResultDelegate {

    @Inject lateinit var userService: UserService

    @Inject lateinit var userServiceObserver: UserServiceObserve

    @Inject lateinit var luceneService: LuceneService

    @Inject lateinit var teamService: TeamService

    @Inject lateinit var userManager: SessionManager

    /**
     * Scoped to this fragment instance, so each stacked SearchFragment keeps its own query and
     * results, and the activity reads and writes them through this property.
     */
    val viewModel by lazy { ViewModelProviders.of(this, viewModelFactory)[SearchViewModel::class.java] }

    /**
     * Falls back to an empty string when the arguments or the key are absent: newInstance() with a
     * null initialQuery stores null, which reads back as "".
     */
    val initialQuery by lazy { arguments?.getString(ARG_INITIAL_QUERY) ?: "" }

    override fun onAttach(context: Context) {
        // Fills the injected services before the view is built, since onViewCreated passes them to
        // the adapter and the search strategies.
        context.appComponent.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        val adapter = SearchResultAdapter(userService, teamService, userServiceObserver, this)

        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.addItemDecoration(SectionBackgroundDecoration(requireActivity()))
        recyclerView.adapter = adapter

        // These subscriptions are tied to this fragment's lifecycle through bindToLifecycle.
        viewModel.searchResults
                .bindToLifecycle(this)
                .subscribe(adapter::setSearchResults)

        viewModel.isEmpty
                .bindToLifecycle(this)
                .subscribe { isEmpty ->
                    if (isEmpty) {
                        searchPrimerLayout.show()
                    } else {
                        searchPrimerLayout.makeInvisible()
                    }
                }

        val session = arguments?.getParcelable<Session>(ARG_SESSION)
        if (session == null) {
            // Team search is tied to the current account, which must be non-null here or the !!
            // throws.
            viewModel.setSearchContexts(listOf(
                    SearchStrategy.TeamSearch(account = userManager.account!!, teamService = teamService),
                    SearchStrategy.SessionSearch(luceneService = luceneService)
            ))
        } else {
            viewModel.setSearchContexts(listOf(
                    SearchStrategy.MessageSearch(sessionId = session.id, sessionType = session.type, luceneService = luceneService)
            ))
        }

        // Applies the initial query, if available
        viewModel.setSearchText(initialQuery)
    }

    override fun onItemClick(searchResult: SearchResult) {

        when (searchResult) {

            is SearchResult.UserResult -> {
                // A user without an account id is ignored, so the click does nothing.
                val account = searchResult.targetUser.accId
                if (account != null) {
                    openConversation(Session(id  = account, type = SessionTypeEnum.P2P))
                }
            }

            is SearchResult.TeamResult -> {
                openConversation(Session(id = searchResult.team.id, type = SessionTypeEnum.Team))
            }

            is SearchResult.MessageResult -> {
                // If `searchResult` is a MessageSearch result, session is the session for the search
                // Opens the conversation session that contains the message at the specified query
                openConversation(Session(
                        id = searchResult.sessionId,
                        type = searchResult.sessionType,
                        anchorId = searchResult.message.uuid,
                        searchText = searchResult.searchText
                ))
            }

            is SearchResult.SessionResult -> {
                // Nothing happens if the fragment is no longer attached to a fragment manager.
                fragmentManager?.run {

                    // Adds a new SearchFragment for the search result
                    beginTransaction().run {

                        // The first pair animates the push, and the second, reversed pair is used
                        // when this entry is popped off the back stack.
                        setCustomAnimations(
                                R.anim.slide_in_from_right,
                                R.anim.slide_out_to_left,
                                R.anim.slide_in_from_left,
                                R.anim.slide_out_to_right)

                        // The new fragment is added over this one rather than replacing it, so
                        // popping reveals this fragment with its state intact.
                        add(
                                R.id.fragmentContainer,
                                newInstance(
                                        initialQuery = viewModel.getSearchText(),
                                        session = Session(
                                                id = searchResult.sessionId,
                                                type = searchResult.sessionType)))

                        // Recording the transaction lets SearchActivity's back handling pop it and
                        // its back stack listener refill the query field.
                        addToBackStack(null)

                        commit()
                    }
                }
            }
        }
    }

    /**
     * Skipped when the fragment is detached and has no activity.
     */
    private fun openConversation(session: Session) {
        activity?.let {
            ConversationActivity.start(it, session)
        }
    }

    companion object {

        private const val ARG_SESSION = "ARG_SESSION"

        private const val ARG_INITIAL_QUERY = "ARG_INITIAL_QUERY"

        /**
         * Both arguments are optional; with neither, the fragment acts as the root search with an
         * empty query.
         */
        fun newInstance(initialQuery: String? = null, session: Session? = null) =
                SearchFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_INITIAL_QUERY, initialQuery)
                        putParcelable(ARG_SESSION, session)
                    }
                }
    }
}
