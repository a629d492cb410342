/*
 * Checks that page titles are fetched over HTTP from a local MockWebServer and cached per URL.
 * Repeat calls for one URL make no new request, a different URL makes one, and clearing the cache
 * fetches again. A fetch whose connection drops yields an empty title, which is cached like a real
 * one until cleared.
 */
package website

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.graph
import testing.pageServer
import testing.viewModels

@RunWith(RobolectricTestRunner::class)
class PageTitlesTest {

    @Test
    fun titlesAreFetchedOncePerUrlUntilTheCacheIsCleared() = runBlocking {
        val server = pageServer("First", pages = 3)
        val repository = graph().websiteProvider.get()
        val url = server.url("/a").toString()
        assertEquals("First", repository.fetchTitle(url))
        assertEquals("First", repository.fetchTitle(url))
        // The request count shows the cache at work: the second fetch of /a never reached the
        // server.
        assertEquals(1, server.requestCount)
        // Another path gets its own cache entry, served by the second queued page.
        assertEquals("First", repository.fetchTitle(server.url("/b").toString()))
        assertEquals(2, server.requestCount)
        // Clearing through the view-model graph also empties the cache of this repository, so the
        // same URL is fetched again and uses the third page.
        viewModels().clearWebsiteCache().clear()
        repository.fetchTitle(url)
        assertEquals(3, server.requestCount)
    }

    @Test
    fun aFailedFetchGivesAnEmptyTitleAndIsKeptUntilCleared() = runBlocking {
        val failing = okhttp3.mockwebserver.MockWebServer().apply {
            // Two, as HttpURLConnection tries a GET again once when the connection drops.
            repeat(2) { enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)) }
            enqueue(MockResponse().setBody("<title>Back</title>"))
            start()
        }
        val provider = graph().pageTitleProviderProvider.get()
        val url = failing.url("/").toString()
        // Both queued disconnects are used up here, and the failure comes back as an empty string
        // rather than an exception.
        assertEquals("", provider.getPageTitle(url))
        // The second call is served the cached failure, not the page now waiting on the server.
        assertEquals("", provider.getPageTitle(url))
        provider.clearCache()
        assertEquals("Back", provider.getPageTitle(url))
    }
}
