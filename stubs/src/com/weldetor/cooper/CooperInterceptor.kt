// Stand-in for the CooperInterceptor library, which no registry here serves: an OkHttp interceptor
// that passes each request on, naming the app and its version in a User-Agent header.
package com.weldetor.cooper

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

class CooperInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        val agent = "${context.applicationInfo.loadLabel(context.packageManager)}/$version (${context.packageName})"
        return chain.proceed(chain.request().newBuilder().header("User-Agent", agent).build())
    }
}
