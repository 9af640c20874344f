/*
 * Wires the app's object graph. The Builder takes an AppModule, the constructor runs initialize
 * once, and initialize creates the providers in dependency order, so each one is assigned before a
 * later provider captures it. Providers wrapped in DoubleCheck hand out one lazily created
 * instance for the component's lifetime; the concrete factory fields build a new value on each
 * get(). The inject overloads then copy these values into the App, activities and fragments
 * through their members injectors. View models reach screens through a class-keyed provider map
 * wrapped by one shared ViewModelFactory.
 */
package com.ixsalin.Easyke;

import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.ixsalin.Easyke.core.viewmodel.ViewModelFactory;
import com.ixsalin.Easyke.core.viewmodel.ViewModelFactory_Factory;
import com.ixsalin.Easyke.core.network.AuthInterceptor;
import com.ixsalin.Easyke.core.network.AuthInterceptor_Factory;
import com.ixsalin.Easyke.core.platform.ActivityInjector;
import com.ixsalin.Easyke.core.platform.BaseActivity;
import com.ixsalin.Easyke.core.platform.BaseFragment;
import com.ixsalin.Easyke.core.platform.FragmentInjector;
import com.ixsalin.Easyke.core.platform.NetworkChecker;
import com.ixsalin.Easyke.core.platform.NetworkChecker_Factory;
import com.ixsalin.Easyke.core.platform.SessionManager;
import com.ixsalin.Easyke.core.platform.SessionManager_Factory;
import com.ixsalin.Easyke.core.platform.UserSyncController;
import com.ixsalin.Easyke.core.platform.UserSyncController_Factory;
import com.ixsalin.Easyke.features.account.AccountApiService;
import com.ixsalin.Easyke.features.account.AccountApiFactory;
import com.ixsalin.Easyke.features.account.AccountNetworkFactory;
import com.ixsalin.Easyke.features.account.AccountRepository;
import com.ixsalin.Easyke.features.account.AccountUseCaseFactory;
import com.ixsalin.Easyke.features.adminnotifications.RetrofitAdminNotificationApi;
import com.ixsalin.Easyke.features.adminnotifications.AdminNotificationApiFactory;
import com.ixsalin.Easyke.features.adminnotifications.AdminNotificationRepository;
import com.ixsalin.Easyke.features.adminnotifications.AdminNotificationNetworkFactory;
import com.ixsalin.Easyke.features.adminnotifications.AdminNotificationsViewModel;
import com.ixsalin.Easyke.features.adminnotifications.AdminNotificationsViewModelFactory;
import com.ixsalin.Easyke.features.adminprofile.AdminProfileViewModel;
import com.ixsalin.Easyke.features.adminprofile.AdminProfileViewModelFactory;
import com.ixsalin.Easyke.features.adminratings.AdminRatingApiClient;
import com.ixsalin.Easyke.features.adminratings.AdminRatingApiFactory;
import com.ixsalin.Easyke.features.adminratings.AdminRatingRepository;
import com.ixsalin.Easyke.features.adminratings.AdminRatingRepositoryNetworkFactory;
import com.ixsalin.Easyke.features.adminratings.AdminRatingsUseCaseFactory;
import com.ixsalin.Easyke.features.adminratings.AdminRatingsViewModel;
import com.ixsalin.Easyke.features.adminratings.AdminRatingsViewModelFactory;
import com.ixsalin.Easyke.features.child.ChildApiClient;
import com.ixsalin.Easyke.features.child.ChildApiFactory;
import com.ixsalin.Easyke.features.child.ChildRepository;
import com.ixsalin.Easyke.features.child.ChildRepositoryNetworkFactory;
import com.ixsalin.Easyke.features.client.ClientApiService;
import com.ixsalin.Easyke.features.client.ClientApiFactory;
import com.ixsalin.Easyke.features.client.ClientRepository;
import com.ixsalin.Easyke.features.client.ClientRepositoryNetworkFactory;
import com.ixsalin.Easyke.features.conversation.ConversationActivity;
import com.ixsalin.Easyke.features.conversation.ConversationActivityInjector;
import com.ixsalin.Easyke.features.conversation.ConversationViewModel;
import com.ixsalin.Easyke.features.conversation.ConversationViewModelFactory;
import com.ixsalin.Easyke.features.launcher.LauncherActivity;
import com.ixsalin.Easyke.features.launcher.LauncherActivityInjector;
import com.ixsalin.Easyke.features.login.LoginApiImpl;
import com.ixsalin.Easyke.features.login.LoginApiFactory;
import com.ixsalin.Easyke.features.login.LoginRepository;
import com.ixsalin.Easyke.features.login.LoginRepositoryNetworkFactory;
import com.ixsalin.Easyke.features.login.LoginUseCaseFactory;
import com.ixsalin.Easyke.features.login.LoginViewModel;
import com.ixsalin.Easyke.features.login.LoginViewModelFactory;
import com.ixsalin.Easyke.features.main.MainActivity;
import com.ixsalin.Easyke.features.main.MainActivityMembersInjector;
import com.ixsalin.Easyke.features.parentupdates.ParentUpdateComposeViewModel;
import com.ixsalin.Easyke.features.parentupdates.ParentUpdateComposeViewModelFactory;
import com.ixsalin.Easyke.features.parentupdates.ParentUpdateRepository;
import com.ixsalin.Easyke.features.parentupdates.ParentUpdateNetworkFactory;
import com.ixsalin.Easyke.features.parentupdates.ParentUpdatesActivity;
import com.ixsalin.Easyke.features.parentupdates.ParentUpdatesActivityMembersInjector;
import com.ixsalin.Easyke.features.parentupdates.ParentUpdatesFragment;
import com.ixsalin.Easyke.features.parentupdates.ParentUpdatesFragmentMembersInjector;
import com.ixsalin.Easyke.features.parentupdates.ParentUpdatesViewModel;
import com.ixsalin.Easyke.features.parentupdates.ParentUpdatesViewModelFactory;
import com.ixsalin.Easyke.features.parentupdates.RetrofitParentUpdateApi;
import com.ixsalin.Easyke.features.parentupdates.ParentUpdateServiceFactory;
import com.ixsalin.Easyke.features.password.PasswordApiClient;
import com.ixsalin.Easyke.features.password.PasswordServiceFactory;
import com.ixsalin.Easyke.features.password.PasswordNetworkFactory;
import com.ixsalin.Easyke.features.password.PasswordRepository;
import com.ixsalin.Easyke.features.password.PasswordResetUseCaseFactory;
import com.ixsalin.Easyke.features.password.PasswordResetViewModel;
import com.ixsalin.Easyke.features.password.PasswordResetViewModelFactory;
import com.ixsalin.Easyke.features.password.PasswordUpdateUseCaseFactory;
import com.ixsalin.Easyke.features.password.PasswordUpdateViewModel;
import com.ixsalin.Easyke.features.password.PasswordUpdateViewModelFactory;
import com.ixsalin.Easyke.features.profile.EmailUpdateViewModel;
import com.ixsalin.Easyke.features.profile.EmailUpdateViewModelFactory;
import com.ixsalin.Easyke.features.profile.PhoneNumberUpdateViewModel;
import com.ixsalin.Easyke.features.profile.PhoneNumberUpdateViewModelFactory;
import com.ixsalin.Easyke.features.profile.ProfileSettingsViewModel;
import com.ixsalin.Easyke.features.profile.ProfileSettingsViewModelFactory;
import com.ixsalin.Easyke.features.profile.ProfileUpdateViewModel;
import com.ixsalin.Easyke.features.profile.ProfileUpdateViewModelFactory;
import com.ixsalin.Easyke.features.search.SearchFragment;
import com.ixsalin.Easyke.features.search.SearchFragmentMembersInjector;
import com.ixsalin.Easyke.features.search.SearchViewModel;
import com.ixsalin.Easyke.features.search.SearchViewModelFactory;
import com.ixsalin.Easyke.features.sessiongroups.SessionGroupsFragment;
import com.ixsalin.Easyke.features.sessiongroups.SessionGroupsFragmentMembersInjector;
import com.ixsalin.Easyke.features.sessiongroups.SessionGroupsViewModel;
import com.ixsalin.Easyke.features.sessiongroups.SessionGroupsViewModelFactory;
import com.ixsalin.Easyke.features.teammembers.TeamMembersActivity;
import com.ixsalin.Easyke.features.teammembers.TeamMembersActivityMembersInjector;
import com.ixsalin.Easyke.features.teammembers.TeamMembersViewModel;
import com.ixsalin.Easyke.features.teammembers.TeamMembersViewModelFactory;
import com.ixsalin.Easyke.features.usernotifications.UserNotificationApiImpl;
import com.ixsalin.Easyke.features.usernotifications.UserNotificationApiFactory;
import com.ixsalin.Easyke.features.usernotifications.UserNotificationRepository;
import com.ixsalin.Easyke.features.usernotifications.UserNotificationRepositoryNetworkFactory;
import com.ixsalin.Easyke.features.usernotifications.UserNotificationsViewModel;
import com.ixsalin.Easyke.features.usernotifications.UserNotificationsViewModelFactory;
import com.ixsalin.Easyke.features.web.WebViewActivity;
import com.ixsalin.Easyke.features.web.WebViewActivityMembersInjector;
import com.ixsalin.Easyke.ui.image.TeamNotificationFormatter;
import com.ixsalin.Easyke.ui.image.TeamNotificationFormatterFactory;

