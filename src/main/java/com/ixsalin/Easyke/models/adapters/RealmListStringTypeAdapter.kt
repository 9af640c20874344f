/*
 * Reads a JSON array of strings into a new RealmList for Gson; writing emits nothing.
 */
package com.ixsalin.Easyke.models.adapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import io.realm.RealmList

class RealmListStringTypeAdapter : TypeAdapter<RealmList<String>>() {
    override fun write(out: JsonWriter, value: RealmList<String>?) {
        // Writing is not supported; nothing is emitted.
    }

    override fun read(`in`: JsonReader): RealmList<String> {
        val realmList = RealmList<String>()
        `in`.beginArray()
        while (`in`.hasNext()) {
            // JsonReader's nextString also accepts a number token and returns its text, but it
            // throws on a JSON null element.
            realmList.add(`in`.nextString())
        }
        `in`.endArray()
        return realmList
    }
}
