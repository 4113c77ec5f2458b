/*
 * Checks that ConnectionDetector reports true only while the active network is present and
 * connected. The test swaps the active network through the ConnectivityManager shadow.
 */
package com.solsalin.echomagicmirroreffect.classes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class ConnectionDetectorTest {

    @Test
    public void answersWhetherTheActiveNetworkIsConnected() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectionDetector detector = new ConnectionDetector(context);
        // Robolectric starts with a connected active network, so the detector first answers true.
        assertTrue(detector.isConnectingToInternet());

        // A network that is present but disconnected must still give false.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(detector.isConnectingToInternet());
        // With no active network at all, the detector answers false rather than failing.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(detector.isConnectingToInternet());
    }
}
