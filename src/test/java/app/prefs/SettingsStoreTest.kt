/*
 * Tests the DataStore-backed settings. Values written through the state managers and use cases
 * must read back through them, and defaults must apply before anything is written. Text must be
 * stored in quotes, and the cursor position by its id.
 */
package app.prefs

import androidx.datastore.preferences.core.stringPreferencesKey
import app.overlay.PrefixValue
import app.overlay.SuffixValue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import model.CursorPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.graph
import testing.settings
import testing.viewModels

@RunWith(RobolectricTestRunner::class)
class SettingsStoreTest {

    @Test
    fun savedSettingsReadBackThroughTheUseCases() = runBlocking {
        val helpers = viewModels()
        // write takes the enabled flag first and the text second; the trailing space in "np "
        // survives the round trip.
        helpers.prefixStateManager().write(false, "np ")
        helpers.suffixStateManager().write(true, "#music")
        graph().showComposerStateManagerProvider.get().write(true)
        helpers.putOverlayPermissionRequested().write(true)
        helpers.putFollowDeveloperAsked().write(true)
        // set(false) is the opposite of the default, which is on, so the read below proves the
        // write took effect.
        helpers.settingsUseCase().set(false)
        helpers.cursorPositionStateManager().setPosition(CursorPosition.START_SUFFIX)

        assertEquals(PrefixValue("np ", false), helpers.prefixStateManager().observe().first())
        assertEquals(SuffixValue("#music", true), helpers.suffixStateManager().observe().first())
        assertTrue(graph().showComposerStateManagerProvider.get().observe().first())
        // The compose-dialog use case reads true after the show-composer write above, so the two
        // go through one setting.
        assertTrue(helpers.getAlwaysShowComposeDialogEnabledUseCase().execute())
        assertTrue(helpers.overlayPermissionRequestedStore().read())
        assertTrue(helpers.followDeveloperAskedStore().read())
        assertFalse(helpers.settingsUseCase().observe().first())
        assertEquals(CursorPosition.START_SUFFIX, helpers.cursorPositionStateManager().positionFlow().first())
    }

    @Test
    fun defaultsApplyUntilSomethingIsSaved() = runBlocking {
        val settings = settings()
        assertEquals("[nowplaying]", settings.readValuePrefix())
        assertTrue(settings.readUsePrefix())
        assertEquals("", settings.readValueSuffix())
        assertFalse(settings.readUseSuffix())
        assertTrue(settings.readFetchTitleEnabled())
        assertFalse(settings.alwaysShowFlow.first())
        assertFalse(settings.readOverlayPermissionRequested())
        assertFalse(settings.readFollowDeveloperAsked())
        assertEquals(CursorPosition.END_PREFIX, settings.cursorPositionFlow.first())
    }

    @Test
    fun textIsStoredQuotedSoThatAnEmptyPrefixStaysEmpty() = runBlocking {
        val settings = settings()
        // An empty prefix reads back as "", not as the "[nowplaying]" default, and " end " keeps
        // its spaces.
        settings.setValuePrefix("")
        assertEquals("", settings.readValuePrefix())
        settings.setValueSuffix(" end ")
        assertEquals(" end ", settings.readValueSuffix())
        // The raw stored values show how: each text is wrapped in double quotes, so "" is stored
        // as a two-character string rather than as nothing.
        val stored = graph().dataStoreProvider.get().data.first()
        assertEquals("\"\"", stored[stringPreferencesKey("value_prefix")])
        assertEquals("\" end \"", stored[stringPreferencesKey("value_suffix")])
    }

    @Test
    fun cursorPositionIsStoredByIdAndAnUnknownIdReadsAsTheDefault() = runBlocking {
        val settings = settings()
        settings.setCursorPosition(CursorPosition.END_SUFFIX)
        // The position is stored as the lowercase id "end_suffix". fromId maps ids back, and the
        // unknown "gone" falls back to END_PREFIX, which is also the default.
        assertEquals("end_suffix", graph().dataStoreProvider.get().data.first()[stringPreferencesKey("cursor_position")])
        assertEquals(CursorPosition.START_PREFIX, CursorPosition.fromId("start_prefix"))
        assertEquals(CursorPosition.END_PREFIX, CursorPosition.fromId("gone"))
    }
}
