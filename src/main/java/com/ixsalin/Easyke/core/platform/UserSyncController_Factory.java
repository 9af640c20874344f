/*
 * Dagger factory that lets the object graph build a UserSyncController on demand. create() and the
 * constructor only store the four providers. get() and createInstance() do the building, so a
 * controller is made only when one is asked for. The factory holds no mutable state. Whether two
 * controllers share one SessionManager or repository depends only on what the providers return.
 */
package com.ixsalin.Easyke.core.platform;

import dagger.internal.Factory;

import com.ixsalin.Easyke.features.account.AccountRepository;
import com.ixsalin.Easyke.features.child.ChildRepository;
import com.ixsalin.Easyke.features.client.ClientRepository;

import javax.inject.Provider;

/**
 * Builds a new UserSyncController on every get(), with no caching. The four providers are asked in
 * constructor-argument order: session manager, then client, child and account repositories.
 * Reordering the constructor parameters must keep createInstance's argument order in step.
 */
public final class UserSyncController_Factory implements Factory<UserSyncController> {
    /**
     * Passed as the first constructor argument.
     */
    private final Provider<SessionManager> userManagerProvider;

    private final Provider<ClientRepository> clientRepositoryProvider;

    private final Provider<ChildRepository> childRepositoryProvider;

    private final Provider<AccountRepository> accountRepositoryProvider;

    @Override
    public UserSyncController get() {
        return createInstance();
    }

    public UserSyncController_Factory(Provider<SessionManager> userManagerProvider,
            Provider<ClientRepository> clientRepositoryProvider,
            Provider<ChildRepository> childRepositoryProvider,
            Provider<AccountRepository> accountRepositoryProvider) {
        this.userManagerProvider = userManagerProvider;
        this.clientRepositoryProvider = clientRepositoryProvider;
        this.childRepositoryProvider = childRepositoryProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
    }

    /**
     * Can be called directly as well as through get(). Both ask each provider once and return a
     * new controller, and an exception from any provider propagates so that no controller is
     * built.
     */
    public UserSyncController createInstance() {
        return new UserSyncController(userManagerProvider.get(), clientRepositoryProvider.get(), childRepositoryProvider.get(), accountRepositoryProvider.get());
    }

    public static UserSyncController_Factory create(Provider<SessionManager> userManagerProvider,
            Provider<ClientRepository> clientRepositoryProvider,
            Provider<ChildRepository> childRepositoryProvider,
            Provider<AccountRepository> accountRepositoryProvider) {
        return new UserSyncController_Factory(userManagerProvider, clientRepositoryProvider, childRepositoryProvider, accountRepositoryProvider);
    }
}
