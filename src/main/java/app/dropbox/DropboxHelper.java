package app.dropbox;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.StandardHttpRequestor;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.ListFolderErrorException;
import com.dropbox.core.v2.files.ListFolderResult;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Holds the Dropbox client made from the user's access token. It talks to Dropbox's own hosts,
 * unless the "dropbox.host" setting (a system property, host:port) names a server on this machine,
 * which it then talks to in plain HTTP.
 */
public abstract class DropboxHelper {

    private static DbxClientV2 client;

    public static void init(String token) {
        // The client identifier sent with every request.
        DbxRequestConfig.Builder config = DbxRequestConfig.newBuilder("WineManager");
        String host = System.getProperty("dropbox.host");
        // Without the setting, the client uses Dropbox's own https hosts.
        if (host == null) {
            client = new DbxClientV2(config.build(), token);
            return;
        }
        config.withHttpRequestor(new StandardHttpRequestor(StandardHttpRequestor.Config.DEFAULT_INSTANCE) {
            @Override
            protected HttpURLConnection prepRequest(String url, Iterable<Header> headers, boolean streaming) throws IOException {
                // The scheme and host, up to the first slash after them, are replaced with http
                // and the setting; the path stays as it is.
                return super.prepRequest(url.replaceFirst("^https://[^/]+", "http://" + host), headers, streaming);
            }
        });
        client = new DbxClientV2(config.build(), token);
    }

    /** Lists the folder; a folder that is not on the server counts as empty */
    public static ListFolderResult listFolder(DbxClientV2 client, String path) throws DbxException {
        try {
            return client.files().listFolder(path);
        } catch (ListFolderErrorException e) {
            // Only a not-found path becomes an empty listing; every other listing error is
            // rethrown.
            if (e.errorValue.isPath() && e.errorValue.getPathValue().isNotFound()) {
                return new ListFolderResult(new ArrayList<>(), path, false);
            }
            throw e;
        }
    }

    /**
     * This is null until init() has run.
     */
    public static DbxClientV2 getClient() {
        return client;
    }
}
