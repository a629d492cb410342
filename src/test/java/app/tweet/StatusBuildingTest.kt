/*
 * Tests the steps that make a status: splitting shared text around its URL, adding the prefix and
 * suffix settings, fetching a page title when the subject is empty, and trimming to the weighted
 * limit and validating. The tests run against a local MockWebServer page and the app's stored
 * settings. The first test runs the whole build through the presenter.
 */
package app.tweet

import app.compose.StatusParams
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.RecordingStatusView
import testing.device
import testing.pageServer
import testing.services
import testing.settings
import testing.viewModels
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StatusBuildingTest {

    private fun params(prefix: String, subject: String, url: String, suffix: String) = StatusParams(prefix, subject, url, suffix)

    @Test
    fun emptySubjectGetsPrefixPageTitleAndUrl() {
        device()
        val server = pageServer("Example page")
        val url = server.url("/a").toString()
        val view = RecordingStatusView()
        runBlocking { services().buildAndUpdateStatusPresenterProvider.get().apply { attachView(view) }.updateStatusWithTimeout("", url) }
        // Entry 1 is the status call, which follows "loading"; the empty subject has been replaced
        // by the page's title.
        assertEquals("status:[nowplaying] Example page $url", view.calls[1])
    }

    @Test
    fun mentionPrefixerSplitsTextAroundTheUrlAndJoinsTheSubject() = runBlocking {
        // addReplyPrefix takes the shared subject and the shared text. The text before the URL
        // becomes the subject, the URL becomes the url, and what follows it becomes the suffix;
        // the prefix stays empty.
        val prefixer = viewModels().mentionPrefixer()
        assertEquals(params("", "Read this", "https://example.com/a", "via app"),
            prefixer.addReplyPrefix("", "Read this https://example.com/a via app"))
        assertEquals(params("", "Shared", "https://example.com/a", ""), prefixer.addReplyPrefix("Shared", "https://example.com/a"))
        assertEquals(params("", "", "https://example.com/a", "later"), prefixer.addReplyPrefix("", "https://example.com/a later"))
        // When neither holds the other, the shared subject and the text before the URL are joined
        // subject first, so "News" and "RT" give "News RT". When one holds the other, as "RT news"
        // and "news" or "Hello" and "Hello world", the longer one stands alone.
        assertEquals("News RT", prefixer.addReplyPrefix("News", "RT https://example.com").subject)
        assertEquals("RT news", prefixer.addReplyPrefix("RT news", "news https://example.com").subject)
        assertEquals("Hello world", prefixer.addReplyPrefix("Hello", "Hello world https://example.com").subject)
        // Text with no URL becomes the url part, and the shared subject the subject.
        assertEquals(params("", "Title", "just words", ""), prefixer.addReplyPrefix("Title", "just words"))
    }

    @Test
    fun replyComposerAppliesThePrefixAndSuffixSettings() = runBlocking {
        val composer = viewModels().replyComposer()
        val shared = params("", "Title", "https://example.com", "via app")
        assertEquals(params("[nowplaying]", "Title", "https://example.com", "via app"), composer.buildReply(shared))
        settings().setUsePrefixEnabled(false)
        settings().setUseSuffixEnabled(true)
        settings().setValueSuffix("#np")
        // With the prefix off, the prefix is empty, and "#np" is appended to the existing suffix
        // after a space; with no existing suffix, it stands alone.
        assertEquals(params("", "Title", "https://example.com", "via app #np"), composer.buildReply(shared))
        assertEquals("#np", composer.buildReply(params("", "Title", "https://example.com", "")).suffix)
    }

    @Test
    fun titleIsFetchedOnlyForAnEmptySubjectWithFetchTitleOn() = runBlocking {
        val server = pageServer("Page", pages = 2)
        val url = server.url("/").toString()
        val resolver = viewModels().titleResolver()
        assertEquals("Given", resolver.resolveTitle(params("", "Given", url, "")).subject)
        assertEquals(0, server.requestCount)
        settings().setFetchTitleEnabled(false)
        // With fetching off, an empty subject stays empty and no request is made; the count of 1
        // below covers all three calls.
        assertEquals("", resolver.resolveTitle(params("", "", url, "")).subject)
        settings().setFetchTitleEnabled(true)
        assertEquals("Page", resolver.resolveTitle(params("", "", url, "")).subject)
        assertEquals(1, server.requestCount)
    }

    @Test
    fun aPageSlowerThanTheTitleTimeoutGivesNoTitle() = runBlocking {
        val server = MockWebServer().apply {
            // The headers arrive six seconds late, and the resolver is expected to give up and
            // return an empty subject instead of "Slow".
            enqueue(MockResponse().setBody("<title>Slow</title>").setHeadersDelay(6, TimeUnit.SECONDS))
            start()
        }
        assertEquals("", viewModels().titleResolver().resolveTitle(params("", "", server.url("/").toString(), "")).subject)
    }

    @Test
    fun trimmerCutsTheSubjectToTheWeightedLimitAndValidatorMeasures() = runBlocking {
        val url = "https://example.com/page"
        val text = TweetTrimmer().trimToLimit(params("np", "a".repeat(300), url, "#tag"))
        // The subject is what gets cut: the prefix, URL and suffix survive whole, and the result
        // lands exactly on the 280 maximum.
        assertTrue(text.startsWith("np aaa") && text.endsWith("a $url #tag"))
        val result = TweetValidator().validate(text)
        assertEquals(280, result.length)
        assertEquals(280, result.maxLength)
        assertTrue(result.valid)
        // Compared after trim(), so spaces at either end don't count.
        assertEquals("short $url", TweetTrimmer().trimToLimit(params("", "short", url, "")).trim())
        assertFalse(TweetValidator().validate("a".repeat(281)).valid)
        assertFalse(TweetValidator().validate("").valid)
    }
}
