/*
 * Delegates title fetching and cache clearing for web pages to a PageTitleProvider.
 */
package app.website

import website.PageTitleProvider

class WebsiteRepository(private val pageTitleProvider: PageTitleProvider) {
    suspend fun fetchTitle(url: String): String = pageTitleProvider.getPageTitle(url)

    fun clearCache() = pageTitleProvider.clearCache()
}
