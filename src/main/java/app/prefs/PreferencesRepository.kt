/*
 * Persists the app's user settings in a Preferences DataStore and serves them through the
 * SettingsRepository interface. Each setting has a typed key. The flows map the shared
 * dataStore.data stream and fall back to a default when a key is missing, so readers see defaults
 * before anything is written. The read methods take one value from that stream, and the set
 * methods write through dataStore.edit, after which the flows emit the new value. Prefix and
 * suffix text is wrapped in quotes when written and trimmed by one character at each end when
 * read, so those two steps must stay paired.
 */
package app.prefs

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import model.CursorPosition
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Repository wrapper around a DataStore<Preferences> for key/value config.
 */
class PreferencesRepository(private val dataStore: DataStore<Preferences>) : SettingsRepository {

    /**
     * The prefix and suffix keys hold quoted text. Changing a key's name string leaves the values
     * stored under the old name unreachable.
     */
    private val valuePrefixKey = stringPreferencesKey("value_prefix")
    private val valueSuffixKey = stringPreferencesKey("value_suffix")
    private val usePrefixKey = booleanPreferencesKey("use_prefix")
    private val useSuffixKey = booleanPreferencesKey("use_suffix")
    private val overlayPermissionRequestedKey = booleanPreferencesKey("overlay_permission_requested")
    private val followDeveloperAskedKey = booleanPreferencesKey("follow_developer_asked")
    private val fetchTitleEnabledKey = booleanPreferencesKey("fetch_title_enabled")
    private val alwaysShowComposeDialogEnabledKey = booleanPreferencesKey("always_show_compose_dialog_enabled")
    private val cursorPositionKey = stringPreferencesKey("cursor_position")

    /**
     * The flow emits "[nowplaying]" only while no prefix has been stored. A stored empty prefix is
     * kept as two quote characters and reads back as "".
     */
    override val valuePrefixFlow: Flow<String> =
    dataStore.data.map { prefs ->
        prefs[valuePrefixKey]?.unquote() ?: "[nowplaying]"
    }

    override val valueSuffixFlow: Flow<String> =
        dataStore.data.map { prefs -> prefs[valueSuffixKey]?.unquote() ?: "" }

    override val usePrefixFlow: Flow<Boolean> =
        dataStore.data.map { prefs -> prefs[usePrefixKey] ?: true } // default enabled

    override val useSuffixFlow: Flow<Boolean> =
        dataStore.data.map { prefs -> prefs[useSuffixKey] ?: false } // default disabled

    override val fetchTitleFlow: Flow<Boolean> =
        dataStore.data.map { prefs -> prefs[fetchTitleEnabledKey] ?: true } // default enabled
    override val alwaysShowFlow: Flow<Boolean> =
        dataStore.data.map { prefs -> prefs[alwaysShowComposeDialogEnabledKey] ?: false } // default disabled

    /**
     * With no stored id, the default position's id is passed to fromId, so the flow always has a
     * value to map.
     */
    override val cursorPositionFlow: Flow<CursorPosition> =
        dataStore.data.map { prefs ->
            CursorPosition.fromId(
                prefs[cursorPositionKey]
                    ?: SettingsRepository.defaultCursorPosition().id
            )
        }

    /**
     * Drops exactly one character from each end without checking that it is a quote. For example,
     * a stored "\"ab \"" becomes "ab ", and a one-character string becomes "".
     */
    private fun String.unquote(): String = drop(1).dropLast(1)
    /**
     * The inverse of unquote: setValuePrefix("ab ") stores "\"ab \"", and valuePrefixFlow later
     * emits "ab " unchanged.
     */
    private fun String.quote(): String = "\"${this}\""

    /**
     * Each read returns the current stored value, or that flow's default, by taking the first
     * emission and then cancelling collection.
     */
    override suspend fun readUsePrefix(): Boolean = usePrefixFlow.first()
    override suspend fun readValueSuffix(): String = valueSuffixFlow.first()
    override suspend fun readValuePrefix(): String = valuePrefixFlow.first()

    /**
     * This setting has no public flow, so it maps dataStore.data here with a default of false.
     */
    override suspend fun readOverlayPermissionRequested(): Boolean =
        dataStore.data.map { prefs -> prefs[overlayPermissionRequestedKey] ?: false }.first()

    override suspend fun readUseSuffix(): Boolean = useSuffixFlow.first()

    override suspend fun readFetchTitleEnabled(): Boolean = fetchTitleFlow.first()
    override suspend fun readFollowDeveloperAsked(): Boolean =
        dataStore.data.map { prefs -> prefs[followDeveloperAskedKey] ?: false }.first()

    /**
     * dataStore.edit runs the change as one transaction and returns once it has been written, so a
     * read after this call sees the new value.
     */
    override suspend fun setFetchTitleEnabled(enabled: Boolean) {
        dataStore.edit { it[fetchTitleEnabledKey] = enabled }
    }
    /**
     * Stores only the id. cursorPositionFlow turns it back into a CursorPosition through
     * CursorPosition.fromId.
     */
    override suspend fun setCursorPosition(cursor: CursorPosition) {
        dataStore.edit { it[cursorPositionKey] = cursor.id }
    }
    override suspend fun setUseSuffixEnabled(enabled: Boolean) {
        dataStore.edit { it[useSuffixKey] = enabled }
    }

    /**
     * Quoting is required here because valueSuffixFlow always drops the first and last character.
     */
    override suspend fun setValueSuffix(value: String) {
        dataStore.edit { it[valueSuffixKey] =
            value.quote()
        }
    }

    override suspend fun setOverlayPermissionRequested(enabled: Boolean) {
        dataStore.edit { it[overlayPermissionRequestedKey] = enabled}
    }

    override suspend fun setFollowDeveloperAsked(asked: Boolean) {
        dataStore.edit { it[followDeveloperAskedKey] = asked }
    }

    override suspend fun setAlwaysShowComposeDialogEnabled(enabled: Boolean) {
        dataStore.edit { it[alwaysShowComposeDialogEnabledKey] = enabled}
    }

    /**
     * Quoted for the same reason as the suffix, since valuePrefixFlow unquotes whatever is stored.
     */
    override suspend fun setValuePrefix(value: String) {
        dataStore.edit { it[valuePrefixKey] =
            value.quote()
        }
    }

    override suspend fun setUsePrefixEnabled(enabled: Boolean) {
        dataStore.edit { it[usePrefixKey] = enabled }
    }

}
