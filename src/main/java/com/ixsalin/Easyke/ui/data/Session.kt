/*
 * Identifies a chat session by account id and NIM session type, with optional anchor and search
 * text. It passes between Android components as a Parcelable, written and read field by field in a
 * fixed order.
 */
package com.ixsalin.Easyke.ui.data

import android.os.Parcel
import android.os.Parcelable
import com.ixsalin.Easyke.models.AccountType
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

data class Session(
        val id: String,
        val type: SessionTypeEnum,
        val anchorId: String? = null,
        val searchText: String? = null
) : Parcelable {
    /**
     * The student of a P2P session with a user account ("user-12" gives 12); null otherwise.
     */
    val userId: Long?
        get() = id.split("-").takeIf { type == SessionTypeEnum.P2P && it.size == 2 && it.first() == AccountType.USER.value.toLowerCase() }
            ?.last()?.toLongOrNull()

    companion object {
        // JvmField exposes CREATOR as a static field, which the Android Parcelable mechanism
        // requires.
        @JvmField
        val CREATOR = SessionCreator()
    }

    override fun describeContents(): Int {
        return 0;
    }

    /**
     * The write order must match the reads in createFromParcel, and the type is written as its
     * enum name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id);
        parcel.writeString(type.name);
        parcel.writeString(anchorId);
        parcel.writeString(searchText);
    }

    class SessionCreator : Parcelable.Creator<Session> {
        override fun createFromParcel(parcel: Parcel): Session {
            return Session(
                    parcel.readString()!!,
                    SessionTypeEnum.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString()
            );
        }

        override fun newArray(size: Int): Array<Session?> {
            return arrayOfNulls(size);
        }
    }
}
