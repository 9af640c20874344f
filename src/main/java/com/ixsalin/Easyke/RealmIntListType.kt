/*
 * Captures the full generic type RealmList<Int> for Gson adapter registration.
 */
package com.ixsalin.Easyke

import com.google.gson.reflect.TypeToken
import io.realm.RealmList

class RealmIntListType : TypeToken<RealmList<Int>>()
