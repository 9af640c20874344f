/*
 * Hosts a stack of search fragments under a toolbar, with the root SearchFragment added once on
 * first creation. Every change in the query field is forwarded to whichever fragment is on top, if
 * that fragment is a SearchFragment. Tapping a session result pushes another fragment, and back or
 * the toolbar up button pops one level. The activity finishes only when the root is the sole
 * entry. On return to the root, the field is refilled from the root's view model so the shown text
 * matches its query.
 */
package com.ixsalin.Easyke.features.search

import android.os.Bundle
import android.view.MenuItem
import com.jakewharton.rxbinding2.widget.textChanges
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseActivity
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Update EditText search query when returned from search results screen
        supportFragmentManager.addOnBackStackChangedListener {
            // A count of 1 means only the root fragment is left, because the root was itself added
            // to the back stack.
            if (supportFragmentManager.backStackEntryCount == 1) {
                val query = findSearchFragment()?.viewModel?.getSearchText()
                if (query != null) {
                    queryEditText.setText(query)
                }
            }
        }

        // Add the search fragment to the back stack
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragmentContainer, SearchFragment())
                    .addToBackStack(null)
                    .commit()
        }

        // Forward search query from editText
        queryEditText.textChanges()
                .map { it.toString() }
                .bindToLifecycle(this)
                .subscribe { query ->
                    findSearchFragment()?.run { viewModel.setSearchText(query) }
                }
    }

    private fun findSearchFragment(): SearchFragment? {
        return supportFragmentManager.fragments.lastOrNull() as? SearchFragment
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            if (item.itemId == android.R.id.home) {
                onBackPressed()
                true
            } else {
                super.onOptionsItemSelected(item)
            }

    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.backStackEntryCount > 1) {
            fragmentManager.popBackStack()
        } else {
            finish()
        }
    }

}
