package app.dropbox;

import com.dropbox.core.DbxHost;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.StandardHttpRequestor;
import com.dropbox.core.v2.DbxClientV2;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Holds the Dropbox client made from the user's access token. It talks to Dropbox's own hosts,
 * unless the "dropbox.host" setting (a system property, host:port) names a server on this machine,
 * which it then talks to in plain HTTP.
 */
public abstract class DropboxHelper {

    private static DbxClientV2 client;

    public static void init(String token) {
        DbxRequestConfig.Builder config = DbxRequestConfig.newBuilder("WineManager");
        String host = System.getProperty("dropbox.host");
        if (host == null) {
            client = new DbxClientV2(config.build(), token);
            return;
        }
        config.withHttpRequestor(new StandardHttpRequestor(StandardHttpRequestor.Config.DEFAULT_INSTANCE) {
            @Override
            protected HttpURLConnection prepRequest(String url, Iterable<Header> headers, boolean streaming) throws IOException {
                return super.prepRequest(url.replaceFirst("^https://[^/]+", "http://" + host), headers, streaming);
            }
        });
        String name = host.split(":")[0];
        client = new DbxClientV2(config.build(), token, new DbxHost(name, name, name, name));
    }

    public static DbxClientV2 getClient() {
        return client;
    }
}
