/*
 * Updates the account of the given type on the server and keeps the session in step. execute picks
 * the repository method by AccountType and widens the result to Account. It runs the request on
 * io, delivers results on the Android main thread and saves each returned account through
 * SessionManager before it reaches the subscriber.
 */
package com.ixsalin.Easyke.features.account

import com.ixsalin.Easyke.core.platform.SessionManager
import com.ixsalin.Easyke.core.usecase.UseCase
import com.ixsalin.Easyke.models.Account
import com.ixsalin.Easyke.models.AccountType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class UpdateAccountUseCase @Inject constructor(
    private val repository: AccountRepository,
    private val userManager: SessionManager
) : UseCase<Pair<AccountType, AccountApi.UpdateRequest>, Account>() {

    override fun execute(params: Pair<AccountType, AccountApi.UpdateRequest>): Observable<Account> {
        // The when has no else branch, so it must cover every AccountType value; adding a new
        // value breaks compilation until it is handled here.
        return when (params.first) {
            // map<Account> { it } only upcasts each concrete model, so all three branches yield
            // one Observable<Account>.
            AccountType.USER ->  repository.updateUser(params.second).map<Account> { it }
            AccountType.PARENT -> repository.updateParent(params.second).map<Account> { it }
            AccountType.ADMIN_USER -> repository.updateAdminUser(params.second).map<Account> { it }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { userManager.saveAccount(it) }
    }
}
