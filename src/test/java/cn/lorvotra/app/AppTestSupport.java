package cn.lorvotra.app;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: the stand-in server on the port the app's server_url names, and
 * waiting while the app's background calls come back to the main thread.
 */
public abstract class AppTestSupport {
    public static final int SERVER_PORT = 8089;
    protected static StubServer server;

    public static StubServer startServer() throws Exception {
        return StubServer.start(SERVER_PORT, new File("stubs/server/data.json"));
    }

    @BeforeClass
    public static void startStandInServer() throws Exception {
        server = startServer();
    }

    @AfterClass
    public static void stopStandInServer() {
        server.stop();
    }

    /** Runs the main thread until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            mainLooper.idle();
            Thread.sleep(20);
        }
    }
}
