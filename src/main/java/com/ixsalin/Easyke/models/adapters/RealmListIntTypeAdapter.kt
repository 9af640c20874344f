/*
 * Reads a JSON array of integers into a new RealmList for Gson; writing emits nothing.
 */
package com.ixsalin.Easyke.models.adapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import io.realm.RealmList

class RealmListIntTypeAdapter : TypeAdapter<RealmList<Int>>() {
    override fun write(out: JsonWriter, value: RealmList<Int>?) {
        // Writing is not supported; nothing is emitted.
    }

    override fun read(`in`: JsonReader): RealmList<Int> {
        val realmList = RealmList<Int>()
        // beginArray throws if the next token is not an array, so a JSON null here is not read as
        // an empty list.
        `in`.beginArray()
        while (`in`.hasNext()) {
            realmList.add(`in`.nextInt())
        }
        // This consumes the closing bracket and leaves the reader after the array.
        `in`.endArray()
        return realmList
    }
}
