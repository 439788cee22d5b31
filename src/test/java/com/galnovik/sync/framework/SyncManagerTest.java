/*
 * Drives SyncManager end to end against a Watch object at WATCH: binding a new watch, reconnecting
 * a bound one, the watch dialling back after a drop, disconnecting, clearing the binding, and
 * packs and files in both directions. Each test first calls start() or bind() from SyncTestBase,
 * then acts through the manager or the watch. It waits with Watch.waitFor because replies arrive
 * on other threads. Broadcasts and module events are recorded as short strings, so each test
 * checks both what happened and in what order.
 */
package com.galnovik.sync.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galnovik.mobile.sync.SyncEnvironment;
import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.FileRequest;
import com.galnovik.sync.framework.data.FileSendCallback;
import com.galnovik.sync.framework.data.Pack;
import com.galnovik.sync.framework.data.SyncKitPack;
import com.galnovik.sync.framework.ext.FilePack;
import com.galnovik.sync.framework.ext.FileTranPack;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.watch.Watch;

/** The jobs of SyncManager, run through the real Bluetooth channel classes against the watch stand-in. */
public class SyncManagerTest extends SyncTestBase {

    @Test
    public void connectBindsNewWatch() {
        // start() registers the module but does not connect, so no address is locked yet and
        // connect(WATCH) is the first binding.
        start();
        assertFalse(manager.hasLockedAddress());
        manager.connect(WATCH);
        // BINDED is the last broadcast of a new binding, so waiting for it means the whole
        // sequence checked below has been recorded.
        assertTrue(Watch.waitFor(5000, () -> broadcasts.contains("BINDED0")));

        assertTrue(SyncManager.isConnect());
        assertEquals(Arrays.asList("SYNC_STATE_CHANGE11", "SYNC_STATE_CHANGE12", "BINDED0"), broadcasts);
        assertEquals(WATCH, manager.getLockedAddress());
        assertEquals(WATCH, SettingConfig.getLockedAddress(app));
        // The watch learns the phone's address over the link; it matches the adapter address set
        // in setUp.
        assertEquals("66:77:88:99:AA:BB", watch.getPhoneAddress());
        // Version 5 and the name come from the fields setUp gave the watch, read back through the
        // environment the framework fills.
        assertEquals(5, Enviroment.getDefault().getRemoteVersion());
        assertEquals("Geak Watch", SyncEnvironment.remoteName);
        assertEquals(watch.serial, SyncEnvironment.serialNumber);
    }

    @Test
    public void connectReachesTheBoundWatch() {
        // Saving the address before start() makes this a watch that is already bound, so connect()
        // with no argument dials it.
        SettingConfig.setLockedAddress(app, WATCH);
        start();
        manager.connect();
        assertTrue(Watch.waitFor(5000, SyncManager::isConnect));
        // The broadcasts can lag behind isConnect, hence the second wait; a bound watch yields
        // only the two state changes, with no BINDED.
        assertTrue(Watch.waitFor(1000, () -> broadcasts.size() == 2));
        assertEquals(Arrays.asList("SYNC_STATE_CHANGE11", "SYNC_STATE_CHANGE12"), broadcasts);
    }

    @Test
    public void watchDialsThePhoneAfterTheLinkDropped() throws IOException {
        bind();
        watch.hangUp();
        assertTrue(Watch.waitFor(5000, () -> broadcasts.contains("SYNC_STATE_CHANGE10")));
        assertFalse(SyncManager.isConnect());

        // Here the watch starts the link, so the phone has to accept an incoming connection rather
        // than dial out.
        watch.dialPhone();
        assertTrue(Watch.waitFor(5000, SyncManager::isConnect));
        // the phone's answer reaches the watch on the watch's reading thread, which may come later
        assertTrue(Watch.waitFor(5000, () -> watch.getPhoneAccepted() != null));
        assertEquals(Boolean.TRUE, watch.getPhoneAccepted());
        assertEquals(Arrays.asList("SYNC_STATE_CHANGE10", "SYNC_STATE_CHANGE11", "SYNC_STATE_CHANGE12"), broadcasts);
    }

    @Test
    public void disconnectDropsTheLinkAndKeepsTheBinding() {
        bind();
        manager.disconnect();
        // Both conditions are awaited together because the watch side and the broadcast each
        // notice the drop on their own thread.
        assertTrue(Watch.waitFor(5000, () -> !watch.isLinked() && broadcasts.contains("SYNC_STATE_CHANGE10")));
        assertFalse(SyncManager.isConnect());
        assertEquals(WATCH, manager.getLockedAddress());
    }

    @Test
    public void cleanBindClearsTheAddressAndTellsModules() {
        bind();
        manager.cleanBind();
        // Runs queued main-thread work, such as broadcast delivery, so the asserts see every
        // effect of cleanBind.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.hasLockedAddress());
        assertEquals("", manager.getLockedAddress());
        // "create" is left over from registration in start(); cleanBind adds only "clean".
        assertEquals(Arrays.asList("create", "clean"), module.events);
        assertEquals(Arrays.asList("CLEAN_BIND0"), broadcasts);
    }

