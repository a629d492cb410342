/*
 * Plain value holders for the settings screen; by default prefix and suffix are empty and
 * disabled, and every flag is false.
 */
package app.overlay

data class PrefixValue(val text: String, val enabled: Boolean)

data class SuffixValue(val text: String, val enabled: Boolean)

/** State of the main settings screen. */
data class SettingsUiState(
    val prefix: PrefixValue = PrefixValue("", false),
    val suffix: SuffixValue = SuffixValue("", false),
    val composerVisible: Boolean = false,
    val overlayPermissionGranted: Boolean = false,
    val overlayPermissionRequested: Boolean = false,
    val followDeveloperRequested: Boolean = false,
)
