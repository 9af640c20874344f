/*
 * Lets a pair through only when its Boolean half is true; the Unit half is ignored.
 */
package com.ixsalin.Easyke.features.conversation

import io.reactivex.functions.Predicate

object FlagPredicate : Predicate<Pair<Unit, Boolean>> {

    override fun test(it: Pair<Unit, Boolean>): Boolean {

        return it.second

    }

}
