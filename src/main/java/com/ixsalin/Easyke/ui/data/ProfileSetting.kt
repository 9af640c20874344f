package com.ixsalin.Easyke.ui.data

import com.ixsalin.Easyke.models.Account
import com.ixsalin.Easyke.models.AdminUser
import com.ixsalin.Easyke.models.Parent
import com.ixsalin.Easyke.models.User

/**
 * The settings without data are classes, not objects, so two instances are never equal; test them
 * with "is".
 */
sealed class ProfileSetting {
    class AboutAppSetting : ProfileSetting()
    class AccountSetting(val account: Account) : ProfileSetting()
    class EmailSetting(val parent: Parent) : ProfileSetting()
    class LogoutSetting : ProfileSetting()
    class PasswordSetting : ProfileSetting()
    class PhoneNumberSetting(val user: User) : ProfileSetting()
    /**
     * adminUser is private here, so unlike RatingSetting it cannot be read.
     */
    class AdminProfileSetting(private val adminUser: AdminUser) : ProfileSetting()
    class RatingSetting(val adminUser: AdminUser) : ProfileSetting()
}
