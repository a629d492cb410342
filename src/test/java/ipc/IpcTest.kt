/*
 * Tests the binder helpers within one process. A Proxy subclass of AidlProxy sends parcels
 * straight to an AidlStub's binder, and the stub records each transaction as its code, its string
 * and its one-way flag in calls. Another test checks that the stub refuses a mismatched interface
 * descriptor. The last test registers a receiver through ReceiverCompat and idles the main looper
 * so the broadcast is delivered.
 */
package ipc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import android.os.Parcel
import java.lang.SecurityException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class IpcTest {

    private val calls = mutableListOf<String>()

    /**
     * Each call is recorded as transactionId:text:flag. Masking with FLAG_ONEWAY gives 0 for a
     * normal call and FLAG_ONEWAY for a one-way call, and returning true marks the code as
     * handled.
     */
    private val stub = object : AidlStub("test.Echo") {
        override fun handleTransaction(transactionId: Int, parcel: Parcel, reply: Parcel?, flags: Int): Boolean {
            calls += "$transactionId:${parcel.readString()}:${flags and IBinder.FLAG_ONEWAY}"
            reply?.writeNoException()
            return true
        }
    }

    private class Proxy(binder: IBinder, descriptor: String) : AidlProxy(binder, descriptor) {
        fun call(code: Int, text: String) = transact(code, obtainParcel().apply { writeString(text) })
        fun notify(code: Int, text: String) = transactOneway(code, obtainParcel().apply { writeString(text) })
    }

    @Test
    fun proxyCallsReachTheStubWithTheirCodes() {
        val proxy = Proxy(stub.asBinder(), "test.Echo")
        proxy.call(IBinder.FIRST_CALL_TRANSACTION + 1, "hi")
        proxy.notify(IBinder.FIRST_CALL_TRANSACTION + 2, "later")

        // The codes read 2 and 3 because FIRST_CALL_TRANSACTION is 1, so FIRST_CALL_TRANSACTION +
        // 1 gives 2.
        assertEquals(listOf("2:hi:0", "3:later:${IBinder.FLAG_ONEWAY}"), calls)
        assertEquals(stub, stub.queryLocalInterface("test.Echo"))
    }

    @Test
    fun stubRefusesACallWithoutTheInterfaceToken() {
        // The proxy writes other.Interface as its token while the stub expects test.Echo. The call
        // should therefore throw before handleTransaction runs, which leaves calls empty.
        val proxy = Proxy(stub.asBinder(), "other.Interface")
        app.sets.expectThrows<SecurityException> { proxy.call(IBinder.FIRST_CALL_TRANSACTION, "hi") }
        assertTrue(calls.isEmpty())
    }

    @Test
    fun registeredReceiverGetsBroadcasts() {
        val context = RuntimeEnvironment.getApplication()
        var received: String? = null
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received = intent.action
            }
        }
        ReceiverCompat.registerReceiverCompat(context, receiver, IntentFilter("test.ACTION"))
        context.sendBroadcast(Intent("test.ACTION"))
        // The broadcast is queued on the main looper, so received stays null until the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("test.ACTION", received)
    }
}
