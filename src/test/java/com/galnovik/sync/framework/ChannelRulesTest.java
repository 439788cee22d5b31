package com.galnovik.sync.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.SyncKitPack;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

import stubs.watch.Watch;

/** The bind and link rules and the error paths that the sync jobs rest on. */
public class ChannelRulesTest extends SyncTestBase {

    @Test
    public void watchRefusingTheBindLocksNothing() {
        watch.acceptBind = false;
        start();
        manager.connect(WATCH);
        assertTrue(Watch.waitFor(5000, () -> broadcasts.contains("SYNC_STATE_CHANGE10")));
        // The whole list is compared, so a refused bind must yield exactly these two state
        // broadcasts, 11 then 10, and nothing more.
        assertEquals(Arrays.asList("SYNC_STATE_CHANGE11", "SYNC_STATE_CHANGE10"), broadcasts);
        assertFalse(manager.hasLockedAddress());
        assertTrue(Watch.waitFor(5000, () -> !watch.isLinked()));
    }

    @Test
    public void watchOutOfRangeFailsAfterTheRetries() {
        watch.inRange = false;
        start();
        manager.connect(WATCH);
        // Ten seconds rather than five, because the failure is only reported after the connect
        // retries run out.
        assertTrue(Watch.waitFor(10000, () -> broadcasts.contains("SYNC_STATE_CHANGE10")));
        assertEquals(Arrays.asList("SYNC_STATE_CHANGE11", "SYNC_STATE_CHANGE10"), broadcasts);
        assertFalse(manager.hasLockedAddress());
    }

    @Test
    public void phoneAcceptsOnlyTheLockedWatch() throws IOException {
        bind();
        watch.hangUp();
        assertTrue(Watch.waitFor(5000, () -> broadcasts.contains("SYNC_STATE_CHANGE10")));
        Watch other = Watch.create("00:11:22:33:44:66");

        other.dialPhone();
        assertTrue(Watch.waitFor(5000, () -> other.getPhoneAccepted() != null && !other.isLinked()));
        // getPhoneAccepted stays null until the phone has answered the dial, and FALSE records a
        // refusal.
        assertEquals(Boolean.FALSE, other.getPhoneAccepted());
        assertFalse(SyncManager.isConnect());
        assertEquals(WATCH, manager.getLockedAddress());
    }

    @Test
    public void theLockedWatchDialsInAfterARefusedDevice() throws IOException {
        bind();
        Watch other = Watch.create("00:11:22:33:44:66");
        // the refused link's reader ends while the phone listens again: a race, so several rounds
        for (int round = 0; round < 12; round++) {
            watch.hangUp();
            assertTrue(Watch.waitFor(5000, () -> !SyncManager.isConnect()));
            other.dialPhone();
            assertTrue(Watch.waitFor(5000, () -> other.getPhoneAccepted() != null && !other.isLinked()));
            watch.dialPhone();
            assertTrue("round " + round, Watch.waitFor(5000, SyncManager::isConnect));
        }
    }

    @Test
    public void disconnectWhileDiallingLeavesNoLinkAndTheNextConnectWorks() {
        watch.inRange = false;
        start();
        manager.connect(WATCH);
        assertTrue(Watch.waitFor(5000, () -> broadcasts.contains("SYNC_STATE_CHANGE11")));
        manager.disconnect();
        assertTrue(Watch.waitFor(5000, () -> broadcasts.contains("SYNC_STATE_CHANGE10")));
        // in range again: a retry after the disconnect would link it
        watch.inRange = true;
        // waitFor returning false after 2 s shows that no retry linked the watch once it was back
        // in range.
        assertFalse(Watch.waitFor(2000, watch::isLinked));

        manager.connect(WATCH);
        assertTrue(Watch.waitFor(5000, SyncManager::isConnect));
    }

    @Test
    public void failedKitPackSendLeavesTheDispatchWorking() {
        start();
        // The kit pack's send fails; the command pack queued after it still reaches the module's
        // failure callback as "failed 9", so the dispatch kept running.
        manager.request(new SyncKitPack("TEST"));
        manager.request(new CmdPack("TEST", (byte) 9));
        assertTrue(Watch.waitFor(5000, () -> module.events.contains("failed 9")));
    }

    @Test
    public void aPackHoldingAClassOutsideThePacksIsNotRead() throws IOException {
        bind();
        CmdPack foreign = new CmdPack("TEST", (byte) 3);
        // A Date is not one of the pack classes, so reading this pack ends the link, and the
        // module records nothing beyond its create event.
        foreign.put((byte) 1, new Date(0));
        watch.send(foreign);
        assertTrue(Watch.waitFor(5000, () -> broadcasts.contains("SYNC_STATE_CHANGE10")));
        assertEquals(Arrays.asList("create"), module.events);
    }

    @Test
    public void registeringAModuleTwiceIsRefused() {
        start();
        // registModule returns false for a second TestModule, and no second create event is
        // recorded.
        assertFalse(manager.registModule(new TestModule()));
        assertEquals(Arrays.asList("create"), module.events);
    }

    @Test
    public void fileEscapingTheFilesDirIsDroppedAndTheNextOneArrives() throws IOException {
        bind();
        // The path ../evil.txt would land in the files directory's parent; the file is dropped,
        // and the file sent after it must still arrive.
        watch.sendFile("TEST", "evil", "../evil.txt", "evil".getBytes());
        watch.sendFile("TEST", "good", "good.txt", "good".getBytes());
        assertTrue(Watch.waitFor(5000, () -> module.files.size() == 1));
        assertEquals("good", module.files.get(0).getIdentifier());
        assertArrayEquals("good".getBytes(), Files.readAllBytes(module.files.get(0).getFile().toPath()));
        assertFalse(new File(app.getFilesDir().getParentFile(), "evil.txt").exists());
    }
}
