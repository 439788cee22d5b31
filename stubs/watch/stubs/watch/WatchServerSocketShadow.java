package stubs.watch;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothServerSocket;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the phone's listening RFCOMM server socket as the watch sees it (part of the watch
 * stand-in, see Watch). While the phone waits in accept() a Watch can dial it; close() ends a
 * waiting accept() with an IOException, as on a device (Robolectric's own accept keeps waiting).
 */
@Implements(BluetoothServerSocket.class)
public class WatchServerSocketShadow extends ShadowBluetoothServerSocket {

    private final BlockingQueue<BluetoothSocket> dials = new LinkedBlockingQueue<>();
    private volatile boolean closed;

    @Override
    @Implementation
    protected BluetoothSocket accept(int timeout) throws IOException {
        Watch.phoneListening(this, true);
        try {
            while (!closed) {
                BluetoothSocket socket = dials.poll(20, TimeUnit.MILLISECONDS);
                if (socket != null) {
                    socket.connect();
                    return socket;
                }
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            Watch.phoneListening(this, false);
        }
        throw new IOException("Socket closed");
    }

    @Override
    @Implementation
    protected void close() throws IOException {
        closed = true;
        super.close();
    }

    /** The watch's dial: a new link that the waiting accept() returns. */
    void dial(Watch watch) throws IOException {
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        if (closed || !watch.attach(Shadow.extract(socket))) {
            throw new IOException("the phone refused the link");
        }
        dials.add(socket);
    }
}
