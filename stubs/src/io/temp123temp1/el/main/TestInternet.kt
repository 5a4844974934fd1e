// Stand-in for the TestInternet library, which no registry here serves: the phone's connection
// state, read from ConnectivityManager.
package io.temp123temp1.el.main

import android.content.Context
import android.net.ConnectivityManager

class TestInternet(private val context: Context) {
    fun isConnectedToInternet(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
