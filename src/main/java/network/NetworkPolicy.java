package network;

import android.os.Looper;
import android.os.NetworkOnMainThreadException;

public abstract class NetworkPolicy {
    /** Network access is refused on the main thread, where it would block the UI. */
    public static void checkAllowed() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new NetworkOnMainThreadException();
        }
    }
}
