/*
 * Finds a non-loopback IP address of the device as text. It walks every network interface and each
 * of its addresses in order, and returns the first address of the requested family, IPv4 or IPv6.
 * If nothing matches, or listing the interfaces throws, the result is empty.
 */
package dr.tradingmaestro.cash.ext

import java.net.NetworkInterface
import java.util.Collections

object NetworkInfo {



    fun getIPAddress(useIPv4: Boolean): String = try {
        Collections.list(NetworkInterface.getNetworkInterfaces())
            .forEach { intf ->
                Collections.list(intf.inetAddresses)
                    .forEach { addr ->
                        if (!addr.isLoopbackAddress) {
                            val sAddr = addr.hostAddress
                            val isIPv4 = sAddr.indexOf(':') < 0
                            if (useIPv4) {
                                if (isIPv4) return@getIPAddress sAddr
                            } else {
                                if (!isIPv4) {
                                    val delim = sAddr.indexOf('%') // drop ip6 zone suffix
                                    // An IPv6 address loses its zone suffix and is upper-cased, so
                                    // "fe80::1%wlan0" becomes "FE80::1".
                                    return@getIPAddress if (delim < 0) sAddr.toUpperCase() else sAddr.substring(0, delim).toUpperCase()
                                }
                            }
                        }
                    }
            }
        ""
    } catch (ignored: Exception) {
        ""
    }




}
