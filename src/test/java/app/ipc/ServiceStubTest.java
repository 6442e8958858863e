/*
 * Checks a Binder round trip inside one process: a ServiceStub subclass answers each transaction
 * by doubling an int, and a ServiceProxy subclass sends the request. The stub answers only a proxy
 * built with its own descriptor; any other descriptor ends in a SecurityException.
 */
package app.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceStubTest {
    private static final String DESCRIPTOR = "app.ipc.Doubler";

    private static class Doubler extends ServiceStub {
        Doubler() {
            super(DESCRIPTOR);
        }

        @Override
        protected boolean handleTransact(int code, Parcel data, Parcel reply, int flags) {
            // The no-exception marker comes before the result, so 21 read from the request comes
            // back as 42.
            reply.writeNoException();
            reply.writeInt(data.readInt() * 2);
            return true;
        }
    }

    private static class Client extends ServiceProxy {
        Client(IBinder remote, String descriptor) {
            super(remote, descriptor);
        }

        int twice(int value) throws RemoteException {
            Parcel data = newRequest();
            data.writeInt(value);
            Parcel reply = transact(1, data);
            int result = reply.readInt();
            // The reply parcel is recycled here once its int has been read.
            reply.recycle();
            return result;
        }
    }

    @Test
    public void proxyCallsReachTheStubOnlyWithItsToken() throws RemoteException {
        Doubler stub = new Doubler();
        assertSame(stub, stub.queryLocalInterface(DESCRIPTOR));
        assertEquals(42, new Client(stub, DESCRIPTOR).twice(21));
        try {
            new Client(stub, "other").twice(1);
            fail();
        } catch (SecurityException expected) {
        }
    }
}
