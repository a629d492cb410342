/*
 * Checks that CoroutineSuspension.getCoroutineSuspended returns the very same COROUTINE_SUSPENDED
 * object, compared by identity rather than by equality.
 */
package coroutines

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import org.junit.Assert.assertSame
import org.junit.Test

class CoroutineSuspensionTest {

    @Test
    fun returnsKotlinsSuspendedMarker() {
        assertSame(COROUTINE_SUSPENDED, CoroutineSuspension.getCoroutineSuspended())
    }
}
