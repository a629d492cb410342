/*
 * Hands each tweet action to TweetStorageImpl to be saved.
 */
package app.event

import app.analytics.TweetAction
import storage.TweetStorageImpl

class SendEvent(private val storage: TweetStorageImpl) {
    fun send(action: TweetAction) {
        storage.save(action)
    }
}
