/*
 * Shows a paged list of ratings with their average, their total count and a per-star distribution,
 * and wires each view to a stream from AdminRatingsViewModel. onCreate first subscribes the views
 * to the view model's outputs and then feeds user actions back in: a pull-to-refresh, plus one
 * synthetic refresh at start, calls refresh, and reaching the bottom of the list calls loadMore.
 * Each subscription goes through bindToLifecycle, so the ones made here are disposed at onDestroy.
 */
package com.ixsalin.Easyke.features.adminratings

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import com.jakewharton.rxbinding2.support.v4.widget.refreshes
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseActivity
import com.ixsalin.Easyke.core.util.reachedBottom
import com.ixsalin.Easyke.ui.adapter.AdminRatingAdapter
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import kotlinx.android.synthetic.main.activity_admin_ratings.*

class AdminRatingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_admin_ratings)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val adapter: AdminRatingAdapter = AdminRatingAdapter().apply {
            recyclerView.setHasFixedSize(true)
            recyclerView.layoutManager = LinearLayoutManager(this@AdminRatingsActivity)
            recyclerView.adapter = this
        }

        swipeRefreshLayout.setColorSchemeColors(
            ContextCompat.getColor(this, R.color.accent)
        )

        viewModel.ratings().bindToLifecycle(this)
            .subscribe { adapter.submitList(it) }

        // The refresh indicator is shown only while the first page is loading
        viewModel.loadingState().bindToLifecycle(this)
            .subscribe { (page, isLoading) -> swipeRefreshLayout.isRefreshing = isLoading && page == 1 }

        viewModel.errors.bindToLifecycle(this)
            .subscribe { showSnackbar(it.localizedMessage) }

        // "%.1f" rounds to one decimal using the default locale, so an average of 3.456 is shown
        // as 3.5.
        viewModel.averageRating().map { "%.1f".format(it) }
            .bindToLifecycle(this)
            .subscribe(averageRatingTextView::setText)

        viewModel.numberOfRatings().map {
            getString(R.string.admin_ratings_count, it)
        }.bindToLifecycle(this)
            .subscribe(numberOfRatingsTextView::setText)

        viewModel.ratingCounts().bindToLifecycle(this)
            .subscribe(::updateRatingCounts)

        // startWith(Unit) emits once on subscription, so the first page is requested when the
        // activity is created, without the user pulling to refresh.
        swipeRefreshLayout.refreshes()
            .startWith(Unit)
            .bindToLifecycle(this)
            .subscribe { viewModel.refresh() }

        recyclerView.reachedBottom
            .bindToLifecycle(this)
            .subscribe { viewModel.loadMore() }
    }

    private fun updateRatingCounts(counts: List<Int>) {
         val progressBars = listOf(ratingProgressBar1, ratingProgressBar2,
                                   ratingProgressBar3, ratingProgressBar4,
                                   ratingProgressBar5)
        // Each bar gets its count's share of the total as a whole percent, truncated: counts 1, 1,
        // 2, 0, 0 give a total of 4 and progress 25, 25, 50, 0, 0. When every count is zero, each
        // division is 0/0, which is NaN and converts to 0. zip pairs only as many entries as the
        // shorter list holds, and the first count goes to ratingProgressBar1.
        val total = counts.sum().toFloat()
        counts.zip(progressBars)
            .forEach { (count, bar) -> bar.progress = (count / total * 100).toInt() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }

    private val viewModel: AdminRatingsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(AdminRatingsViewModel::class.java)
    }
}
