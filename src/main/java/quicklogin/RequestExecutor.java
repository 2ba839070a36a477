/*
 * Runs one request with the given headers and returns its Apache HttpResponse.
 */
package quicklogin;

import java.util.Map;

import org.apache.http.HttpResponse;

public interface RequestExecutor {
    HttpResponse execute(HttpRequestData requestData, Map<String, String> headers);
}
