/*
 * Revokes a message through the SDK and emits that same message once the revoke completes. On
 * failure the error goes to the view model's error relay and the stream ends empty instead.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.IMMessage
// The SDK member MsgService.revokeMessage would hide the Completable extension under its own name
import com.ixsalin.Easyke.core.util.revokeMessage as revokeMessageCompletable
import io.reactivex.functions.Function
import io.reactivex.Observable

class RevokeMessageFunction(

    val viewModel: ConversationViewModel,
    val msgService: MsgService

) : Function<IMMessage, Observable<IMMessage>> {

    override fun apply(message: IMMessage): Observable<IMMessage> {

        // toSingle(NoOpCallable) turns completion into one Unit item, which ConstantMessageMapper
        // then maps back to the revoked message.
        return msgService.revokeMessageCompletable(message)
                .toSingle(NoOpCallable)
                .toObservable()
                .doOnError(ErrorForwarder(this))
                .onErrorResumeNext(Observable.empty())
                .map(ConstantMessageMapper(message))

    }

}
