/*
 * Retrofit interceptor that adds two fixed API key and application id headers, plus a User-Agent
 * header, to each outgoing request. The agent text is fetched from the injected UserAgentProvider
 * at every interception, so a change in the provider shows on the next request.
 */
package cn.lorvotra.app.core;

import retrofit.RequestInterceptor;

public class RestAdapterRequestInterceptor implements RequestInterceptor {

  private UserAgentProvider userAgentProvider;


  public RestAdapterRequestInterceptor(UserAgentProvider userAgentProvider) {
    this.userAgentProvider = userAgentProvider;
  }

  @Override
  public void intercept(RequestFacade request) {
    request.addHeader("X-Parse-REST-API-Key", "YOUR_PARSE_REST_API_KEY");
    request.addHeader("X-Parse-Application-Id", "YOUR_PARSE_APPLICATION_ID");
    // A null provider passed to the constructor fails here with a NullPointerException, on the
    // first request rather than at construction.
    request.addHeader("User-Agent", userAgentProvider.get());
  }
}
