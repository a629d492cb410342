package website

interface PageTitleProvider {
    /** The page's title, or "" when it can't be had. */
    suspend fun getPageTitle(pageUrl: String): String

    fun clearCache()
}
