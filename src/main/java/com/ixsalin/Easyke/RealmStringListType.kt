/*
 * Captures the full generic type RealmList<String> for Gson adapter registration.
 */
package com.ixsalin.Easyke

import com.google.gson.reflect.TypeToken
import io.realm.RealmList

class RealmStringListType : TypeToken<RealmList<String>>()
