package cn.lorvotra.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.lorvotra.app.authenticator.BootstrapAuthenticatorActivity;
import cn.lorvotra.app.device.RouterConfigService;
import stubs.router.RouterStub;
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

    public static final int ROUTER_PORT = 1701;
    protected static RouterStub router;

    public static RouterStub startRouter() throws Exception {
        return RouterStub.start(ROUTER_PORT, new File("stubs/router/router.json"));
    }

    @BeforeClass
    public static void startStandInRouter() throws Exception {
        router = startRouter();
    }

    @AfterClass
    public static void stopStandInRouter() {
        router.stop();
    }

    /**
     * Does what Android does with the RouterConfigService that LoadingActivity starts: creates it,
     * and hands its binder to the screens that bind to it.
     */
    public static ServiceController<RouterConfigService> createRouterService() {
        ServiceController<RouterConfigService> service = Robolectric.buildService(RouterConfigService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RouterConfigService.class),
                service.get().onBind(null));
        return service;
    }

    /** The phone's Wi-Fi joins (or leaves) the router's network, with Android's broadcast. */
    public static void setWifi(boolean connected) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Like waitFor, while the app's clock runs on a second per look (its timers and countdowns). */
    public static void waitWhileTimePasses(final Callable<Boolean> condition) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return condition.call();
            }
        });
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
