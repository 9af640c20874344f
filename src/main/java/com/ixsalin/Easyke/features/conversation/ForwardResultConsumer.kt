/*
 * Records whether more later messages may exist: a page of exactly 20 sets hasMoreForward true,
 * while 7 sets it false.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.model.IMMessage
import io.reactivex.functions.Consumer

class ForwardResultConsumer(

    private val fetcher: ForwardFetcher

) : Consumer<List<IMMessage>> {

    override fun accept(list: List<IMMessage>) {

        fetcher.viewModel.hasMoreForward.accept(list.size == 20)

    }

}
