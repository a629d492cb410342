/*
 * Suspending checks for network state and overlay-drawing permission.
 */
package device

interface DeviceStatusSource {
    suspend fun getNetworkState(): Boolean

    suspend fun canDrawOverlays(): Boolean
}
