/*
 * Passes only when the loading status reports isLoading as false; the trigger and flag parts are
 * ignored.
 */
package com.ixsalin.Easyke.features.conversation

import io.reactivex.functions.Predicate

object NotLoadingPredicate : Predicate<Pair<Pair<Unit, Boolean>, ConversationViewModel.LoadingStatus>> {

    override fun test(it: Pair<Pair<Unit, Boolean>, ConversationViewModel.LoadingStatus>): Boolean {
        return !it.second.isLoading
    }

}
