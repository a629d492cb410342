package domain

import kotlinx.coroutines.flow.Flow

interface NetworkConnectivityObserver {
    /** Whether the device is online, now and on each change. */
    fun observe(): Flow<Boolean>

    fun currentState(): Boolean
}
