package com.ixsalin.Easyke.core.platform;

import a.a.c_2;

import com.ixsalin.Easyke.features.account.AccountRepository;
import com.ixsalin.Easyke.features.child.ChildRepository;
import com.ixsalin.Easyke.features.client.ClientRepository;

import javax.inject.Provider;

/**
 * Builds a new UserSyncController on every get(), with no caching. The four providers are asked in
 * constructor-argument order: session manager, then client, child and account repositories.
 * Reordering the constructor parameters must keep createInstance's argument order in step.
 */
public final class UserSessionFactory implements c_2<UserSyncController> {
    private final Provider<SessionManager> platformProvider;

    private final Provider<ClientRepository> clientRepositoryProvider;

    private final Provider<ChildRepository> childRepositoryProvider;

    private final Provider<AccountRepository> accountRepositoryProvider;

    @Override
    public UserSyncController get() {
        return createInstance();
    }

    public UserSessionFactory(Provider<SessionManager> platformProviderProvider,
            Provider<ClientRepository> clientRepositoryProvider,
            Provider<ChildRepository> childRepositoryProvider,
            Provider<AccountRepository> accountRepositoryProvider) {
        this.platformProvider = platformProviderProvider;
        this.clientRepositoryProvider = clientRepositoryProvider;
        this.childRepositoryProvider = childRepositoryProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
    }

    public UserSyncController createInstance() {
        return new UserSyncController(platformProvider.get(), clientRepositoryProvider.get(), childRepositoryProvider.get(), accountRepositoryProvider.get());
    }

    public static UserSessionFactory create(Provider<SessionManager> platformProviderProvider,
            Provider<ClientRepository> clientRepositoryProvider,
            Provider<ChildRepository> childRepositoryProvider,
            Provider<AccountRepository> accountRepositoryProvider) {
        return new UserSessionFactory(platformProviderProvider, clientRepositoryProvider, childRepositoryProvider, accountRepositoryProvider);
    }
}