    @Test
    public void packsGoBothWays() throws IOException {
        bind();
        CmdPack request = new CmdPack("TEST", (byte) 5);
        request.put((byte) 1, "hello");
        // A key that was never put reads as 0, or as the given default, as the next line shows.
        assertEquals(0, request.getInt((byte) 2));
        assertEquals(7, request.getInt((byte) 2, 7));
        // request and send both deliver a pack; the watch awaits each one by module and code.
        manager.request(request);
        manager.send(new CmdPack("TEST", (byte) 6));
        assertEquals("hello", watch.awaitCmd("TEST", 5, 5000).getString((byte) 1));
        watch.awaitCmd("TEST", 6, 5000);

        CmdPack fromWatch = new CmdPack("TEST", (byte) 3);
        fromWatch.put((byte) 1, "hi");
        // A CmdPack from the watch starts a transaction, while a SyncKitPack goes to the module's
        // onReceivePack, so one of each yields the two events after "create".
        watch.send(fromWatch);
        SyncKitPack kit = new SyncKitPack("TEST");
        kit.put((byte) 1, "kit-id");
        watch.send(kit);
        assertTrue(Watch.waitFor(5000, () -> module.events.size() == 3));
        assertEquals(Arrays.asList("create", "start 3 hi true", "kit kit-id"), module.events);
    }

    @Test
    public void failedSendReachesTheTransaction() {
        start();
        // With no link the request cannot be sent: the transaction hears of the failure, and
        // onStart is never called for code 9.
        manager.request(new CmdPack("TEST", (byte) 9));
        assertTrue(Watch.waitFor(5000, () -> module.events.contains("failed 9")));
        assertFalse(module.events.contains("start 9 null true"));
    }

    @Test
    public void filesGoBothWays() throws IOException {
        bind();
        byte[] data = new byte[40000];
        // A fixed seed gives the same 40000 bytes on every run.
        new Random(1).nextBytes(data);
        File file = new File(app.getCacheDir(), "dial.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        // Callbacks come from the sending thread, so the list must be safe to read while it is
        // written.
        final List<String> progress = new CopyOnWriteArrayList<>();
        manager.sendFile(new FileRequest("TEST", "dial-1", file, new FileSendCallback() {
            @Override
            public void onProgress(int process) {
                progress.add("" + process);
            }

            @Override
            public void onSendComplete(String identifier, File f, boolean isSuccess) {
                progress.add(identifier + " " + isSuccess);
            }
        }));
        Watch.ReceivedFile sent = watch.awaitFile("dial.bin", 5000);
        assertArrayEquals(data, sent.data);
        assertEquals("dial-1", sent.identifier);
        List<Integer> sizes = new ArrayList<>();
        for (Pack pack : watch.received()) {
            if (pack instanceof FileTranPack) {
                sizes.add(((FileTranPack) pack).getDatas().length);
            }
        }
        // The file goes out in chunks of at most 16383 bytes: 16383 + 16383 + 7234 = 40000.
        assertEquals(Arrays.asList(16383, 16383, 7234), sizes);
        assertTrue(Watch.waitFor(5000, () -> progress.contains("dial-1 true")));
        // Progress is the whole percent sent so far, truncated: 16383 of 40000 is 40.96, giving
        // 40; 32766 is 81.9, giving 81; then 100, and last the completion.
        assertEquals(Arrays.asList("40", "81", "100", "dial-1 true"), progress);

        // A file from the watch is saved in the app's files directory under its given name and
        // handed to the transaction's onReceiveFile.
        watch.sendFile("TEST", "photo-1", "photo.jpg", data);
        assertTrue(Watch.waitFor(5000, () -> module.files.size() == 1));
        FilePack received = module.files.get(0);
        assertEquals("photo-1", received.getIdentifier());
        // Compared in canonical form so that two spellings of the same path still match.
        assertEquals(new File(app.getFilesDir(), "photo.jpg").getCanonicalFile(), received.getFile().getCanonicalFile());
        assertArrayEquals(data, Files.readAllBytes(received.getFile().toPath()));
    }

    @Test
    public void aFileThatEndsEarlyFailsAndTheNextOneIsSent() throws IOException {
        bind();
        File file = new File(app.getCacheDir(), "dial.bin");
        Files.write(file.toPath(), new byte[10]);
        final List<String> results = new CopyOnWriteArrayList<>();
        FileSendCallback callback = new FileSendCallback() {
            @Override
            public void onProgress(int process) {
            }

            @Override
            public void onSendComplete(String identifier, File f, boolean isSuccess) {
                results.add(identifier + " " + isSuccess);
            }
        };
        FileRequest request = new FileRequest("TEST", "dial-1", file, callback);
        // saved anew and longer after the request opened it: the opened stream ends after 10 bytes
        file.delete();
        Files.write(file.toPath(), new byte[40000]);
        manager.sendFile(request);
        File next = new File(app.getCacheDir(), "next.bin");
        Files.write(next.toPath(), "next".getBytes());
        // Queued behind the failing file; it must still be sent once the first one ends.
        manager.sendFile(new FileRequest("TEST", "next-1", next, callback));

        assertArrayEquals("next".getBytes(), watch.awaitFile("next.bin", 5000).data);
        assertTrue(Watch.waitFor(5000, () -> results.size() == 2));
        // The first request reports failure before the second reports success, so a failed file
        // does not stall the queue.
        assertEquals(Arrays.asList("dial-1 false", "next-1 true"), results);
    }
}
