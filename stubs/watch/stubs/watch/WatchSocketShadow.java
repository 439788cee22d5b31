package stubs.watch;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;

/**
 * Stands in for an RFCOMM link to the watch (part of the watch stand-in, see Watch). Robolectric's
 * socket is a pair of pipes; here connect() reaches the Watch registered at the socket's device
 * address (and fails as a real dial does when none is in range), and close() ends both pipes, so
 * each end's reader sees the link drop as it does on a device.
 */
@Implements(BluetoothSocket.class)
public class WatchSocketShadow extends ShadowBluetoothSocket {

    @RealObject
    private BluetoothSocket realSocket;

    /** The watch at the other end, once linked. */
    volatile Watch watch;

    @Override
    @Implementation
    protected void connect() throws IOException {
        if (watch == null) {
            BluetoothDevice device = realSocket.getRemoteDevice();
            Watch target = Watch.get(device == null ? null : device.getAddress());
            if (target == null || !target.attach(this)) {
                throw new IOException("read failed, socket might closed or timeout, read ret: -1");
            }
        }
        super.connect();
    }

    @Override
    @Implementation
    protected void close() throws IOException {
        super.close();
        getInputStreamFeeder().close();
        getOutputStream().close();
    }
}
