package com.ixsalin.Easyke.features.conversation

import io.reactivex.b.b_2
import io.reactivex.functions.Consumer

class ForwardLoadingConsumer(

    private val fetcher: ForwardFetcher

) : Consumer<b_2> {

    override fun accept(disposable: b_2) {

        // The argument is unused; only the status changes, to FORWARD_LOADING.
        fetcher.viewModel.loadingStatus.accept(ConversationViewModel.LoadingStatus.FORWARD_LOADING)

    }

}
