/*
 * Sets the view model's loading status to forward loading when a subscription starts, reaching the
 * view model through the fetcher it is given.
 */
package com.ixsalin.Easyke.features.conversation

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ForwardLoadingConsumer(

    private val fetcher: ForwardFetcher

) : Consumer<Disposable> {

    override fun accept(disposable: Disposable) {

        fetcher.viewModel.loadingStatus.accept(ConversationViewModel.LoadingStatus.FORWARD_LOADING)

    }

}
