package com.ixsalin.Easyke.features.conversation

import io.reactivex.functions.Predicate

object FlagPredicateAlt : Predicate<Pair<Unit, Boolean>> {

    override fun test(it: Pair<Unit, Boolean>): Boolean {

        // Same rule as FlagPredicate: true only when the Boolean is true.
        return it.second

    }

}
