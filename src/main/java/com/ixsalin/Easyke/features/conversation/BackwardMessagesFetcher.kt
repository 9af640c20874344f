package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixsalin.Easyke.core.util.fetchMessagesBefore

import io.reactivex.Observable
import io.reactivex.functions.Function

class BackwardMessagesFetcher(
    val viewModel: ConversationViewModel,
    private val msgService: MsgService
) : Function<IMMessage, Observable<List<IMMessage>>> {
    /**
     * Requests a page of 20 messages before the given one. Both handlers get this fetcher, so they
     * can reach viewModel.
     */
    override fun apply(it: IMMessage): Observable<List<IMMessage>> =
        msgService.fetchMessagesBefore(it, 20)
            .toObservable()
            .doOnNext(BackwardResultConsumer(this))
            .doOnSubscribe(BackwardLoadingConsumer(this))
            .onErrorResumeNext(Observable.empty())
}
