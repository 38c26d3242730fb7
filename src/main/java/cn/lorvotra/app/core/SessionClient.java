/*
 * Wraps a UrlConnectionClient so that requests carry the stored session cookie and responses can
 * replace it. Before sending, the cookie is added only when a stored value exists and the app's
 * account is on the device. After receiving, each Set-Cookie header is saved in turn, so when
 * several arrive the last one wins.
 */
package cn.lorvotra.app.core;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.lorvotra.app.authenticator.AccountUtils;
import cn.lorvotra.app.util.PreferenceUtils;
import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.client.UrlConnectionClient;

/**
 * The server knows the customer by the session cookie that login, register and password reset
 * set. It is kept in the "synchronous" preferences and sent while the app's account is on the
 * device.
 */
public class SessionClient implements Client {
    private static final String KEY_COOKIE = "session_cookie";

    private final Context context;
    private final Client client = new UrlConnectionClient();

    public SessionClient(Context context) {
        this.context = context;
    }

    @Override
    public Response execute(Request request) throws IOException {
        String cookie = PreferenceUtils.getSynchronousPreferences(context).getString(KEY_COOKIE, null);
        if (cookie != null && AccountUtils.hasAccount(context)) {
            // The request's own header list is copied rather than changed, and a new Request is
            // built with the copy plus the cookie, because Request has no setters.
            List<Header> headers = new ArrayList<Header>(request.getHeaders());
            headers.add(new Header("Cookie", cookie));
            request = new Request(request.getMethod(), request.getUrl(), headers, request.getBody());
        }
        Response response = client.execute(request);
        for (Header header : response.getHeaders()) {
            if ("Set-Cookie".equalsIgnoreCase(header.getName()) && header.getValue() != null) {
                // Only the name=value part before the first ';' is kept, e.g. "sid=abc; Path=/;
                // HttpOnly" is stored as "sid=abc", which is the form a Cookie header takes.
                PreferenceUtils.save(PreferenceUtils.getSynchronousPreferences(context).edit()
                        .putString(KEY_COOKIE, header.getValue().split(";")[0]));
            }
        }
        return response;
    }
}