import java.util.Map;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

/**
 * Every provider field is assigned once in initialize and never reassigned. Each field typed with
 * a concrete factory class holds an unscoped factory, and every Provider-typed field except the
 * view model map holds a DoubleCheck wrapper.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Unscoped: each get() calls AppModule.provideUserService again. It feeds the profile view
     * model factories, while the inject methods use the static proxy instead.
     */
    private AppModule_ProvideUserServiceFactory userServiceProvider;

    private AppModule_ProvideNosServiceFactory nosServiceProvider;

    private ProfileSettingsViewModelFactory profileSettingsViewModelFactoryProvider;

    private Provider<AccountApiService> accountApiServiceProvider;

    /**
     * Unscoped network factory, read only through accountRepositoryProvider; because that provider
     * is a DoubleCheck, this factory is invoked at most once.
     */
    private AccountNetworkFactory accountNetworkFactoryProvider;

    private Provider<AccountRepository> accountRepositoryProvider;

    private AccountUseCaseFactory accountUseCaseFactoryProvider;

    private ProfileUpdateViewModelFactory profileUpdateViewModelFactoryProvider;

    private EmailUpdateViewModelFactory emailUpdateViewModelFactoryProvider;

    private PhoneNumberUpdateViewModelFactory phoneNumberUpdateViewModelFactoryProvider;

    private Provider<AdminRatingApiClient> adminRatingApiClientProvider;

    private AdminRatingRepositoryNetworkFactory adminRatingRepositoryNetworkFactoryProvider;

    private Provider<AdminRatingRepository> adminRatingRepositoryProvider;

    private AdminRatingsUseCaseFactory adminRatingsUseCaseFactoryProvider;

    private AdminRatingsViewModelFactory adminRatingsViewModelFactoryProvider;

    private Provider<RetrofitAdminNotificationApi> adminNotificationApiProvider;

    private AdminNotificationNetworkFactory adminNotificationRepositoryNetworkFactoryProvider;

    private Provider<AdminNotificationRepository> adminNotificationRepositoryProvider;

    private AdminNotificationsViewModelFactory adminNotificationsViewModelFactoryProvider;

    private Provider<UserNotificationApiImpl> retrofitUserNotificationApiProvider;

    private UserNotificationRepositoryNetworkFactory userNotificationRepositoryNetworkFactoryProvider;

    private Provider<UserNotificationRepository> userNotificationRepositoryProvider;

    private UserNotificationsViewModelFactory userNotificationsViewModelFactoryProvider;

    private Provider<RetrofitParentUpdateApi> retrofitParentUpdateApiProvider;

    private ParentUpdateNetworkFactory parentUpdateRepositoryNetworkFactoryProvider;

    private Provider<ParentUpdateRepository> parentUpdateRepositoryProvider;

    /**
     * Kept so the inject methods can call the static proxy methods, which read services straight
     * from the module without a provider object.
     */
    private AppModule appModule;

    private ParentUpdatesViewModelFactory parentUpdatesViewModelFactoryProvider;

    private AppModule_ProvideTeamServiceFactory teamServiceProvider;

    private TeamMembersViewModelFactory teamMembersViewModelFactoryProvider;

    private SessionGroupsViewModelFactory sessionGroupsViewModelFactoryProvider;

    private AppModule_ProvideMsgServiceFactory msgServiceProvider;

    private AppModule_ProvideMsgServiceObserveFactory msgServiceObserverProvider;

    private ConversationViewModelFactory conversationViewModelFactoryProvider;

    private ParentUpdateComposeViewModelFactory parentUpdateComposeViewModelFactoryProvider;

    private AdminProfileViewModelFactory adminProfileViewModelFactoryProvider;

    /**
     * Class-to-provider map from which the scoped ViewModelFactory is built; its values are the
     * unscoped view model factories.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<ViewModelFactory> bindViewModelFactoryProvider;

    private Provider<TeamNotificationFormatter> teamNotificationFormatterProvider;

    private Provider<ClientApiService> clientApiServiceProvider;

    private ClientRepositoryNetworkFactory clientRepositoryNetworkFactoryProvider;

    private Provider<ClientRepository> clientRepositoryProvider;

    private Provider<ChildApiClient> childApiServiceProvider;

    private ChildRepositoryNetworkFactory childRepositoryNetworkFactoryProvider;

    private Provider<ChildRepository> childRepositoryProvider;

    private Provider<UserSyncController> userSyncControllerProvider;

    private Provider<Gson> gsonProvider;

    private Provider<io.realm.RealmConfiguration> realmConfigurationProvider;

    private Provider<io.realm.Realm> realmProvider;

    private Provider<SharedPreferences> sharedPreferencesProvider;

    private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

    private Provider<SessionManager> sessionManagerProvider;

    private Provider<Context> contextProvider;

    private Provider<NetworkChecker> networkCheckerProvider;

    private Provider<String> baseUrlProvider;

    private Provider<AuthInterceptor> authInterceptorProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<retrofit2.Retrofit> retrofitProvider;

    private Provider<LoginApiImpl> loginApiProvider;

    private LoginRepositoryNetworkFactory loginRepositoryNetworkFactoryProvider;

    private Provider<LoginRepository> loginRepositoryProvider;

    private AppModule_ProvideAuthServiceFactory authServiceProvider;

    private LoginUseCaseFactory loginUseCaseFactoryProvider;

    private LoginViewModelFactory loginViewModelFactoryProvider;

    private Provider<PasswordApiClient> passwordApiClientProvider;

    private PasswordNetworkFactory passwordNetworkFactoryProvider;

    private Provider<PasswordRepository> passwordRepositoryProvider;

    private PasswordResetUseCaseFactory passwordResetUseCaseFactoryProvider;

    private PasswordResetViewModelFactory passwordResetViewModelFactoryProvider;

    private PasswordUpdateUseCaseFactory passwordUpdateUseCaseFactoryProvider;

    private PasswordUpdateViewModelFactory passwordUpdateViewModelFactoryProvider;

    /**
     * Private, so a component is made only through Builder.build(), which has already checked that
     * appModule is set.
     */
    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Entry point: call appModule(...) and then build() on the returned builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here: each create call captures the provider fields it is given, so a field
     * read before its assignment would be captured as null. DoubleCheck.provider creates nothing
     * yet; each scoped object is built on its first get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Scoped Gson; later captured by SessionManager, Retrofit and the parent update compose
        // view model factory.
        this.gsonProvider = DoubleCheck.provider(AppModule_ProvideGsonFactory.create(builder.appModule));

        // Scoped, so the Realm factory reads one configuration object.
        this.realmConfigurationProvider =
                DoubleCheck.provider(AppModule_ProvideRealmConfigurationFactory.create(builder.appModule));

        // Needs realmConfigurationProvider assigned above. The realmProvider result is
        // scoped, so the activities, view models and TeamNotificationFormatter below all get the
        // same instance.
        this.realmProvider =
                DoubleCheck.provider(
                        AppModule_ProvideRealmFactory.create(builder.appModule, realmConfigurationProvider));

        // Scoped shared preferences; in this graph only SessionManager receives them.
        this.sharedPreferencesProvider = DoubleCheck.provider(AppModule_ProvideSharedPreferencesFactory.create(builder.appModule));

        this.firebaseAnalyticsProvider =
                DoubleCheck.provider(AppModule_ProvideFirebaseAnalyticsFactory.create(builder.appModule));

        // SessionManager is scoped. The App, every activity and fragment given a user manager, the
        // auth interceptor and most view models share this one instance.
        this.sessionManagerProvider =
                DoubleCheck.provider(
                        SessionManager_Factory.create(
                                gsonProvider, realmProvider, sharedPreferencesProvider, firebaseAnalyticsProvider));

        // Scoped Context, read by NetworkChecker, the profile settings and profile update view
        // models, and the parent update compose view model.
        this.contextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));

        // One NetworkChecker, passed to every feature's network factory below, so all those
        // factories share the same checker.
        this.networkCheckerProvider =
                DoubleCheck.provider(NetworkChecker_Factory.create(contextProvider));

        // Must be assigned before retrofitProvider captures it.
        this.baseUrlProvider =
                DoubleCheck.provider(AppModule_ProvideBaseUrlFactory.create(builder.appModule));

        // The interceptor captures sessionManagerProvider, so SessionManager has to be set up
        // before this line; the interceptor and the client it feeds are then tied to that one
        // session manager.
        this.authInterceptorProvider =
                DoubleCheck.provider(AuthInterceptor_Factory.create(sessionManagerProvider));

        // Although the factory asks for an interceptor on each get(), DoubleCheck calls that get()
        // only once, so the client and its interceptor are each created a single time.
        this.okHttpClientProvider =
                DoubleCheck.provider(
                        AppModule_ProvideOkHttpClientFactory.create(builder.appModule, authInterceptorProvider));

        // A single Retrofit instance. Every API service below is built from it, so the base URL
        // from baseUrlProvider, the Gson setup and the auth interceptor apply to all of them.
        this.retrofitProvider = DoubleCheck.provider(AppModule_ProvideRetrofitFactory.create(builder.appModule, baseUrlProvider, gsonProvider, okHttpClientProvider));

        // Each API object below is scoped and built from retrofitProvider, so it must come after
        // that assignment.
        this.loginApiProvider = DoubleCheck.provider(LoginApiFactory.create(retrofitProvider));

        // The network factory is unscoped, but it only feeds the scoped loginRepositoryProvider,
        // so its get() runs at most once.
        this.loginRepositoryNetworkFactoryProvider =
                LoginRepositoryNetworkFactory.create(networkCheckerProvider, loginApiProvider);

        // Scoped LoginRepository; in this graph only the login use case factory consumes it.
        this.loginRepositoryProvider =
                DoubleCheck.provider(
                        AppModule_ProvideLoginRepositoryFactory.create(
                                builder.appModule, loginRepositoryNetworkFactoryProvider));

        // Unscoped: each get() on it asks AppModule for the auth service again. Also read by the
        // profile settings view model factory.
        this.authServiceProvider = AppModule_ProvideAuthServiceFactory.create(builder.appModule);

        // Unscoped use case factory over two scoped providers and the unscoped auth service
        // provider.
        this.loginUseCaseFactoryProvider =
                LoginUseCaseFactory.create(loginRepositoryProvider, authServiceProvider, sessionManagerProvider);

        // Registered under LoginViewModel.class in the view model map below.
        this.loginViewModelFactoryProvider =
                LoginViewModelFactory.create(loginUseCaseFactoryProvider, sessionManagerProvider);

        // Password chain: API client, unscoped network factory, scoped repository, then the two
        // use cases and their view model factories.
        this.passwordApiClientProvider = DoubleCheck.provider(PasswordServiceFactory.create(retrofitProvider));

        this.passwordNetworkFactoryProvider =
                PasswordNetworkFactory.create(networkCheckerProvider, passwordApiClientProvider);

        // Scoped, so the reset and update use cases below both receive the same
        // PasswordRepository.
        this.passwordRepositoryProvider =
                DoubleCheck.provider(
                        AppModule_ProvidePasswordRepositoryFactory.create(
                                builder.appModule, passwordNetworkFactoryProvider));

        this.passwordResetUseCaseFactoryProvider = PasswordResetUseCaseFactory.create(passwordRepositoryProvider);

        this.passwordResetViewModelFactoryProvider =
                PasswordResetViewModelFactory.create(passwordResetUseCaseFactoryProvider);

        this.passwordUpdateUseCaseFactoryProvider = PasswordUpdateUseCaseFactory.create(passwordRepositoryProvider);

        this.passwordUpdateViewModelFactoryProvider =
                PasswordUpdateViewModelFactory.create(passwordUpdateUseCaseFactoryProvider);

        // Unscoped user service factory; together with the NosService factory on the next line it
        // serves the profile view model factories.
        this.userServiceProvider = AppModule_ProvideUserServiceFactory.create(builder.appModule);

        this.nosServiceProvider = AppModule_ProvideNosServiceFactory.create(builder.appModule);

        // Takes the Context, SessionManager, auth service, user service and NosService providers;
        // none of these objects is created at this point.
        this.profileSettingsViewModelFactoryProvider =
                ProfileSettingsViewModelFactory.create(
                        contextProvider, sessionManagerProvider, authServiceProvider,
                        userServiceProvider, nosServiceProvider);

        // The scoped account repository is also passed to UserSyncController at the end
        // of this method. The profile, email and phone screens and the session subscription
        // therefore share one repository object.
        this.accountApiServiceProvider = DoubleCheck.provider(AccountApiFactory.create(retrofitProvider));

        this.accountNetworkFactoryProvider =
                AccountNetworkFactory.create(networkCheckerProvider, accountApiServiceProvider);

        this.accountRepositoryProvider =
                DoubleCheck.provider(
                        AppModule_ProvideAccountRepositoryFactory.create(
                                builder.appModule, accountNetworkFactoryProvider));

        // One use case factory shared by the profile update, email update and phone number update
        // view model factories.
        this.accountUseCaseFactoryProvider =
                AccountUseCaseFactory.create(accountRepositoryProvider, sessionManagerProvider);

        // Needs accountUseCaseFactoryProvider, so it must follow the account chain.
        this.profileUpdateViewModelFactoryProvider =
                ProfileUpdateViewModelFactory.create(
                        accountUseCaseFactoryProvider, contextProvider, sessionManagerProvider,
                        userServiceProvider, nosServiceProvider);

        this.emailUpdateViewModelFactoryProvider =
                EmailUpdateViewModelFactory.create(sessionManagerProvider, accountUseCaseFactoryProvider);

        this.phoneNumberUpdateViewModelFactoryProvider =
                PhoneNumberUpdateViewModelFactory.create(sessionManagerProvider, accountUseCaseFactoryProvider);

        // Admin ratings chain: API client, unscoped network factory, scoped repository, use case,
        // then view model factory. Each step captures the one before it, so this order cannot
        // change.
        this.adminRatingApiClientProvider =
                DoubleCheck.provider(AdminRatingApiFactory.create(retrofitProvider));

        this.adminRatingRepositoryNetworkFactoryProvider =
                AdminRatingRepositoryNetworkFactory.create(networkCheckerProvider, adminRatingApiClientProvider);

        this.adminRatingRepositoryProvider =
                DoubleCheck.provider(
                        AppModule_ProvideAdminRatingRepositoryFactory.create(
                                builder.appModule, adminRatingRepositoryNetworkFactoryProvider));

        this.adminRatingsUseCaseFactoryProvider = AdminRatingsUseCaseFactory.create(adminRatingRepositoryProvider);

        // Also takes the shared SessionManager.
        this.adminRatingsViewModelFactoryProvider =
                AdminRatingsViewModelFactory.create(sessionManagerProvider, adminRatingsUseCaseFactoryProvider);

        // The admin notifications chain follows the same order, but its view model factory takes
        // the repository directly, with no use case in between.
        this.adminNotificationApiProvider =
                DoubleCheck.provider(AdminNotificationApiFactory.create(retrofitProvider));

        this.adminNotificationRepositoryNetworkFactoryProvider =
                AdminNotificationNetworkFactory.create(
                        networkCheckerProvider, adminNotificationApiProvider);

        this.adminNotificationRepositoryProvider =
                DoubleCheck.provider(
                        AppModule_ProvideAdminNotificationRepositoryFactory.create(
                                builder.appModule,
                                adminNotificationRepositoryNetworkFactoryProvider));

        this.adminNotificationsViewModelFactoryProvider =
                AdminNotificationsViewModelFactory.create(adminNotificationRepositoryProvider);

        // User notifications chain; its scoped repository is also passed to the session groups
        // view model below.
        this.retrofitUserNotificationApiProvider =
                DoubleCheck.provider(UserNotificationApiFactory.create(retrofitProvider));

        this.userNotificationRepositoryNetworkFactoryProvider =
                UserNotificationRepositoryNetworkFactory.create(
                        networkCheckerProvider, retrofitUserNotificationApiProvider);

        this.userNotificationRepositoryProvider =
                DoubleCheck.provider(
                        AppModule_ProvideUserNotificationRepositoryFactory.create(
                                builder.appModule, userNotificationRepositoryNetworkFactoryProvider));

        // The notification and parent update view models also receive realmProvider, so they
        // use the same scoped instance as the activities.
        this.userNotificationsViewModelFactoryProvider =
                UserNotificationsViewModelFactory.create(userNotificationRepositoryProvider, realmProvider);

        // Parent updates chain; the scoped repository is reused by the parent updates, session
        // groups and compose view models.
        this.retrofitParentUpdateApiProvider =
                DoubleCheck.provider(ParentUpdateServiceFactory.create(retrofitProvider));

        this.parentUpdateRepositoryNetworkFactoryProvider =
                ParentUpdateNetworkFactory.create(
                        networkCheckerProvider, retrofitParentUpdateApiProvider);

        this.parentUpdateRepositoryProvider =
                DoubleCheck.provider(
                        AppModule_ProvideParentUpdateRepositoryFactory.create(
                                builder.appModule, parentUpdateRepositoryNetworkFactoryProvider));

        this.parentUpdatesViewModelFactoryProvider =
                ParentUpdatesViewModelFactory.create(parentUpdateRepositoryProvider, realmProvider);

        // Unscoped team service factory, read by the team members, conversation and team
        // notification formatter factories. Injected activities and fragments use the static proxy
        // instead.
        this.teamServiceProvider = AppModule_ProvideTeamServiceFactory.create(builder.appModule);

        this.teamMembersViewModelFactoryProvider = TeamMembersViewModelFactory.create(teamServiceProvider);

        // Needs both parentUpdateRepositoryProvider and userNotificationRepositoryProvider, so it
        // must follow both chains.
        this.sessionGroupsViewModelFactoryProvider =
                SessionGroupsViewModelFactory.create(
                        sessionManagerProvider, parentUpdateRepositoryProvider, userNotificationRepositoryProvider);

        // Unscoped message service and observer factories used by the conversation view model;
        // MainActivity and ConversationActivity get their message values through static proxies
        // instead.
        this.msgServiceProvider = AppModule_ProvideMsgServiceFactory.create(builder.appModule);

        this.msgServiceObserverProvider = AppModule_ProvideMsgServiceObserveFactory.create(builder.appModule);

        // Combines six providers, including the scoped admin rating repository, which the admin
        // ratings screen also uses, and the shared Realm.
        this.conversationViewModelFactoryProvider =
                ConversationViewModelFactory.create(
                        sessionManagerProvider, msgServiceProvider, msgServiceObserverProvider,
                        teamServiceProvider, adminRatingRepositoryProvider, realmProvider);

        // Gets the same scoped Gson that SessionManager and Retrofit use.
        this.parentUpdateComposeViewModelFactoryProvider =
                ParentUpdateComposeViewModelFactory.create(
                        parentUpdateRepositoryProvider, contextProvider, realmProvider, gsonProvider);

        // Depends only on the shared Realm.
        this.adminProfileViewModelFactoryProvider = AdminProfileViewModelFactory.create(realmProvider);

        // The map holds 17 entries, matching the builder's size argument. The raw Provider casts
        // let each concrete factory stand in as Provider<ViewModel>, covered by the unchecked
        // suppression on initialize. No entry is wrapped in DoubleCheck.
        // SearchViewModelFactory.create() takes no dependencies, so it is created inline and not
        // kept in a field.
        this.mapOfClassOfAndProviderOfViewModelProvider =
                MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(17)
                        .put(LoginViewModel.class, (Provider) loginViewModelFactoryProvider)
                        .put(PasswordResetViewModel.class, (Provider) passwordResetViewModelFactoryProvider)
                        .put(PasswordUpdateViewModel.class, (Provider) passwordUpdateViewModelFactoryProvider)
                        .put(ProfileSettingsViewModel.class, (Provider) profileSettingsViewModelFactoryProvider)
                        .put(ProfileUpdateViewModel.class, (Provider) profileUpdateViewModelFactoryProvider)
                        .put(EmailUpdateViewModel.class, (Provider) emailUpdateViewModelFactoryProvider)
                        .put(PhoneNumberUpdateViewModel.class, (Provider) phoneNumberUpdateViewModelFactoryProvider)
                        .put(AdminRatingsViewModel.class, (Provider) adminRatingsViewModelFactoryProvider)
                        .put(AdminNotificationsViewModel.class, (Provider) adminNotificationsViewModelFactoryProvider)
                        .put(UserNotificationsViewModel.class, (Provider) userNotificationsViewModelFactoryProvider)
                        .put(ParentUpdatesViewModel.class, (Provider) parentUpdatesViewModelFactoryProvider)
                        .put(TeamMembersViewModel.class, (Provider) teamMembersViewModelFactoryProvider)
                        .put(SessionGroupsViewModel.class, (Provider) sessionGroupsViewModelFactoryProvider)
                        .put(ConversationViewModel.class, (Provider) conversationViewModelFactoryProvider)
                        .put(SearchViewModel.class, (Provider) SearchViewModelFactory.create())
                        .put(ParentUpdateComposeViewModel.class, (Provider) parentUpdateComposeViewModelFactoryProvider)
                        .put(AdminProfileViewModel.class, (Provider) adminProfileViewModelFactoryProvider)
                        .build();

        // Scoped: every inject method hands out this single ViewModelFactory, so all screens look
        // view models up in the same map.
        this.bindViewModelFactoryProvider =
                DoubleCheck.provider(ViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));

        // Scoped formatter built from SessionManager, the unscoped team service provider and the
        // shared Realm; in this graph ConversationActivity is its only consumer.
        this.teamNotificationFormatterProvider
                = DoubleCheck.provider(TeamNotificationFormatterFactory.create(sessionManagerProvider,
                teamServiceProvider, realmProvider));

        // Stored for the inject methods' static proxy calls. Those run only after construction, so
        // assigning it this late does not affect them.
        this.appModule = builder.appModule;

        // The client and child chains exist to feed UserSyncController; no view model in this
        // graph uses them.
        this.clientApiServiceProvider =
                DoubleCheck.provider(ClientApiFactory.create(retrofitProvider));

        this.clientRepositoryNetworkFactoryProvider =
                ClientRepositoryNetworkFactory.create(
                        networkCheckerProvider, clientApiServiceProvider);

        // Scoped, so UserSyncController gets one ClientRepository.
        this.clientRepositoryProvider =
                DoubleCheck.provider(
                        AppModule_ProvideClientRepositoryFactory.create(
                                builder.appModule,
                                clientRepositoryNetworkFactoryProvider));

        this.childApiServiceProvider =
                DoubleCheck.provider(ChildApiFactory.create(retrofitProvider));

        this.childRepositoryNetworkFactoryProvider =
                ChildRepositoryNetworkFactory.create(
                        networkCheckerProvider, childApiServiceProvider);

        // Scoped ChildRepository, captured only by UserSyncController.
        this.childRepositoryProvider =
                DoubleCheck.provider(
                        AppModule_ProvideChildRepositoryFactory.create(
                                builder.appModule,
                                childRepositoryNetworkFactoryProvider));

        // Assigned last because it captures the client, child and account repository providers,
        // which must already be set.
        this.userSyncControllerProvider = DoubleCheck.provider(
                UserSyncController_Factory.create(
                        sessionManagerProvider,
                        clientRepositoryProvider,
                        childRepositoryProvider,
                        accountRepositoryProvider));
    }

    /**
     * Each public inject overload forwards to a private method that writes the fields for that
     * exact type; the returned instance is ignored.
     */
    @Override
    public void inject(App app) {
        injectApp(app);
    }

    @Override
    public void inject(WebViewActivity webViewActivity) {
        injectWebViewActivity(webViewActivity);
    }

    /**
     * Receives the most dependencies of any target: three scoped values, the view model factory
     * and three services.
     */
    @Override
    public void inject(ConversationActivity conversationActivity) {
        injectConversationActivity(conversationActivity);
    }

    @Override
    public void inject(TeamMembersActivity teamMembersActivity) {
        injectTeamMembersActivity(teamMembersActivity);
    }

    @Override
    public void inject(MainActivity mainActivity) {
        injectMainActivity(mainActivity);
    }

    /**
     * Overloads are chosen by the static type at the call site. An activity passed in as
     * BaseActivity gets only the view model factory, not the user manager or services that its own
     * overload would set.
     */
    @Override
    public void inject(BaseActivity baseActivity) {
        injectBaseActivity(baseActivity);
    }

    /**
     * Fragment counterpart of the BaseActivity overload: a fragment passed as BaseFragment gets
     * only the view model factory.
     */
    @Override
    public void inject(BaseFragment baseFragment) {
        injectBaseFragment(baseFragment);
    }

    /**
     * Unlike the BaseFragment overload, this also sets the session manager and the user sync
     * controller.
     */
    @Override
    public void inject(SessionGroupsFragment sessionGroupsFragment) {
        injectSessionGroupsFragment(sessionGroupsFragment);
    }

    @Override
    public void inject(ParentUpdatesFragment parentUpdatesFragment) {
        injectParentUpdatesFragment(parentUpdatesFragment);
    }

    @Override
    public void inject(SearchFragment searchFragment) {
        injectSearchFragment(searchFragment);
    }

    @Override
    public void inject(ParentUpdatesActivity parentUpdatesActivity) {
        injectParentUpdatesActivity(parentUpdatesActivity);
    }

    @Override
    public void inject(LauncherActivity launcherActivity) {
        injectLauncherActivity(launcherActivity);
    }

    /**
     * Sets only the scoped SessionManager on the App.
     */
    private App injectApp(App instance) {
        AppPlatformBinder.injectUserManager(instance, sessionManagerProvider.get());
        return instance;
    }

    /**
     * View model factory first, then the scoped SessionManager; both are the component-wide
     * instances.
     */
    private WebViewActivity injectWebViewActivity(WebViewActivity instance) {
        ActivityInjector.injectViewModelFactory(instance, this.bindViewModelFactoryProvider.get());
        WebViewActivityMembersInjector.injectUserManager(instance, sessionManagerProvider.get());
        return instance;
    }

    /**
     * Realm, formatter, SessionManager and the view model factory are scoped instances; the user,
     * message and team services are fetched from appModule on each injection through static
     * proxies, not through the provider fields.
     */
    private ConversationActivity injectConversationActivity(ConversationActivity instance) {
        ActivityInjector.injectViewModelFactory(instance, this.bindViewModelFactoryProvider.get());
        ConversationActivityInjector.injectRealm(instance, realmProvider.get());
        ConversationActivityInjector.injectTeamNotificationFormatter(instance, teamNotificationFormatterProvider.get());
        ConversationActivityInjector.injectUserManager(instance, sessionManagerProvider.get());
        ConversationActivityInjector.injectUserService(instance,
                AppModule_ProvideUserServiceFactory.proxyProvideUserService(appModule));
        ConversationActivityInjector.injectMsgService(instance,
                AppModule_ProvideMsgServiceFactory.proxyProvideMsgService(appModule));
        ConversationActivityInjector.injectTeamService(instance,
                AppModule_ProvideTeamServiceFactory.proxyProvideTeamService(appModule));
        return instance;
    }

    /**
     * Gets the view model factory, a user service read straight from appModule and the shared
     * Realm, but no SessionManager.
     */
    private TeamMembersActivity injectTeamMembersActivity(TeamMembersActivity instance) {
        ActivityInjector.injectViewModelFactory(instance, this.bindViewModelFactoryProvider.get());
        TeamMembersActivityMembersInjector.injectUserService(instance,
                AppModule_ProvideUserServiceFactory.proxyProvideUserService(appModule));
        TeamMembersActivityMembersInjector.injectRealm(instance, realmProvider.get());
        return instance;
    }

    /**
     * The user manager and the view model factory are the shared scoped instances. The three service
     * values come straight from AppModule on each injection.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
        ActivityInjector.injectViewModelFactory(instance, this.bindViewModelFactoryProvider.get());
        MainActivityMembersInjector.injectUserManager(instance, sessionManagerProvider.get());
        MainActivityMembersInjector.injectMsgServiceObserver(instance,
                AppModule_ProvideMsgServiceObserveFactory.proxyProvideMsgServiceObserve(appModule));
        MainActivityMembersInjector.injectMsgService(instance,
                AppModule_ProvideMsgServiceFactory.proxyProvideMsgService(appModule));
        MainActivityMembersInjector.injectAuthServiceObserver(instance,
                AppModule_ProvideAuthServiceObserverFactory.proxyProvideAuthServiceObserver(appModule));
        // The same UserSyncController instance that SessionGroupsFragment receives.
        MainActivityMembersInjector.injectTargetUserManager(instance, userSyncControllerProvider.get());
        return instance;
    }

    /**
     * Base-type injection: only the view model factory is set.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
        ActivityInjector.injectViewModelFactory(instance, this.bindViewModelFactoryProvider.get());
        return instance;
    }

    /**
     * Only the view model factory is set.
     */
    private BaseFragment injectBaseFragment(BaseFragment instance) {
        FragmentInjector.injectViewModelFactory(instance, this.bindViewModelFactoryProvider.get());
        return instance;
    }

    /**
     * Both extra values are scoped, so this fragment shares its session manager and sync
     * controller with MainActivity.
     */
    private SessionGroupsFragment injectSessionGroupsFragment(SessionGroupsFragment instance) {
        FragmentInjector.injectViewModelFactory(instance, this.bindViewModelFactoryProvider.get());
        SessionGroupsFragmentMembersInjector.injectUserManager(instance, sessionManagerProvider.get());
        // Shared with MainActivity, because userSyncControllerProvider is scoped.
        SessionGroupsFragmentMembersInjector.injectTargetUserManager(instance, userSyncControllerProvider.get());
        return instance;
    }

    /**
     * Sets only the view model factory and the shared SessionManager.
     */
    private ParentUpdatesFragment injectParentUpdatesFragment(ParentUpdatesFragment instance) {
        FragmentInjector.injectViewModelFactory(instance, this.bindViewModelFactoryProvider.get());
        ParentUpdatesFragmentMembersInjector.injectUserManager(instance, sessionManagerProvider.get());
        return instance;
    }

    /**
     * Four service values are fetched from AppModule on each injection. Only the user manager and the
     * view model factory are shared instances.
     */
    private SearchFragment injectSearchFragment(SearchFragment instance) {
        FragmentInjector.injectViewModelFactory(instance, this.bindViewModelFactoryProvider.get());
        SearchFragmentMembersInjector.injectUserService(instance,
                AppModule_ProvideUserServiceFactory.proxyProvideUserService(appModule));
        SearchFragmentMembersInjector.injectUserServiceObserver(instance,
                AppModule_ProvideUserServiceObserveFactory.proxyProvideUserServiceObserve(appModule));
        SearchFragmentMembersInjector.injectLuceneService(instance,
                AppModule_ProvideLuceneServiceFactory.proxyProvideLuceneService(appModule));
        SearchFragmentMembersInjector.injectTeamService(instance,
                AppModule_ProvideTeamServiceFactory.proxyProvideTeamService(appModule));
        SearchFragmentMembersInjector.injectUserManager(instance, sessionManagerProvider.get());
        return instance;
    }

    /**
     * Same two values as ParentUpdatesFragment, set through the activity injectors.
     */
    private ParentUpdatesActivity injectParentUpdatesActivity(ParentUpdatesActivity instance) {
        ActivityInjector.injectViewModelFactory(instance, this.bindViewModelFactoryProvider.get());
        ParentUpdatesActivityMembersInjector.injectUserManager(instance, sessionManagerProvider.get());
        return instance;
    }

    /**
     * View model factory and the shared SessionManager only.
     */
    private LauncherActivity injectLauncherActivity(LauncherActivity instance) {
        ActivityInjector.injectViewModelFactory(instance, this.bindViewModelFactoryProvider.get());
        LauncherActivityInjector.injectUserManager(instance, sessionManagerProvider.get());
        return instance;
    }

    /**
     * Holds exactly one module, which must be set before build().
     */
    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        /**
         * Rejects null at once with a NullPointerException, so build() sees null only when this
         * setter was never called.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        /**
         * Fails with an IllegalStateException naming AppModule if no module was given; otherwise
         * the constructor wires the whole graph.
         */
        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }
    }
}
