package com.ixsalin.Easyke.features.parentupdates

import android.content.Context
import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import com.seldario.toOptional
import com.google.gson.Gson
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.ixsalin.Easyke.R
import com.ixsalin.Easyke.core.platform.BaseViewModel
import com.ixsalin.Easyke.core.util.cacheDirectory
import com.ixsalin.Easyke.core.util.asObservable
import com.ixsalin.Easyke.models.Parent
import com.ixsalin.Easyke.models.ParentUpdate
import com.ixsalin.Easyke.ui.data.ParentUpdateSegment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import timber.log.Timber
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.util.UUID
import javax.inject.Inject

/**
 * Compose and edit screen state for one parent update. Inputs arrive through relays, and the
 * results come out through getSavedUpdate and getExitResult.
 */
class ParentUpdateComposeViewModel @Inject constructor(
        repository: ParentUpdateRepository,
        applicationContext: Context,
        realm: Realm,
        gson: Gson
) : BaseViewModel() {
    class Binding {
        val isSendEnabled = ObservableBoolean(false)
        val isLoading = ObservableBoolean(false)
        val title = ObservableField("")
        /**
         * Default category. isDraftEmpty compares against this same literal, so the two must
         * change together.
         */
        val category = ObservableField("生活辅导")
        val toolbarTitle = ObservableField("")
        val toolbarSubtitle = ObservableField<String>()
    }

    val binding = Binding()

    /**
     * A BehaviorRelay replays the last id and update to later withLatestFrom callers. Submit and
     * exit are dropped until emitParameters has been called.
     */
    private val parameterInput = BehaviorRelay.create<Pair<Long, ParentUpdate?>>()
    private val segments = BehaviorRelay.create<List<ParentUpdateSegment>>()
    // Hold the source file and a triple of positions (index of the text segment, selection start and selection end)
    private val imageInput = PublishRelay.create<Pair<File, Triple<Int, Int, Int>?>>()
    private val imageUploadInput = PublishRelay.create<ParentUpdateSegment.ImageSegment>()
    private val imageDeleteInput = PublishRelay.create<ParentUpdateSegment.ImageSegment>()
    private val exitInput = PublishRelay.create<Boolean>() // Boolean for if the user intended to save the update as a draft
    private val submitInput = PublishRelay.create<Unit>()

    private val savedUpdate : Observable<ParentUpdate>
    private val exitResult : Observable<Unit>

    init {
        // Observer that converts parameters emitted on parameterInput so that a folder to save the drafts in gets created
        val draftFolder = parameterInput.map {
            // One draft folder per id under the cache directory. It is created only when it is
            // missing.
            val draftFolder = File(applicationContext.cacheDirectory, "parent_update_drafts/${it.first}")
            if (!draftFolder.exists()) draftFolder.mkdirs()

            // Return the folder so the drafting logic can be added into this observable
            draftFolder
        }

        // Observer that sets the action menu title and subtitle after parameters are emitted on parameterInput
        parameterInput.map {
            if (it.second == null) applicationContext.getString(R.string.parent_update_compose_title)
            else applicationContext.getString(R.string.parent_update_edit_title)
        }.subscribe(binding.toolbarTitle::set).addTo(disposables)

        parameterInput.map {
            // Looks up the Parent whose "id" equals the emitted id. The nickname is wrapped in an
            // Optional because an Rx stream cannot carry null when no parent matches.
            val parent = realm.where(Parent::class.java).equalTo("id", it.first).findFirst()
            parent?.nickname.toOptional()
        }.subscribe { binding.toolbarSubtitle.set(it.unwrap()) }.addTo(disposables)

        // Observer that parses the text received from either the API when the user is editing
        // a parent update or from the cached folder if the user is re-editing a draft
        parameterInput.flatMap {
            // An existing update means editing, so the content comes from the repository.
            // Otherwise the saved draft.json is read, and if it is missing or unreadable the
            // segments fall back to a single empty text segment.
            if (it.second != null)
                repository.getContent(it.second!!)
                        .map { ParentUpdateSegment.parseContent(it) }
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(errorRelay)
                        .doOnNext { content ->
                            binding.title.set(it.second!!.title)
                            binding.category.set(it.second!!.category)
                        }
                        .doOnSubscribe { binding.isLoading.set(true) }
                        .doFinally { binding.isLoading.set(false) }
            else {
                val draftFile = File(applicationContext.cacheDirectory, "parent_update_drafts/${it.first}/draft.json")
                val draft = FileReader(draftFile).use { gson.fromJson(it, ParentUpdate.Draft::class.java) }

                binding.title.set(draft.title)
                binding.category.set(draft.category)

                Observable.just(ParentUpdateSegment.parseDraft(draft))
            }
        }.onErrorReturn { listOf(ParentUpdateSegment.TextSegment("")) }
                .subscribe(segments).addTo(disposables)


        // Observer that saves the image being inserted in the app cache in case the
        // user exits the compose screen and the image is no longer in cache
        val draftedImages = imageInput.withLatestFrom(draftFolder, BiFunction { image: Pair<File, Triple<Int, Int, Int>?>, draftFolder: File ->
            // Target file in the draft folder
            image to File(draftFolder, "${UUID.randomUUID()}-${System.currentTimeMillis()}")
        }).flatMap { image ->
            Observable.create<Pair<File, Triple<Int, Int, Int>?>> { emitter ->
                try {
                    // The copy overwrites any existing target. Its name combines a random UUID and
                    // the current time so copies do not collide. A failed copy is sent to
                    // errorRelay and the image is dropped.
                    val sourceFile = image.first.first.also { file -> file.copyTo(image.second, true) }
                    emitter.onNext(sourceFile to image.first.second)
                    emitter.onComplete()
                } catch (exception: Exception) {
                    // Copying image to draft failed, return with error
                    emitter.onError(exception)
                }
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(errorRelay)
                    .onErrorResumeNext(Observable.empty())
        }

        // Observer that adds the image and inserts them into the text segments list
        // if there is space for it depending on the text depending on if the user
        // selected position
        draftedImages.withLatestFrom(segments, BiFunction { image: Pair<File, Triple<Int, Int, Int>?>, initialSegments: List<ParentUpdateSegment> ->
            initialSegments.toMutableList().apply {
                val selectedPosition = image.second
                val imageSegment = ParentUpdateSegment.ImageSegment(image.first)
                // The upload starts as soon as the segment is built, before the new list reaches
                // segments.
                imageUploadInput.accept(imageSegment)

                // With no position, the image goes at the end followed by an empty text segment.
                // This keeps every image between two text segments, which deletion relies on.
                if (selectedPosition == null) {
                    // With no selected position, add the image segment followed by an
                    // empty text segment at the end of the segments list
                    add(imageSegment)
                    add(ParentUpdateSegment.TextSegment(""))
                } else {
                    // Not a selected position but an index of the text segment that
                    // contains the start and end positions of where the user selected
                    // the text segment, add image segment at the index

                    val textSegment = get(selectedPosition.first) as ParentUpdateSegment.TextSegment
                    val text = textSegment.text

                    // A blank text segment is left in place, and the image is appended at the end
                    // rather than at the selection.
                    if (text.isBlank()) {
                        // Selected text segment is blank, leave it where it is and add
                        // the image segment at the end of the list
                        add(imageSegment)
                        add(ParentUpdateSegment.TextSegment())
                    } else {
                        // Remove the selected text segment and replace it with the text
                        // before the selection, the image segment and the text after the selection
                        removeAt(selectedPosition.first)

                        // The replacement is always text, image, text. For text "abcdef" with
                        // selection (2, 4) it gives "ab", the image and "ef". The selected "cd" is
                        // not kept.
                        val newSegments = mutableListOf<ParentUpdateSegment>().apply {
                            // Segment above
                            if (selectedPosition.second <= 0) {
                                // Add empty text segment if selected text is at top of text
                                add(ParentUpdateSegment.TextSegment())
                            } else {
                                add(ParentUpdateSegment.TextSegment(text.substring(0, selectedPosition.second)))
                            }

                            // Image segment
                            add(imageSegment) // Add image

                            // Segment below
                            if (selectedPosition.third >= text.length) {
                                // Add empty text segment if selected text is at the end of text
                                add(ParentUpdateSegment.TextSegment())
                            } else {
                                add(ParentUpdateSegment.TextSegment(text.substring(selectedPosition.third, text.length)))
                            }
                        }

                        // Insert segments into selected position
                        addAll(selectedPosition.first, newSegments)
                    }
                }
            }
        }).subscribe(segments).addTo(disposables)

        // Observer that sets emits the image file parts to the upload API and
        // updates the upload status on the list of text segments
        val uploads = imageUploadInput.observeOn(AndroidSchedulers.mainThread()).flatMap {
            // file must be non-null here. materialize turns an upload error into a notification,
            // so one failed upload does not end the uploads stream. A result sets image, and an
            // error sets expanded.
            repository.upload(it.file!!).observeOn(AndroidSchedulers.mainThread()).materialize()
                    .filter { response -> !response.isOnComplete }
                    .map { response ->
                        if (response.value != null) it.image = response.value
                        else it.expanded = true
                        it
                    }
                    .doOnSubscribe { _ ->
                        it.ready = true
                        // ready stays true while the upload is subscribed, and isAnyImageUploading
                        // reads it.
                        it.expanded = false
                    }
                    .doFinally { it.ready = false }
                    .map { }
                    .startWith(Unit) // Emit once at start so the segments are re-emitted when the upload begins
        }

        // The segments are changed in place, so the same list is re-emitted to push the upload
        // status to observers.
        uploads.withLatestFrom(segments).map { it.second }.subscribe(segments).addTo(disposables)

        // Observer that deletes the image from cache when deletion is requested and
        // removes the image segment and combines the two text segments on the sides of it
        // then emits the new segments
        val deletes = imageDeleteInput.doOnNext {
            try {
                it.file?.delete()
            } catch (e: Exception) {
                Timber.e(e, "Error occurred when deleting image at ${it.file?.path}")
            }
        }

        deletes.withLatestFrom(segments).map {
            val currentSegments = it.second
            // The image must sit between two text segments. For ["a", image, "b"] the result is
            // the single text segment "a\nb".
            val index = currentSegments.indexOf(it.first)

            currentSegments.toMutableList().also { segments ->
                val segmentAbove = segments[index - 1] as ParentUpdateSegment.TextSegment
                val segmentBelow = segments[index + 1] as ParentUpdateSegment.TextSegment
                segmentAbove.text += "\n${segmentBelow.text}"

                segments.removeAt(index)
                // After the first removal the segment below has shifted into index.
                segments.removeAt(index) // Remove was executed twice as we are removing two segments
            }
        }.subscribe(segments).addTo(disposables)

        // Observable of all three fields that other observables will subscribe to, combine latest is used here
        // as there will always be items emitted on the observable
        val selectedCategory = binding.category.asObservable("")
        val titleObservable = binding.title.asObservable("")
        // combineLatest emits only after the category, the title and the segments have all
        // emitted.
        val bindingFields = Observables.combineLatest(selectedCategory, titleObservable, segments)

        // Observer that enables or disables the send button
        bindingFields.map {
            // Sending needs a non-blank category and title, at least one segment, and every image
            // uploaded, meaning image is non-null.
            val hasValues = it.first.isNotBlank() && it.second.isNotBlank() && it.third.isNotEmpty()

            val hasAllImages = it.third.filterIsInstance<ParentUpdateSegment.ImageSegment>().all {
                it.image != null
            }

            hasValues && hasAllImages // All images must have been uploaded successfully in order to enable the send button
        }.distinctUntilChanged().subscribe(binding.isSendEnabled::set).addTo(disposables)

        // Emit values of all three fields on submit
        val submittedFields = submitInput.withLatestFrom(bindingFields).map { it.second }

        // Observer that indicates that the update is going to be submitted (or edited) to the API
        savedUpdate = submittedFields.withLatestFrom(parameterInput).map {
            // Text segments are joined with no separator, and each image becomes "[图片]". For "Hi",
            // an image and "bye" the result is "Hi[图片]bye". Only images that have an uploaded id
            // are sent.
            val serializedText = it.first.third.joinToString(separator = "") {
                when (it) {
                    is ParentUpdateSegment.TextSegment -> it.text
                    else -> "[图片]"
                }
            }
            val imageIds = it.first.third.filterIsInstance<ParentUpdateSegment.ImageSegment>().mapNotNull { it.image?.id }
            // The parameters travel with the request so the next step can choose edit for an
            // existing update or post for a new one. A failed request goes to errorRelay and
            // savedUpdate emits nothing.
            it.second to ParentUpdateApi.PostRequest(it.first.first, it.first.second, serializedText, imageIds)
        }.flatMap {
            (if (it.first.second != null) repository.edit(it.first.second!!, it.second)
                    else repository.post(it.first.first, it.second))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(errorRelay)
                    .doOnSubscribe { binding.isLoading.set(true) }
                    .doFinally { binding.isLoading.set(false) }
                    .onErrorResumeNext(Observable.empty())
        }

        // Observer that indicates that the compose screen is exiting and is either cancelling or saving as draft
        exitResult = exitInput.withLatestFrom(draftFolder).withLatestFrom(bindingFields).observeOn(Schedulers.io()).map<Unit> { (input, segments) ->
            val saveDraft = input.first
            // File writes run on the io scheduler, and the result is switched back to the main
            // thread.
            val draftFolder = input.second
            val draftFile = File(draftFolder, "draft.json")

            if (saveDraft) {
                // Save update as draft
                // Save title, category and segments to file
                val serializedText = segments.third.joinToString(separator = "") {
                    when (it) {
                        is ParentUpdateSegment.TextSegment -> it.text
                        else -> "[图片]"
                    }
                }
                val imageSegments = segments.third.filterIsInstance<ParentUpdateSegment.ImageSegment>()
                // The draft keeps the same serialized text as submit, plus the image segments
                // themselves.
                val draft = ParentUpdate.Draft(segments.first, segments.second, serializedText, imageSegments)

                FileWriter(draftFile).use {
                    gson.toJson(draft, it)
                    it.flush()
                }
            } else {
                // Cancel draft
                if (draftFile.exists())
                    // Cancelling removes only draft.json.
                    draftFile.delete()
            }
        }.observeOn(AndroidSchedulers.mainThread()).doOnError(errorRelay).onErrorReturn { }
    }

    fun emitParameters(parentId: Long, parentUpdate: ParentUpdate?) {
        parameterInput.accept(parentId to parentUpdate)
    }

    /**
     * position holds the index of a text segment, the selection start and the selection end. null
     * appends the image at the end.
     */
    fun emitImage(image: File, position: Triple<Int, Int, Int>? = null) {
        imageInput.accept(image to position)
    }

    fun getSegments(): Observable<List<ParentUpdateSegment>> = segments

    /**
     * This requires segments to have emitted already.
     */
    fun isAnyImageUploading() = segments.value!!.filterIsInstance<ParentUpdateSegment.ImageSegment>().any { it.ready }

    fun requestImageUpload(segment: ParentUpdateSegment.ImageSegment) {
        imageUploadInput.accept(segment)
    }

    fun requestImageDelete(segment: ParentUpdateSegment.ImageSegment) {
        imageDeleteInput.accept(segment)
    }

    /**
     * A draft counts as empty when the category is still the default, the title is blank, and
     * there are no segments or every segment is a text segment whose text is blank.
     */
    fun isDraftEmpty() = binding.category.get() == "生活辅导" &&
            (binding.title.get().isNullOrBlank() && segments.value!!.run {
                isEmpty() || all { (it as? ParentUpdateSegment.TextSegment)?.text?.isBlank() == true }
            })

    fun isLoading() = binding.isLoading.get()

    fun submit() {
        submitInput.accept(Unit)
    }

    fun requestExit(saveAsDraft: Boolean) {
        exitInput.accept(saveAsDraft)
    }

    fun getExitResult() = exitResult

    fun getSavedUpdate() = savedUpdate
}
