/*
 * Builds an AppUser from a JSON object with id, account_id, account_type, token and a nested
 * "account" object. Gson's context parses the nested object into exactly one of adminUser, user or
 * parent, as chosen by the account type, and the flat fields are copied after that.
 */
package com.ixsalin.Easyke.models.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.ixsalin.Easyke.models.AccountType
import com.ixsalin.Easyke.models.AdminUser
import com.ixsalin.Easyke.models.AppUser
import com.ixsalin.Easyke.models.Parent
import com.ixsalin.Easyke.models.User
import java.lang.reflect.Type

class AppUserDeserializer : JsonDeserializer<AppUser> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AppUser? {
        // A null element gives a null result, not an empty AppUser.
        if (json == null) {
            return null
        }
        val appUser = AppUser()
        // No field is checked for presence, so a missing account_type, id, account_id or token key
        // ends in an exception rather than a default.
        val accountType = json.asJsonObject.getAsJsonPrimitive("account_type").asString
        val account = json.asJsonObject.getAsJsonObject("account")
        // The "account" object is parsed according to the declared account type
        when (AccountType.from(accountType)) {
            // For example, a type that resolves to PARENT fills only parent, and the other two
            // stay unset; an unmatched type fills none of them.
            AccountType.ADMIN_USER -> {
                appUser.adminUser = context.deserialize<AdminUser>(account, AdminUser::class.java)
            }
            AccountType.USER -> {
                appUser.user = context.deserialize<User>(account, User::class.java)
            }
            AccountType.PARENT -> {
                appUser.parent = context.deserialize<Parent>(account, Parent::class.java)
            }
            else -> {
            }
        }
        appUser.id = json.asJsonObject.getAsJsonPrimitive("id").asLong
        appUser.accountId = json.asJsonObject.getAsJsonPrimitive("account_id").asLong
        // The raw string is stored as it was received, not the resolved enum.
        appUser.accountType = accountType
        appUser.token = json.asJsonObject.getAsJsonPrimitive("token").asString

        return appUser

    }
}
