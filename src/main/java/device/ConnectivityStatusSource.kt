/*
 * Reports device status to callers, namely current network connectivity and whether the app may
 * draw overlays, reading both on the IO dispatcher.
 */
package device

import android.content.Context
import android.provider.Settings
import domain.NetworkConnectivityObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext

internal class ConnectivityStatusSource(
    private val context: Context,
    private val networkConnectivityObserver: NetworkConnectivityObserver,
) : DeviceStatusSource {

    /**
     * The observer's flow is shared app-wide. Upstream collection runs while there are subscribers
     * and stops 5000 ms after the last one leaves, and the latest value is replayed to new
     * collectors.
     */
    @Suppress("OPT_IN_USAGE")
    private val networkStateFlow = networkConnectivityObserver.observe().shareIn(
        scope = GlobalScope,
        started = SharingStarted.WhileSubscribed(5000),
        replay = 1,
    )

    override suspend fun getNetworkState(): Boolean {
        return withContext(Dispatchers.IO) { networkConnectivityObserver.currentState() }
    }

    override suspend fun canDrawOverlays(): Boolean {
        return withContext(Dispatchers.IO) { Settings.canDrawOverlays(context) }
    }
}
