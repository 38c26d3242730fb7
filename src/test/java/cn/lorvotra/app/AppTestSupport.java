package cn.lorvotra.app;

import android.os.Looper;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import cn.lorvotra.app.authenticator.BootstrapAuthenticatorActivity;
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

    /** Posts a form to the stand-in server as a client without session; returns the reply. */
    public static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + SERVER_PORT + path).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    public static void registerOnServer(String phone, String password) throws Exception {
        post("/sys/sendSum", "actionType=register&phone=" + phone);
        post("/customers/register", "phone=" + phone + "&password=" + password + "&code=" + server.codes.get(phone));
    }

    /** Logs in through the login screen; returns it once it has finished or refused. */
    public static BootstrapAuthenticatorActivity logIn(String phone, String password) throws Exception {
        final int toasts = ShadowToast.shownToastCount();
        final BootstrapAuthenticatorActivity login = Robolectric.setupActivity(BootstrapAuthenticatorActivity.class);
        ((EditText) login.findViewById(R.id.edit_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return login;
    }
}
