package connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** The context is the application's; the state is read through the ConnectivityManager alone. */
class NetworkStateTracker(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val connectivityManager: ConnectivityManager,
) {
    /** Whether the active network reaches the internet. */
    fun isConnected(): Boolean {
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }
}
