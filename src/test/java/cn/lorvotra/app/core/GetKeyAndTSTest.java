/*
 * Checks that the splash screen's bound service stores a server time difference and a key pair,
 * and that a connectivity broadcast then makes the service fetch a new key. Both waits poll the
 * "ts" and "auth" preference files, since the service writes them off the test thread.
 */
package cn.lorvotra.app.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import cn.lorvotra.app.AppTestSupport;
import cn.lorvotra.app.ui.LoadingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GetKeyAndTSTest extends AppTestSupport {
    @Test
    public void startStoresServerTimeAndKeyAndConnectivityChangeRenewsKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final SharedPreferences ts = app.getSharedPreferences("ts", Context.MODE_PRIVATE);
        final SharedPreferences auth = app.getSharedPreferences("auth", Context.MODE_PRIVATE);

        Robolectric.buildActivity(LoadingActivity.class).setup();
        // the splash binds the service; Android creates it
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ts.contains("diff") && auth.contains("key");
            }
        });
        // The stored "diff" is a long kept as a string; an absolute value of at most 5 means the
        // phone's clock and the server's agree within that margin.
        assertTrue(Math.abs(Long.parseLong(ts.getString("diff", null))) <= 5);
        // The key must be exactly 32 lowercase hex characters and the secret 64.
        assertTrue(auth.getString("key", "").matches("[0-9a-f]{32}"));
        assertTrue(auth.getString("secret", "").matches("[0-9a-f]{64}"));

        // Kept before the broadcast so the second wait can tell a renewed key from this one.
        final String firstKey = auth.getString("key", "");
        // A directly created service instance gives the connectivity broadcast a running service
        // to react to; the wait below ends once "key" holds any value other than firstKey.
        Robolectric.buildService(GetKeyAndTS_service.class).create();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !firstKey.equals(auth.getString("key", ""));
            }
        });
        assertNotEquals(firstKey, auth.getString("key", ""));
    }
}
