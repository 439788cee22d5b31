/*
 * Exercises the remote API end to end on the base's linked watch. It covers messages from an app
 * answered by a watch app, and messages from the watch handled by an app's sync service. It also
 * covers files sent each way with their receipts, the service's connect and disconnect callbacks,
 * and binding RemoteCoreService through RemoteApiProxy. Failures are checked when the watch is
 * gone, when a requested file is missing and when a name leaves the files directory. Blocking
 * calls go through offMain, and answers from the watch side are awaited by polling.
 */
package com.galnovik.sync.remote.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.ServiceInfo;

import com.galnovik.sync.framework.SyncManager;
import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.remote.RemoteCoreService;
import com.galnovik.sync.remote.RemoteTestBase;
import com.galnovik.sync.remote.util.Md5Utils;
import com.landevia.pedometer.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import stubs.watch.RemoteWatch;
import stubs.watch.Watch;

/** The remote API's jobs, from the apps' calls through RemoteCoreService and the Bluetooth link to the watch. */
public class RemoteApiTest extends RemoteTestBase {

    private static final String USER = "landevia://com.landevia.pedometer/user";

    @Test
    public void appMessageGetsTheWatchAnswer() throws Exception {
        // The pedometer watch app answers requests on this path with a body that embeds what it
        // was sent.
        pedometer.answer(USER, body -> "{\"asked\":" + body + ",\"updates_state\":\"1\"}");
        MessageBean bean = MessageBean.create(PEDOMETER);
        bean.setPath(USER);
        bean.setName("{\"weight\":70}");

        // The await blocks, so the call runs off the main thread while the link keeps working.
        MessageBean answer = (MessageBean) offMain(() -> RemoteApi.sendMessageTo(PEDOMETER, bean).await(10, TimeUnit.SECONDS));

        // The answer keeps the request's message id and carries state 2, where the failure tests
        // below see 3.
        assertEquals(2, answer.getState());
        assertEquals(bean.getMsgId(), answer.getMsgId());
        assertEquals("{\"asked\":{\"weight\":70},\"updates_state\":\"1\"}", answer.getName());
        // The first pack the watch app got from the phone is the request, with 1 under key 84 and
        // the path under key 87.
        CmdPack request = (CmdPack) pedometer.fromPhone.get(0);
        assertEquals(1, request.getInt((byte) 84));
        assertEquals(USER, request.getString((byte) 87));
    }

    @Test
    public void watchMessageReachesTheAppServiceAndItsReplyGoesBack() throws Exception {
        // The watch sends a message to a path the pedometer's service handles, and waits up to 10
        // s for the reply pack.
        CmdPack reply = pedometer.sendMessage("landevia://com.landevia.pedometer/open_on_phone", "{}", 10000);

        assertEquals(2, reply.getInt((byte) 84));
        assertEquals(4, reply.getInt((byte) 86));
        assertEquals("landevia://com.landevia.pedometer/open_on_phone", reply.getString((byte) 87));
        // Handling that path started the pedometer's MainActivity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void fileGoesToTheWatchWithProgressAndResult() throws Exception {
        // A fixed seed gives the same 40000 bytes on every run.
        byte[] data = new byte[40000];
        new Random(4).nextBytes(data);
        File apk = new File(app.getCacheDir(), "watch-app.apk");
        Files.write(apk.toPath(), data);
        // The bean is built from the file's stream; the path and name set next travel with it to
        // the watch app.
        SendFileBean bean = SendFileBean.fromStream(new FileInputStream(apk));
        bean.setPath("geak://com.galnovik.market/installApp");
        bean.setName("com.example.watchapp");

        SendFileBean result = (SendFileBean) offMain(() -> RemoteApi.sendFile(bean).await(30, TimeUnit.SECONDS));

        assertEquals(2, result.getState());
        assertTrue(Watch.waitFor(5000, () -> !market.files.isEmpty()));
        RemoteWatch.AppFile got = market.files.get(0);
        assertArrayEquals(data, got.data);
        assertEquals("geak://com.galnovik.market/installApp", got.path);
        assertEquals("com.example.watchapp", got.name);
        // The result's auth is the MD5 of the file, and it also names the phone's copy in the
        // files directory.
        assertEquals(Md5Utils.md5File(apk), result.getAuth());
        // A progress of 100 is logged during the transfer.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("process:100")));
        // the app releases the phone's copy
        assertTrue(new File(app.getFilesDir(), result.getAuth()).exists());
        // requestFileSync deletes that copy and reports true.
        assertTrue(offMain(() -> RemoteApi.requestFileSync(result)));
        assertFalse(new File(app.getFilesDir(), result.getAuth()).exists());
    }

    @Test
    public void fileFromTheWatchReachesTheAppService() throws Exception {
        byte[] icon = new byte[20000];
        new Random(5).nextBytes(icon);

        // The market watch app sends 20000 bytes under a name and a file name, then waits up to 10
        // s for the phone's receipt.
        CmdPack receipt = market.sendFile("geak://com.galnovik.market/sendDialIcon", "dial-7", "dial-7.png", icon, 10000);

        assertNotNull(receipt);
        // The receipt has 5 under key 84 and names the file under key 88.
        assertEquals(5, receipt.getInt((byte) 84));
        assertEquals("dial-7.png", receipt.getString((byte) 88));
        // MarketSyncService read it through openFile and released it through requestFileSync
        assertFalse(new File(app.getFilesDir(), "dial-7.png").exists());
    }

