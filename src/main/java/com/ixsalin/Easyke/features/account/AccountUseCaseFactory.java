/*
 * Supplies UpdateAccountUseCase objects for dependency injection. Each get() goes through
 * createInstance(), which reads the repository and session manager from their providers at that
 * moment and passes both to the constructor.
 */
package com.ixsalin.Easyke.features.account;

import dagger.internal.Factory;

import com.ixsalin.Easyke.core.platform.SessionManager;

import javax.inject.Provider;

public final class AccountUseCaseFactory implements Factory<UpdateAccountUseCase> {
    private final Provider<AccountRepository> accountRepositoryProvider;

    private final Provider<SessionManager> userManagerProvider;

    @Override
    public UpdateAccountUseCase get() {
        return createInstance();
    }

    public AccountUseCaseFactory(Provider<AccountRepository> accountRepositoryProvider,
            Provider<SessionManager> userManagerProvider) {
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.userManagerProvider = userManagerProvider;
    }

    /**
     * A fresh use case is returned every call, even if the providers hand back the same repository
     * and session manager.
     */
    public UpdateAccountUseCase createInstance() {
        return new UpdateAccountUseCase(accountRepositoryProvider.get(), userManagerProvider.get());
    }

    public static AccountUseCaseFactory create(Provider<AccountRepository> accountRepositoryProvider,
            Provider<SessionManager> userManagerProvider) {
        return new AccountUseCaseFactory(accountRepositoryProvider, userManagerProvider);
    }
}
