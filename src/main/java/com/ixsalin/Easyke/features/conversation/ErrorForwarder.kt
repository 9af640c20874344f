/*
 * Passes every error it receives to the error relay of the view model held by its
 * RevokeMessageFunction.
 */
package com.ixsalin.Easyke.features.conversation

import io.reactivex.functions.Consumer

class ErrorForwarder(

    private val parent: RevokeMessageFunction

) : Consumer<Throwable> {

    override fun accept(e: Throwable) {

        parent.viewModel.errorRelay.accept(e)

    }

}
