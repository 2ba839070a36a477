/*
 * An abstract SSLSocketFactory base holding the platform default factory, captured when an
 * instance is created.
 */
package quicklogin;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public abstract class SslSocketFactoryWrapper extends SSLSocketFactory {
    public SSLSocketFactory defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
}
