/*
 * Defines the operations for listing, reading, posting, editing and deleting parent updates and
 * for uploading images, with a network-backed implementation behind that contract. Each method of
 * Network checks connectivity when it is called, not when the stream is subscribed. If the device
 * is offline, it returns an error stream carrying Failure.NetworkConnection without touching the
 * service. Otherwise it returns the service's stream, subscribed on the IO scheduler so the
 * request runs off the caller's thread. The only state is the injected checker and service.
 */
package com.ixsalin.Easyke.features.parentupdates

import com.ixsalin.Easyke.core.platform.NetworkChecker
import com.ixsalin.Easyke.models.PaginationResponse
import com.ixsalin.Easyke.models.ParentUpdate
import com.ixsalin.Easyke.models.exception.Failure
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject
import okhttp3.MultipartBody
import okhttp3.RequestBody

interface ParentUpdateRepository {

    fun query(page: Int, parentId: Long?): Observable<PaginationResponse<ParentUpdate>>

    fun update(id: Long, request: ParentUpdateApi.UpdateRequest): Observable<ParentUpdate>

    fun delete(parentId: Long, updateId: Long): Completable

    fun getContent(parentUpdate: ParentUpdate): Observable<ParentUpdate.Content>

    fun upload(file: File): Observable<ParentUpdate.Image>

    fun post(parentId: Long, request: ParentUpdateApi.PostRequest): Observable<ParentUpdate>

    fun edit(parentUpdate: ParentUpdate, request: ParentUpdateApi.PostRequest): Observable<ParentUpdate>

    class Network @Inject constructor(
            private val networkHandler: NetworkChecker,
            private val service: RetrofitParentUpdateApi
    ) : ParentUpdateRepository {

        // A null parentId selects the endpoint for updates across all parents. Any other value
        // queries that parent's updates, so query(2, 5) calls queryParentUpdates(5, 2), with the
        // arguments reordered.
        override fun query(page: Int, parentId: Long?): Observable<PaginationResponse<ParentUpdate>> {
            return when (networkHandler.isNetworkAvailable()) {
                true -> if (parentId == null) {
                    service.queryUpdates(page).subscribeOn(Schedulers.io())
                } else {
                    service.queryParentUpdates(parentId, page).subscribeOn(Schedulers.io())
                }

                false -> Observable.error(Failure.NetworkConnection())
            }
        }

        // Callers need the concrete Network type to reach this method, because the interface does
        // not declare it.
        fun queryAfter(timestamp: Long): Observable<List<ParentUpdate>> {
            return when (networkHandler.isNetworkAvailable()) {
                true -> service.queryUpdatesAfter(timestamp).subscribeOn(Schedulers.io())

                false -> Observable.error(Failure.NetworkConnection())
            }
        }

        // Sends the request to the last-read endpoint for the given id and emits the update the
        // service returns.
        override fun update(id: Long, request: ParentUpdateApi.UpdateRequest): Observable<ParentUpdate> {
            return when (networkHandler.isNetworkAvailable()) {
                true -> service.updateLastRead(id, request).subscribeOn(Schedulers.io())

                false -> Observable.error(Failure.NetworkConnection())
            }
        }

        // The offline branch uses Completable.error so that both branches match the Completable
        // return type.
        override fun delete(parentId: Long, updateId: Long): Completable {
            return when (networkHandler.isNetworkAvailable()) {
                true -> service.deleteUpdate(parentId, updateId).subscribeOn(Schedulers.io())

                false -> Completable.error(Failure.NetworkConnection())
            }
        }

        // Offline, the file is never opened. Online, it is read only when the service sends the
        // request.
        override fun upload(file: File): Observable<ParentUpdate.Image> {
            return when (networkHandler.isNetworkAvailable()) {
                true -> {
                    // A null media type leaves the part without a content type of its own.
                    val body = RequestBody.create(null, file)
                    // The server receives the bytes under the form field "file", with the local
                    // file name as the filename.
                    val multipart = MultipartBody.Part.createFormData("file", file.name, body)
                    service.uploadImage(multipart).subscribeOn(Schedulers.io())
                }

                false -> Observable.error(Failure.NetworkConnection())
            }
        }

        // Only the parentId and id of the given update are sent; its other fields are ignored.
        override fun getContent(parentUpdate: ParentUpdate): Observable<ParentUpdate.Content> {
            return when (networkHandler.isNetworkAvailable()) {
                true -> service.getContent(parentUpdate.parentId, parentUpdate.id).subscribeOn(Schedulers.io())

                false -> Observable.error(Failure.NetworkConnection())
            }
        }

        override fun post(parentId: Long, request: ParentUpdateApi.PostRequest): Observable<ParentUpdate> {
            return when (networkHandler.isNetworkAvailable()) {
                true -> service.createParentUpdate(parentId, request).subscribeOn(Schedulers.io())

                false -> Observable.error(Failure.NetworkConnection())
            }
        }

        // The target is addressed by the existing update's parentId and id, and the new content
        // comes entirely from request.
        override fun edit(parentUpdate: ParentUpdate, request: ParentUpdateApi.PostRequest): Observable<ParentUpdate> {
            return when (networkHandler.isNetworkAvailable()) {
                true -> service.editParentUpdate(parentUpdate.parentId, parentUpdate.id, request).subscribeOn(Schedulers.io())

                false -> Observable.error(Failure.NetworkConnection())
            }
        }
    }
}
