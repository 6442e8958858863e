/*
 * Handler that dispatches on the looper passed to its constructors; each constructor also keeps
 * the main thread's looper.
 */
package app.ipc;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {

    private final Looper mainLooper;

    public MainHandler(Looper ui) {
        super(ui);
        this.mainLooper = Looper.getMainLooper();
    }

    public MainHandler(Looper ui, Callback callback) {
        super(ui, callback);
        this.mainLooper = Looper.getMainLooper();
    }
}
