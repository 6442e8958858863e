package app.dropbox;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

/** Holds the Dropbox client made from the user's access token. */
public abstract class DropboxHelper {

    private static DbxClientV2 client;

    public static void init(String token) {
        client = new DbxClientV2(DbxRequestConfig.newBuilder("WineManager").build(), token);
    }

    public static DbxClientV2 getClient() {
        return client;
    }
}
