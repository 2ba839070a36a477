/*
 * An interceptor that passes each request to next and wraps the caller's callback. A 301 or 302
 * reply, or any reply while the redirector holds a non-empty redirectUrl, builds a new request
 * from the RetryPolicy and sends it again. Failures are retried on the same request at most twice.
 * If next is null, nothing is sent and the callback is never called.
 */
package quicklogin;

import android.text.TextUtils;

public class RetryRedirectInterceptor implements Interceptor2 {
    public final RetryPolicy redirector = new RetryPolicy();

    @Override
    public void proceed(HttpRequest request, InterceptorCallback callback, RequestHandle handle) {
        proceedWithRetry(request, callback, handle);
    }

    public Interceptor2 next;

    public void proceedWithRetry(final HttpRequest request, final InterceptorCallback callback, final RequestHandle handle) {
        if (this.next != null) {
            // The field is replaced on every pass. Inside the wrapper, callback names the method
            // parameter, so each retry still reports to the original caller.
            this.callback = new InterceptorCallback() {
                @Override
                public void onResponse(HttpResponse2 response) {
                    boolean isRedirect = response.code == 302 || response.code == 301;
                    if (isRedirect) {
                        HttpRequest redirectRequest = redirector
                                .createRetryRequest(request, response, handle);
                        proceedWithRetry(redirectRequest, callback, handle);
                    } else if (!TextUtils.isEmpty(redirector.redirectUrl)) {
                        HttpRequest redirectRequest = redirector
                                .createRedirectRequest(request, response, handle);
                        proceedWithRetry(redirectRequest, callback, handle);
                    } else {
                        callback.onResponse(response);
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    // 失败时最多重试两次
                    boolean shouldRetry = request.retryCount++ < 2;
                    if (shouldRetry) {
                        DebugConfig.log("RetryAndRedirectInterceptor", "retry: " + request.url);
                        proceedWithRetry(request, callback, handle);
                    } else {
                        callback.onFailure(error);
                    }
                }
            };

            // An invalid request fails with 200025 and never reaches next or the retry logic.
            boolean isValid = request.isValid();
            if (isValid) {
                this.next.proceed(request, this.callback, handle);
            } else {
                callback.onFailure(HttpError.of(200025));
            }
        }
    }

    public InterceptorCallback callback;
}
