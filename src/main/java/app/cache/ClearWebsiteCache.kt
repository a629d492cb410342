package app.cache

import app.website.WebsiteRepository

/** Drops the fetched page titles, so the next status fetches them anew. */
class ClearWebsiteCache(private val websiteRepository: WebsiteRepository) {
    fun clear() = websiteRepository.clearCache()
}
