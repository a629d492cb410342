package website

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.AppLog
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import java.util.concurrent.ConcurrentHashMap

internal class PageTitleCache : PageTitleProvider {

    private val cache = ConcurrentHashMap<String, Channel<Result<Document>>>()
    private val mutex = Mutex()

    override suspend fun getPageTitle(pageUrl: String): String {
        return try {
            val document = loadPage(pageUrl)
            document.title()

        } catch (e: Exception) {
            // A cancelled caller stops here; any other failure is logged and reported as an empty
            // title.
            currentCoroutineContext().ensureActive()
            AppLog.error(e, "Failed to get title for $pageUrl")
            ""
        }
    }

    override fun clearCache() {
        AppLog.debug("website cache size: %d", cache.size)
        cache.clear()
        AppLog.debug("website cache cleared: %d", cache.size)
    }

    private suspend fun loadPage(pageUrl: String): Document {

        // Look up an existing entry under the lock, then wait for its result outside of it
        val cached = mutex.withLock { cache[pageUrl] }
        if (cached != null) {
            // Take the result and put it back so later callers can read it too
            val result = cached.receive()
            cached.send(result)
            return result.getOrThrow()
        }

        return mutex.withLock {
            // Check if there is already a cached result
            val existing = cache[pageUrl]
            // Another caller may have registered this URL between the two locked sections.
            if (existing != null) {
                val result = existing.receive()
                existing.send(result)
                return@withLock result.getOrThrow()
            }

            // No cached result, so we need to fetch the page
            val channel = Channel<Result<Document>>(Channel.CONFLATED)
            // Failures are stored too, so a failed URL keeps rethrowing until clearCache.
            cache[pageUrl] = channel

            // The fetch runs while the mutex is held, so page loads for all URLs happen one at a
            // time.
            try {
                val document = fetchDocument(pageUrl)
                channel.send(Result.success(document))
                return@withLock document

            } catch (e: Exception) {
                channel.send(Result.failure(e))
                throw e
            }
        }
    }

    private suspend fun fetchDocument(pageUrl: String): Document = withContext(Dispatchers.IO) {

        Jsoup.connect(pageUrl)
            .ignoreContentType(true)
            .ignoreHttpErrors(true)
            .get()
    }
}
