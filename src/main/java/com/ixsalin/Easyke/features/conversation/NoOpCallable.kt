/*
 * Does nothing and returns Unit, giving Completable.toSingle a value to emit on completion.
 */
package com.ixsalin.Easyke.features.conversation

import java.util.concurrent.Callable

object NoOpCallable : Callable<Unit> {

    @Throws(Exception::class)
    override fun call() {

        // nop

    }

}
