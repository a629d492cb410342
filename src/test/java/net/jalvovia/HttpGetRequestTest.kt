/*
 * Tests HttpGetRequest against a local MockWebServer over HTTPS, using a freshly issued
 * certificate for localhost. It checks the response code and body, and how query parameters and
 * headers reach the server. It also checks how appendQuery joins parameters onto URLs, and that
 * executing on the main thread is refused.
 */
package net.jalvovia

import android.os.NetworkOnMainThreadException
import java.util.concurrent.Executors
import javax.net.ssl.HttpsURLConnection
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HttpGetRequestTest {

    @Test
    fun getsCodeAndBodyOverHttpsWithQueryAndHeaders() {
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        val server = MockWebServer()
        // The server presents the held certificate, and the client side below trusts only that
        // same certificate, installed as the default factory for HttpsURLConnection.
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        // The body contains a non-ASCII character, so the later comparison also checks that
        // multi-byte characters survive decoding.
        server.enqueue(MockResponse().setBody("héllo"))
        server.start()
        val client = HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate).build()
        // This sets a process-wide default, so later HttpsURLConnection uses in this JVM pick it
        // up too.
        HttpsURLConnection.setDefaultSSLSocketFactory(client.sslSocketFactory())
        try {
            val request = HttpGetRequest(server.url("/search").toString(), linkedMapOf("q" to "a b", "n" to null))
                .addHeader("X-Test", "1")
            // The network is refused on the main thread, so the request runs on another one.
            val response = Executors.newSingleThreadExecutor().submit<HttpResponse> { request.execute() }.get()

            assertEquals(200, response.code)
            assertEquals("héllo", response.body)
            val recorded = server.takeRequest()
            // The space in a b is sent as a plus sign. The null value for n becomes an empty value
            // after n= rather than a dropped key, and the pairs keep the linkedMapOf insertion
            // order.
            assertEquals("/search?q=a+b&n=", recorded.path)
            assertEquals("1", recorded.getHeader("X-Test"))
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun appendsQueryToUrlsWithAndWithoutOne() {
        val request = HttpGetRequest("https://example.com", emptyMap<String, String>())
        // Worked cases: an existing query gets & and then the new pair, and a trailing & is not
        // doubled. A URL without ? gets one, and an empty map leaves the URL unchanged.
        assertEquals("a?x=1&y=2+3", request.appendQuery("a?x=1", mapOf("y" to "2 3")))
        assertEquals("a?x=1&y=2", request.appendQuery("a?x=1&", mapOf("y" to "2")))
        assertEquals("a?y=2", request.appendQuery("a", mapOf("y" to "2")))
        assertEquals("a", request.appendQuery("a", emptyMap<String, String>()))
    }

    /**
     * The test body runs on the Robolectric main thread, so execute is expected to throw
     * NetworkOnMainThreadException.
     */
    @Test(expected = NetworkOnMainThreadException::class)
    fun refusesTheMainThread() {
        HttpGetRequest("https://localhost/", emptyMap<String, String>()).execute()
    }
}
