package app.status.presenter

/** What a status presenter reports to while it prepares a status. */
interface StatusView {
    fun showLoading()
    fun hideLoading()
    fun showStatus(status: String)
    fun showRetry(subject: String, url: String)
    fun showPrebuiltRetry(status: String)
    fun resetState()
}
