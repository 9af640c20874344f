/*
 * Fetches up to 20 messages after a given anchor message and reports progress to the view model:
 * subscribing sets forward loading, and each result page updates hasMoreForward through
 * ForwardResultConsumer.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.ixsalin.Easyke.core.util.fetchMessagesAfter
import io.reactivex.functions.Function
import io.reactivex.Observable

class ForwardFetcher(

    val viewModel: ConversationViewModel,
    private val msgService: MsgService

) : Function<IMMessage, Observable<List<IMMessage>>> {

    override fun apply(message: IMMessage): Observable<List<IMMessage>> {

        // A failed fetch completes empty instead of erroring, so a stream that flattens this one
        // is not terminated.
        return msgService.fetchMessagesAfter(message, 20)
                .toObservable()
                .doOnNext(ForwardResultConsumer(this))
                .doOnSubscribe(ForwardLoadingConsumer(this))
                .onErrorResumeNext(Observable.empty())

    }

}
