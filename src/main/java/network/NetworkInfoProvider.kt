/*
 * Reports connectivity through NetworkStateTracker, both on demand and as a flow driven by the
 * connectivity broadcast. Each broadcast only triggers a fresh isConnected read and the intent's
 * extras are ignored; distinctUntilChanged drops repeated values.
 */
package network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import connectivity.NetworkStateTracker
import domain.NetworkConnectivityObserver
import ipc.ReceiverCompat
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class NetworkInfoProvider(
    private val context: Context,
    private val networkStateTracker: NetworkStateTracker,
) : NetworkConnectivityObserver {

    @Suppress("DEPRECATION")
    override fun observe(): Flow<Boolean> = callbackFlow {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // trySend does not suspend; if the flow's buffer is full or closed, the value is
                // dropped.
                trySend(networkStateTracker.isConnected())
            }
        }
        // The sticky connectivity broadcast delivers the current state as soon as it is registered.
        ReceiverCompat.registerReceiverCompat(context, receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        // Runs when the collector cancels, so each collection registers and removes its own
        // receiver.
        awaitClose { context.unregisterReceiver(receiver) }
    }.distinctUntilChanged()

    override fun currentState(): Boolean = networkStateTracker.isConnected()
}
