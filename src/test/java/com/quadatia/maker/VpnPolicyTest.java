/*
 * These tests check that a screen closes while a VPN is connected, both at launch and when a VPN
 * is switched on in the background and the screen resumes. vpn sets the VPN network info on the
 * shadow ConnectivityManager to connected or disconnected.
 */
package com.quadatia.maker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

public class VpnPolicyTest extends AppTest {
    private void vpn(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_VPN, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_VPN, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void aConnectedVpnClosesTheScreen() {
        // Set before launch, so the check at start already sees a connected VPN.
        vpn(true);
        assertTrue(launch(BeginVidsActivity.class, null).isFinishing());
    }

    @Test
    public void aVpnSwitchedOnInTheBackgroundClosesTheScreenOnResume() {
        ActivityController<CreationVidsactivity> screen = Robolectric.buildActivity(CreationVidsactivity.class).setup();
        assertFalse(screen.get().isFinishing());
        screen.pause();
        // The VPN is switched on only after setup, while the screen is paused, so the screen
        // opened normally and the close must come from onResume.
        vpn(true);
        screen.resume();
        assertTrue(screen.get().isFinishing());
    }
}
