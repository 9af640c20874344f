/*
 * Injectable singleton that forwards ClientApi calls to a Retrofit proxy, created on first use and
 * then reused.
 */
package com.ixsalin.Easyke.features.client

import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Retrofit

@Singleton
class ClientApiService @Inject constructor(retrofit: Retrofit) : ClientApi  {

    private val impl by lazy { retrofit.create(ClientApi::class.java) }

    override fun getClients() = impl.getClients()

}
