package com.ixsalin.Easyke.features.client

import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Retrofit

@Singleton
class ClientApiService @Inject constructor(retrofit: Retrofit) : ClientApi  {

    /**
     * The Retrofit proxy is created on the first request, not at injection.
     */
    private val lazyImpl  = lazy { retrofit.create(ClientApi::class.java) }

    private val impl by lazyImpl

    override fun getClients() = impl.getClients()

}
