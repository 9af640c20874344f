package com.ixsalin.Easyke.features.adminnotifications

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.Retrofit

@Singleton
class RetrofitAdminNotificationApi @Inject constructor(retrofit: Retrofit) : AdminNotificationApi {

    /**
     * The Retrofit proxy is created on the first call, not when this singleton is injected.
     */
    private val impl by lazy { retrofit.create(AdminNotificationApi::class.java) }


    override fun fetchPage(page: Int) = impl.fetchPage(page)

    override fun updateNotification(id: Long, request: AdminNotificationApi.UpdateRequest)
            = impl.updateNotification(id, request)

}
