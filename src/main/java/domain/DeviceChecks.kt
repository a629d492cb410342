package domain

import device.DeviceStatusSource

class ConnectivityCheck(private val deviceStatusSource: DeviceStatusSource) {
    suspend fun check(): Boolean = deviceStatusSource.getNetworkState()
}

/** Whether the app may draw its popup over other apps. */
class OverlayPermissionCheck(private val deviceStatusSource: DeviceStatusSource) {
    suspend fun check(): Boolean = deviceStatusSource.canDrawOverlays()
}
