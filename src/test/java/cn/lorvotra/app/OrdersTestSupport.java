package cn.lorvotra.app;

import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Scanner;

import cn.lorvotra.app.core.User;
import cn.lorvotra.app.util.PreferenceUtils;
import cn.lorvotra.app.util.Utils;

/**
 * Orders of the customer logged in to the app, made on the stand-in server through the traffic
 * mall's endpoints (book, pay) and the activation endpoint, with the app's session.
 */
public abstract class OrdersTestSupport extends AppTestSupport {

    /** Books days of the countries ("1" or "1,3") from start on TG20160001; returns the order id. */
    protected static String order(String countryIDs, int days, Calendar start, boolean pay) throws Exception {
        return order(countryIDs, days, start, pay, "TG20160001");
    }

    protected static String order(String countryIDs, int days, Calendar start, boolean pay, String sn) throws Exception {
        // The customer id comes from the User object decoded from the cached_customer preference
        // that a login stores.
        String customer = "&customerID=" + ((User) Utils.decodeObject(prefs().getString("cached_customer", null))).getCustomerID();
        // Pattern yyyy-M-d H:mm:ss has no leading zero on month, day or hour; the result is
        // URL-encoded because it holds a space and colons.
        String time = URLEncoder.encode(new SimpleDateFormat("yyyy-M-d H:mm:ss").format(start.getTime()), "UTF-8");
        // The new order's id is read from data.orderID in the reply.
        String id = send("/wifires/addOrdersForAppOne", "flowPlanID=" + countryIDs + "&flowDays=" + days
                + "&panlUserDate=" + time + "&SN=" + sn + customer).getAsJsonObject("data").get("orderID").getAsString();
        if (pay) {
            // Pays from the account balance, with the order id also sent as the remark.
            send("/wifires/zxAccountPay", "orderID=" + id + "&remark=" + id + customer);
        }
        return id;
    }

    protected static void activate(String orderID) throws Exception {
        // The order is sent as dealID together with the SN that order() books on by default.
        send("/activeDeal", "dealID=" + orderID + "&sn=TG20160001");
    }

    /** Now moved by the hours. */
    protected static Calendar inHours(int hours) {
        Calendar c = Calendar.getInstance();
        // Negative hours go back in time, and Calendar carries over into days, so -72 gives the
        // same time three days earlier.
        c.add(Calendar.HOUR_OF_DAY, hours);
        return c;
    }

    private static SharedPreferences prefs() {
        return PreferenceUtils.getSynchronousPreferences(RuntimeEnvironment.getApplication());
    }

    private static JsonObject send(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + SERVER_PORT + path).openConnection();
        // Sends the cookie the app stored at login; without one the header is empty and the server
        // sees no session.
        c.setRequestProperty("Cookie", prefs().getString("session_cookie", ""));
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        // The \A delimiter makes the Scanner return the whole body as one token, which is parsed
        // as a JSON object.
        JsonObject reply = new JsonParser().parse(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        // The failure message holds the path and the full reply, so the server's own reason shows
        // in the test report.
        if (!reply.get("isSuccess").getAsBoolean()) {
            throw new AssertionError(path + ": " + reply);
        }
        return reply;
    }
}
