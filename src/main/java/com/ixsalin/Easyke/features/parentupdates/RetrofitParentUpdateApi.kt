/*
 * Implements ParentUpdateApi by passing each call unchanged to a Retrofit-generated proxy of that
 * same interface, so the HTTP details come from the annotations on ParentUpdateApi. As a Singleton
 * it shares one proxy across its users.
 */
package com.ixsalin.Easyke.features.parentupdates

import com.ixsalin.Easyke.models.PaginationResponse
import com.ixsalin.Easyke.models.ParentUpdate
import io.reactivex.Completable
import io.reactivex.Observable
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.MultipartBody
import retrofit2.Retrofit

@Singleton
class RetrofitParentUpdateApi @Inject constructor(
  retrofit: Retrofit
) : ParentUpdateApi {

  /**
   * Kotlin's default lazy is synchronized, so the proxy is created once, on the first call, and
   * not at injection.
   */
  private val impl by lazy { retrofit.create(ParentUpdateApi::class.java) }

  override fun queryUpdates(page: Int): Observable<PaginationResponse<ParentUpdate>> = impl.queryUpdates(page)

  /**
   * Named arguments keep parentId and page from being swapped, since both are numbers.
   */
  override fun queryParentUpdates(parentId: Long, page: Int): Observable<PaginationResponse<ParentUpdate>> = impl.queryParentUpdates(parentId = parentId, page = page)

  override fun queryUpdatesAfter(timestamp: Long): Observable<List<ParentUpdate>> = impl.queryUpdatesAfter(timestamp)

  override fun updateLastRead(id: Long, request: ParentUpdateApi.UpdateRequest): Observable<ParentUpdate> = impl.updateLastRead(id, request)

  /**
   * A Completable carries no response body; callers learn only of success or an error.
   */
  override fun deleteUpdate(parentId: Long, updateId: Long): Completable = impl.deleteUpdate(parentId, updateId)

  override fun getContent(parentId: Long, updateId: Long): Observable<ParentUpdate.Content> = impl.getContent(parentId, updateId)

  override fun uploadImage(file: MultipartBody.Part): Observable<ParentUpdate.Image> = impl.uploadImage(file)

  override fun createParentUpdate(parentId: Long, request: ParentUpdateApi.PostRequest): Observable<ParentUpdate> = impl.createParentUpdate(parentId, request)

  override fun editParentUpdate(parentId: Long, updateId: Long, request: ParentUpdateApi.PostRequest): Observable<ParentUpdate> = impl.editParentUpdate(parentId, updateId, request)
}
