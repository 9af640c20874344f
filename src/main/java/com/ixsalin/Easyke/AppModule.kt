/*
 * Dagger module that supplies the app-wide object graph: a configured Gson, NIM service handles,
 * preferences, analytics, Realm, and an HTTP stack of OkHttp and Retrofit on a chosen base URL.
 * Retrofit is assembled from the base URL, the Gson and the client, so a change to any of those
 * reaches every network call. Repository interfaces are bound to their Network implementations.
 * Methods marked @Singleton yield one instance per component; unmarked ones run on every
 * injection.
 */
package com.ixsalin.Easyke

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.netease.nimlib.sdk.NIMLuceneSDK
import com.netease.nimlib.sdk.NIMSDK
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.lucene.LuceneService
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.nos.NosService
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.UserServiceObserve
import com.ixsalin.Easyke.core.network.AuthInterceptor
import com.ixsalin.Easyke.core.network.RxErrorCallAdapterFactory
import com.ixsalin.Easyke.features.account.AccountRepository
import com.ixsalin.Easyke.features.adminnotifications.AdminNotificationRepository
import com.ixsalin.Easyke.features.adminratings.AdminRatingRepository
import com.ixsalin.Easyke.features.child.ChildRepository
import com.ixsalin.Easyke.features.client.ClientRepository
import com.ixsalin.Easyke.features.login.LoginRepository
import com.ixsalin.Easyke.features.parentupdates.ParentUpdateRepository
import com.ixsalin.Easyke.features.password.PasswordRepository
import com.ixsalin.Easyke.features.usernotifications.UserNotificationRepository
import com.ixsalin.Easyke.models.AppUser
import com.ixsalin.Easyke.models.adapters.AppUserDeserializer
import com.ixsalin.Easyke.models.adapters.DateTypeAdapter
import com.ixsalin.Easyke.models.adapters.RealmListIntTypeAdapter
import com.ixsalin.Easyke.models.adapters.RealmListStringTypeAdapter
import dagger.Module
import dagger.Provides
import io.realm.Realm
import io.realm.RealmConfiguration
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class AppModule(private val application: Application) {
	@Provides
	@Singleton
	fun provideGson(): Gson {
		// Builds the single Gson that Retrofit shares. The RealmList adapters are keyed by the
		// full generic type taken from the TypeToken subclasses. They apply only where a field is
		// declared exactly as RealmList<String> or RealmList<Int>.
		return GsonBuilder()
				// Snake case names '_', instead of Java's default 'camelCase'.
				.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
				.registerTypeAdapter(Date::class.java, DateTypeAdapter())
				// Adapter for strings stored in a RealmList.
				.registerTypeAdapter(RealmStringListType().type, RealmListStringTypeAdapter())
				// Adapter for integers stored in a RealmList.
				.registerTypeAdapter(RealmIntListType().type, RealmListIntTypeAdapter())
				// Custom Gson de-serializer for AppUser.
				.registerTypeAdapter(AppUser::class.java, AppUserDeserializer())
				.create()
	}

	/**
	 * Not scoped, so each injection calls the NIMSDK getter again; the same holds for the other
	 * NIM providers below.
	 */
	@Provides
	fun provideAuthService(): AuthService {
		return NIMSDK.getAuthService()
	}

	@Provides
	fun provideAuthServiceObserver(): AuthServiceObserver {
		return NIMSDK.getAuthServiceObserve()
	}

	@Provides
	fun provideUserService(): UserService {
		return NIMSDK.getUserService()
	}

	@Provides
	fun provideUserServiceObserve(): UserServiceObserve {
		return NIMSDK.getUserServiceObserve()
	}

	@Provides
	fun provideNosService(): NosService {
		return NIMSDK.getNosService()
	}

	@Provides
	fun provideTeamService(): TeamService {
		return NIMSDK.getTeamService()
	}

	@Provides
	fun provideMsgService(): MsgService {
		return NIMSDK.getMsgService()
	}

	@Provides
	fun provideMsgServiceObserve(): MsgServiceObserve {
		return NIMSDK.getMsgServiceObserve()
	}

	@Provides
	fun provideLuceneService(): LuceneService {
		// Comes from the separate NIM Lucene entry point rather than from NIMSDK.
		return NIMLuceneSDK.getLuceneService()
	}

	@Singleton
	@Provides
	fun provideSharedPreferences(): SharedPreferences {
		// Returns the default preference file of the application context.
		return PreferenceManager.getDefaultSharedPreferences(application)
	}

	@Provides
	@Singleton
	fun provideFirebaseAnalytics(): FirebaseAnalytics {
		return FirebaseAnalytics.getInstance(application)
	}

	/**
	 * Default Realm file with schema version 0. Changing the model schema needs a higher version
	 * and a migration, or opening the Realm fails.
	 */
	@Provides
	@Singleton
	fun provideRealmConfiguration(): RealmConfiguration = RealmConfiguration.Builder()
			.schemaVersion(0)
			.build()

	/**
	 * One Realm instance for the whole component. Realm instances are bound to the thread that
	 * opened them, so this one works only on the thread that first requested it.
	 */
	@Provides
	@Singleton
	fun provideRealm(realmConfiguration: RealmConfiguration): Realm = Realm.getInstance(realmConfiguration)

	/**
	 * The system property easyke.base_url overrides everything. Otherwise the application id picks
	 * the host, with alpha checked before beta: an id containing both gets the alpha host, and one
	 * containing neither gets the last host.
	 */
	@Provides
	@Singleton
	fun provideBaseUrl(): String = System.getProperty("easyke.base_url") ?: when {
		BuildConfig.APPLICATION_ID.contains("alpha") -> "https://dev.api.example"
		BuildConfig.APPLICATION_ID.contains("beta") -> "https://staging.api.example"
		else -> "https://www.api.example"
	}

	/**
	 * Connect, read and write each time out after 30 seconds; AuthInterceptor runs as an
	 * application interceptor on every request.
	 */
	@Provides
	@Singleton
	fun provideOkHttpClient(interceptor: AuthInterceptor): OkHttpClient {
		val builder = OkHttpClient.Builder()
				.connectTimeout(30, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.writeTimeout(30, TimeUnit.SECONDS)

		builder.addInterceptor(interceptor)

		return builder.build()
	}

	/**
	 * Responses are decoded with the injected snake_case Gson, and RxErrorCallAdapterFactory
	 * adapts the service methods' return types.
	 */
	@Provides
	@Singleton
	fun provideRetrofit(baseUrl: String, gson: Gson, httpClient: OkHttpClient): Retrofit {
		return Retrofit.Builder()
				.baseUrl(baseUrl)
				.client(httpClient)
				.addCallAdapterFactory(RxErrorCallAdapterFactory())
				.addConverterFactory(GsonConverterFactory.create(gson))
				.build()
	}

	/**
	 * Wherever a Context is injected, Dagger supplies the Application, not an Activity.
	 */
	@Provides
	@Singleton
	fun provideContext(): Context = this.application

	@Provides
	@Singleton
	fun provideAccountRepository(dataSource: AccountRepository.Network): AccountRepository = dataSource

	@Provides
	@Singleton
	fun provideLoginRepository(dataSource: LoginRepository.Network): LoginRepository = dataSource

	@Provides
	@Singleton
	fun providePasswordRepository(dataSource: PasswordRepository.Network): PasswordRepository = dataSource

	@Provides
	@Singleton
	fun provideAdminRatingRepository(dataSource: AdminRatingRepository.Network): AdminRatingRepository = dataSource

	@Provides
	@Singleton
	fun provideAdminNotificationRepository(dataSource: AdminNotificationRepository.Network): AdminNotificationRepository = dataSource

	@Provides
	@Singleton
	fun provideUserNotificationRepository(dataSource: UserNotificationRepository.Network): UserNotificationRepository = dataSource

	@Provides
	@Singleton
	fun provideParentUpdateRepository(dataSource: ParentUpdateRepository.Network): ParentUpdateRepository = dataSource

	@Provides
	@Singleton
	fun provideClientRepository(dataSource: ClientRepository.Network): ClientRepository = dataSource

	@Provides
	@Singleton
	fun provideChildRepository(dataSource: ChildRepository.Network): ChildRepository = dataSource
}
