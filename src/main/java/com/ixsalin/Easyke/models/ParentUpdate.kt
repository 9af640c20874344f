/*
 * Holds one update item shown to a parent and passes it between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must handle the fields in the same order,
 * because a Parcel is read back by position. Nullable fields go through an int presence flag
 * followed by the value. The nested Image uses the same pair of methods and is written inline
 * inside its parent's stream. Draft and Content are plain holders that are not parcelled.
 */
package com.ixsalin.Easyke.models

import android.os.Parcel
import android.os.Parcelable
import com.ixsalin.Easyke.ui.data.ParentUpdateSegment

class ParentUpdate(
                   val id: Long,
                   val parentId: Long,
                   val adminUserId: Long,
                   val category: String,
                   val title: String?,
                   val abstract: String?,
                   val image: Image?,
                   val webUrl: String,
                   val createdAt: Long,
                   val lastReadAt: Long?,
                   val lastModifiedAt: Long?
) : Parcelable {
    /**
     * Any non-null lastReadAt counts as read, including 0.
     */
    val isRead
        get() = lastReadAt != null


    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order here has to match the reads in createFromParcel exactly, because reading is
     * positional. If one side adds, drops or reorders a field, every later value shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(parentId)
        parcel.writeLong(adminUserId)
        parcel.writeString(category)
        parcel.writeString(title)
        parcel.writeString(abstract)
        // A 1 is followed by the image's own six fields, and a 0 stands alone. For example, with
        // no image and lastReadAt = 1500, the stream runs abstract, 0, webUrl, createdAt, 1, 1500,
        // 0.
        if(image != null) {
            parcel.writeInt(1)
            // The image is written inline with no class name, so the reader must call
            // Image.createFromParcel directly rather than a generic readParcelable.
            image.writeToParcel(parcel, 0)
        } else
            parcel.writeInt(0)
        parcel.writeString(webUrl)
        parcel.writeLong(createdAt)
        // writeLong cannot carry null, so this flag is what lets null come back as null rather
        // than 0.
        if(lastReadAt != null) {
            parcel.writeInt(1)
            parcel.writeLong(lastReadAt)
        } else
            parcel.writeInt(0)
        if(lastModifiedAt != null) {
            parcel.writeInt(1)
            parcel.writeLong(lastModifiedAt)
        } else
            parcel.writeInt(0)
    }

    class Image(val id: Long,
                val originalUrl: String,
                val largeUrl: String?,
                val thumbnailUrl: String?,
                val width: Int,
                val height: Int): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The order is id, originalUrl, largeUrl, thumbnailUrl, width, height, and
         * Image.createFromParcel reads the fields back in that same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            parcel.writeString(originalUrl)
            parcel.writeString(largeUrl)
            parcel.writeString(thumbnailUrl)
            parcel.writeInt(width)
            parcel.writeInt(height)
        }
        /**
         * Naming the companion CREATOR exposes it as the static CREATOR field that the Android
         * Parcelable mechanism looks up.
         */
        companion object CREATOR : Parcelable.Creator<Image> {
            override fun createFromParcel(parcel: Parcel): Image {
                return Image(
                        id = parcel.readLong(),
                            originalUrl = parcel.readString(),
                            largeUrl = parcel.readString(),
                            thumbnailUrl = parcel.readString(),
                            width = parcel.readInt(),
                            height = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<Image?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * Each flag int is read just before its value, matching the order writeToParcel used. A
     * non-zero flag means the value follows.
     */
    companion object CREATOR : Parcelable.Creator<ParentUpdate> {
        override fun createFromParcel(parcel: Parcel): ParentUpdate {
            return ParentUpdate(
                        id = parcel.readLong(),
                            parentId = parcel.readLong(),
                            adminUserId = parcel.readLong(),
                            category = parcel.readString(),
                            title = parcel.readString(),
                            abstract = parcel.readString(),
                            image = if(parcel.readInt() != 0) Image.createFromParcel(parcel) else null,
                            webUrl = parcel.readString(),
                            createdAt = parcel.readLong(),
                            lastReadAt = if(parcel.readInt() != 0) parcel.readLong() else null,
                            lastModifiedAt = if(parcel.readInt() != 0) parcel.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<ParentUpdate?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * A composing-side holder whose images are ParentUpdateSegment.ImageSegment values rather than
     * uploaded Image records.
     */
    class Draft(val category: String,
                      val title: String,
                      val content: String,
                      val images: List<ParentUpdateSegment.ImageSegment>)

    /**
     * Holds the full body text and its images for the update with this id.
     */
    class Content(val id: Long,
                  val content: String,
                  val images: List<Image>)
}