    @Test
    public void fileFromTheWatchThatCannotBeMovedInPlaceGetsNoReceipt() throws Exception {
        List<CmdPack> answers = new CopyOnWriteArrayList<>();
        // Every pack the phone sends to the pedometer watch app is collected here instead of being
        // answered.
        watch.setRemoteHandler(PEDOMETER, (w, pack) -> answers.add((CmdPack) pack));
        // A request with 3 under key 84 announces a file for the pedometer under id w1, to be
        // placed at records/steps.db.
        CmdPack request = new CmdPack("REMOTE", (byte) 84);
        request.put((byte) 81, PEDOMETER);
        request.put((byte) 83, "w1");
        request.put((byte) 84, 3);
        request.put((byte) 86, 1);
        request.put((byte) 88, "records/steps.db");
        watch.send(request);
        // The phone's first answer to the announcement arrives before any file is sent.
        assertTrue(Watch.waitFor(5000, () -> !answers.isEmpty()));

        // the file arrives under its own name and is moved to the request's, whose folder is missing
        watch.sendFile("REMOTE", "w1", "steps.db", new byte[] {1, 2, 3});

        // No second answer comes within 3 s after the file.
        assertFalse(Watch.waitFor(3000, () -> answers.size() > 1));
    }

    @Test
    public void appServiceHearsSyncStartAndStop() throws Exception {
        assertTrue(RemoteApi.isConnected());
        // the watch's first message creates the pedometer's service, which hears the link is up
        pedometer.sendMessage(USER, "{}", 10000);
        // The pedometer service logs onConnected under the tag "star" once it exists and the link
        // is up.
        assertTrue(ShadowLog.getLogsForTag("star").stream().anyMatch(log -> log.msg.equals("onConnected...")));

        watch.hangUp();
        assertTrue(Watch.waitFor(5000, () -> !SyncManager.isConnect()));
        // With the link down, isConnected turns false.
        assertFalse(RemoteApi.isConnected());

        // the system tells the app that RemoteCoreService went away
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            // Only the proxy's connections get the call; any other bound connection is left alone.
            if (connection instanceof RemoteApiProxyConnection) {
                connection.onServiceDisconnected(new ComponentName(app, RemoteCoreService.class));
            }
        }
        assertTrue(ShadowLog.getLogsForTag("star").stream().anyMatch(log -> log.msg.equals("onDisconnected...")));
    }

    @Test
    public void proxyBindsThisAppsCoreServiceWhenAnotherAppDeclaresItsAction() throws Exception {
        // Another app's service declares the same core-service action.
        ServiceInfo other = new ServiceInfo();
        other.packageName = "com.example.other";
        other.name = "com.example.other.CoreService";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).addOrUpdateService(other);
        shadowOf(app.getPackageManager()).addIntentFilterForService(new ComponentName(other.packageName, other.name),
                new IntentFilter("com.galnovik.sync.remote.GEAK_SYNC_SERVICE"));
        RemoteApiProxy proxy = new RemoteApiProxy();
        proxy.init(app, PEDOMETER);

        // ensureBound blocks, so it runs off the main thread; true shows that the proxy still
        // reached a core service.
        assertTrue(offMain(proxy::ensureBound));
        assertTrue(proxy.isRemoteReady());
    }

    @Test
    public void callsAnswerNoWhenTheCoreServiceCannotBeBound() {
        // Every bind to the core-service action fails from here on.
        shadowOf(app).declareActionUnbindable("com.galnovik.sync.remote.GEAK_SYNC_SERVICE");
        RemoteApiProxy proxy = new RemoteApiProxy();
        proxy.init(app, PEDOMETER);

        assertFalse(proxy.isRemoteReady());
        // With no binding, the proxy answers null and false.
        assertNull(proxy.openFile(new SendFileBean()));
        assertFalse(proxy.sendFileSync(new SendFileBean()));
    }

    @Test
    public void fileSendFailsAtOnceWhileTheWatchIsAway() throws Exception {
        // The link is down before the file is offered, so the send ends in state 3 within the 10 s
        // wait.
        watch.hangUp();
        assertTrue(Watch.waitFor(5000, () -> !SyncManager.isConnect()));
        File apk = new File(app.getCacheDir(), "watch-app.apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        SendFileBean bean = SendFileBean.fromStream(new FileInputStream(apk));

        SendFileBean result = (SendFileBean) offMain(() -> RemoteApi.sendFile(bean).await(10, TimeUnit.SECONDS));

        assertEquals(3, result.getState());
    }

    @Test
    public void fileSendFailsWhenTheWatchAsksForAFileThePhoneHasNot() throws Exception {
        // The market watch app turns the phone's request back as one with 4 under key 84, naming
        // gone.bin, a file the phone never offered.
        watch.setRemoteHandler(MARKET, (w, pack) -> {
            ((CmdPack) pack).put((byte) 84, 4);
            ((CmdPack) pack).put((byte) 88, "gone.bin");
            w.send(pack);
        });
        File apk = new File(app.getCacheDir(), "watch-app.apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        SendFileBean bean = SendFileBean.fromStream(new FileInputStream(apk));

        SendFileBean result = (SendFileBean) offMain(() -> RemoteApi.sendFile(bean).await(5, TimeUnit.SECONDS));

        // The send then ends in state 3 within 5 s.
        assertEquals(3, result.getState());
    }

    @Test
    public void openFileAndRequestFileSyncStayInTheFilesDir() throws Exception {
        // A file one level above the files directory, reachable by a relative name.
        File outside = new File(app.getFilesDir().getParentFile(), "secret.txt");
        Files.write(outside.toPath(), new byte[] {7});
        SendFileBean bean = new SendFileBean();
        bean.setAuth("../secret.txt");

        // A name that climbs out of the files directory opens nothing, and releasing it deletes
        // nothing, so the file outside survives.
        assertNull(RemoteApi.openFile(bean));
        assertFalse(RemoteApi.requestFileSync(bean));
        assertTrue(outside.exists());
    }
}
