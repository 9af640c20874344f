/*
 * Rewrites each outgoing request to ask for JSON and, except on the excluded auth paths, to carry
 * the session's access token as a query parameter before the chain proceeds.
 */
package com.ixsalin.Easyke.core.network

import com.ixsalin.Easyke.core.platform.SessionManager
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

@Singleton
class AuthInterceptor @Inject constructor(private val userManager: SessionManager) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(withJsonAccept(chain.request()))
    }

    private fun withJsonAccept(request: Request): Request {
        return request.newBuilder()
            .header("Accept", "application/json")
            .url(appendAccessToken(request.url()))
            .build()
    }

    private fun appendAccessToken(url: HttpUrl): HttpUrl {
        // With no session token, protected paths also go out unchanged.
        val token = userManager.accessToken?.tokenString
        return if (needsToken(url) && token != null) {
            url.newBuilder().addEncodedQueryParameter("access_token", token).build()
        } else {
            url
        }
    }

    /**
     * Substring match on the encoded path: /api/app-users/5 or any path containing login gets no
     * token.
     */
    private fun needsToken(url: HttpUrl): Boolean =
        with(url.encodedPath()) {
            !contains("login") && !contains("token/refresh") && !contains("app-users")
        }
}
