package com.ixsalin.Easyke.features.profile

import android.databinding.ObservableBoolean
import android.databinding.ObservableField
import com.ixsalin.Easyke.core.platform.BaseViewModel
import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.features.account.UpdateAccountUseCase
import javax.inject.Inject

class EmailUpdateViewModel
@Inject constructor(userManager: SessionManager, useCase: UpdateAccountUseCase) : BaseViewModel() {

    class Binding {
        val email = ObservableField<String>("")
        val isLoading = ObservableBoolean(false)
    }

    val binding = Binding()
}
