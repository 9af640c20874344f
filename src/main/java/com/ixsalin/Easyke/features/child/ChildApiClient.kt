/*
 * Singleton ChildApi that forwards getChild to a Retrofit-generated implementation, which is
 * created lazily on the first call rather than at injection.
 */
package com.ixsalin.Easyke.features.child

import com.ixsalin.Easyke.models.User
import io.reactivex.Observable
import retrofit2.Retrofit
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ChildApiClient @Inject constructor(retrofit: Retrofit) : ChildApi {
    private val impl by lazy { retrofit.create(ChildApi::class.java) }
    override fun getChild(): Observable<User> = impl.getChild()
}
