/*
 * Lets an interceptor report a response or an HTTP error.
 */
package quicklogin;

public interface InterceptorCallback {
    void onFailure(HttpError error);

    void onResponse(HttpResponse2 response);
}
