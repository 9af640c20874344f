/*
 * Records whether more earlier messages may exist: a page of exactly 20 sets hasMoreBackward true,
 * while 7 sets it false.
 */
package com.ixsalin.Easyke.features.conversation

import com.netease.nimlib.sdk.msg.model.IMMessage
import io.reactivex.functions.Consumer

class BackwardResultConsumer(

    private val fetcher: BackwardMessagesFetcher

) : Consumer<List<IMMessage>> {

    override fun accept(list: List<IMMessage>) {

        fetcher.viewModel.hasMoreBackward.accept(list.size == 20)

    }

}
