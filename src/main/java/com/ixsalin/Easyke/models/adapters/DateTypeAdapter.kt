/*
 * Lets Gson write a Date as a JSON number of whole seconds since the epoch and read such a number
 * back into a Date.
 */
package com.ixsalin.Easyke.models.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.Date

// Dates are exchanged as Unix timestamps in seconds.
class DateTypeAdapter : JsonDeserializer<Date>, JsonSerializer<Date> {

    override fun serialize(
        source: Date?,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // A null Date is written as JSON null.
        return if (source == null) {
            JsonNull.INSTANCE
        } else {
            // Integer division drops the milliseconds, so a Date at 1500 ms is written as 1 and
            // read back as 1000 ms.
            JsonPrimitive(source.time / 1000)
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Date? {
        return if (json == null) {
            null
        } else {
            // Seconds are scaled back to milliseconds, so 2 becomes Date(2000).
            Date(json.asLong * 1000)
        }
    }
}
