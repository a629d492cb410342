/*
 * Creates the Preferences DataStore stored in the file named "settings" under the app's datastore
 * folder.
 */
package data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile

/** The app's one preferences file, which PreferencesRepository reads and writes. */
object LocalStoreProvider {
    /**
     * Each call builds a new instance, and DataStore allows one active instance per file, so it
     * should be created once and shared.
     */
    @JvmStatic
    fun provideLocalStore(context: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("settings") }
}
