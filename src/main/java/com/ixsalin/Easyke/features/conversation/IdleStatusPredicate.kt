package com.ixsalin.Easyke.features.conversation

import io.reactivex.functions.Predicate

object IdleStatusPredicate : Predicate<Pair<Pair<Unit, Boolean>, ConversationViewModel.LoadingStatus>> {

    override fun test(it: Pair<Pair<Unit, Boolean>, ConversationViewModel.LoadingStatus>): Boolean {

        // Same check as NotLoadingPredicate: true only when nothing is loading.
        return !it.second.isLoading

    }

}
