/*
 * Implements AdminNotificationApi by forwarding query and update to a Retrofit-generated proxy of
 * the same interface. The proxy is created lazily on first use and shared by this singleton.
 */
package com.ixsalin.Easyke.features.adminnotifications

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.Retrofit

@Singleton
class RetrofitAdminNotificationApi @Inject constructor(retrofit: Retrofit) : AdminNotificationApi {

    private val impl by lazy { retrofit.create(AdminNotificationApi::class.java) }


    override fun query(page: Int) = impl.query(page)

    override fun update(id: Long, request: AdminNotificationApi.UpdateRequest)
            = impl.update(id, request)

}
