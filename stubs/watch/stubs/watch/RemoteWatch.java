package stubs.watch;

import com.galnovik.sync.framework.data.CmdPack;
import com.galnovik.sync.framework.data.Pack;
import com.galnovik.sync.framework.data.SyncKitPack;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import geak.sync.SyncData;

/**
 * Stands in for one app on the watch that talks to its phone-side app through the REMOTE module
 * (CmdPack "REMOTE" code 84: 81 app key, 83 message id, 84 type, 85 name, 86 state, 87 path, 88 file
 * name), and for the watch's end of the sync kit (SyncKitPack "sync_kit": 1 identifier, 2 SyncData).
 * Messages: a request (type 1) to a path the test gave an answer for is answered with type 2, state 2,
 * same key, id and path. Files to the watch: a send request (type 3) is accepted with type 4, the
 * streamed file (identifier = message id) is kept, and type 5 tells the phone it arrived. It also
 * sends its own messages and files to the phone and waits for the phone's type 2 / 4 / 5 answers.
 */
public class RemoteWatch implements Watch.ModuleHandler {

    /** A file the phone sent to this app: its request's path, name and file name, and the bytes. */
    public static final class AppFile {
        public final String path;
        public final String name;
        public final String fileName;
        public final byte[] data;

        AppFile(CmdPack request, byte[] data) {
            path = request.getString((byte) 87);
            name = request.getString((byte) 85);
            fileName = request.getString((byte) 88);
            this.data = data;
        }
    }

    /** Null for the kit's end. */
    public final String appKey;
    /** Every REMOTE pack of this app (or kit pack) the phone sent, in order. */
    public final List<Pack> fromPhone = new CopyOnWriteArrayList<>();
    public final List<AppFile> files = new CopyOnWriteArrayList<>();

    private final Watch watch;
    private final Map<String, Function<String, String>> answers = new ConcurrentHashMap<>();
    private final Map<String, Function<SyncData, SyncData>> kitApps = new ConcurrentHashMap<>();
    private final Map<String, CmdPack> fileRequests = new ConcurrentHashMap<>();
    private final Map<String, CmdPack> replies = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    private RemoteWatch(Watch watch, String appKey) {
        this.watch = watch;
        this.appKey = appKey;
    }

    /** Takes this app key's REMOTE packs. */
    public static RemoteWatch attach(Watch watch, String appKey) {
        RemoteWatch app = new RemoteWatch(watch, appKey);
        watch.setRemoteHandler(appKey, app);
        return app;
    }

    /** Takes the watch's kit packs (see kitApp). */
    public static RemoteWatch attachKit(Watch watch) {
        RemoteWatch kit = new RemoteWatch(watch, null);
        watch.setHandler("sync_kit", kit);
        return kit;
    }

    /** The app answers requests to this path: the request's name in, the answer's name out. */
    public void answer(String path, Function<String, String> answer) {
        answers.put(path, answer);
    }

    /** The watch's kit app for this identifier: each SyncData from the phone in, its answer out (null: none). */
    public void kitApp(String identifier, Function<SyncData, SyncData> app) {
        kitApps.put(identifier, app);
    }

    public void sendKit(String identifier, SyncData data) throws IOException {
        SyncKitPack pack = new SyncKitPack("sync_kit");
        pack.put((byte) 1, identifier);
        pack.put((byte) 2, data);
        watch.send(pack);
    }

    /** Sends a request to the phone's app; returns the phone's answer (type 2), or null after ms. */
    public CmdPack sendMessage(String path, String name, long ms) throws IOException {
        CmdPack request = pack("w" + ids.incrementAndGet(), 1, name, 1, path, null);
        watch.send(request);
        return await(request, 2, ms);
    }

    /**
     * Offers a file to the phone's app (type 3), streams it once the phone is ready (type 4) and
     * returns the phone's receipt (type 5), or null when an answer does not come within ms.
     */
    public CmdPack sendFile(String path, String name, String fileName, byte[] data, long ms) throws IOException {
        CmdPack request = pack("w" + ids.incrementAndGet(), 3, name, 1, path, fileName);
        watch.send(request);
        if (await(request, 4, ms) == null) {
            return null;
        }
        watch.sendFile("REMOTE", request.getString((byte) 83), fileName, data);
        return await(request, 5, ms);
    }

    @Override
    public void onPack(Watch w, Pack pack) throws IOException {
        fromPhone.add(pack);
        if (pack instanceof SyncKitPack) {
            Function<SyncData, SyncData> app = kitApps.get((String) pack.get((byte) 1));
            SyncData answer = app == null ? null : app.apply((SyncData) pack.get((byte) 2));
            if (answer != null) {
                sendKit((String) pack.get((byte) 1), answer);
            }
            return;
        }
        CmdPack cmd = (CmdPack) pack;
        String msgId = cmd.getString((byte) 83);
        int type = cmd.getInt((byte) 84);
        if (type == 1) {
            Function<String, String> answer = answers.get(cmd.getString((byte) 87));
            if (answer != null) {
                w.send(pack(msgId, 2, answer.apply(cmd.getString((byte) 85)), 2, cmd.getString((byte) 87), null));
            }
        } else if (type == 3) {
            fileRequests.put(msgId, cmd);
            w.send(pack(msgId, 4, cmd.getString((byte) 85), cmd.getInt((byte) 86), cmd.getString((byte) 87),
                    cmd.getString((byte) 88)));
        } else {
            replies.put(msgId + "/" + type, cmd);
        }
    }

    @Override
    public void onFile(Watch w, Watch.ReceivedFile file) throws IOException {
        CmdPack request = fileRequests.remove(file.identifier);
        if (request != null) {
            files.add(new AppFile(request, file.data));
            w.send(pack(file.identifier, 5, request.getString((byte) 85), 2, request.getString((byte) 87),
                    request.getString((byte) 88)));
        }
    }

    private CmdPack pack(String msgId, int type, String name, int state, String path, String fileName) {
        CmdPack pack = new CmdPack("REMOTE", (byte) 84);
        pack.put((byte) 81, appKey);
        pack.put((byte) 83, msgId);
        pack.put((byte) 84, type);
        pack.put((byte) 85, name);
        pack.put((byte) 86, state);
        pack.put((byte) 87, path);
        pack.put((byte) 88, fileName);
        return pack;
    }

    private CmdPack await(CmdPack request, int type, long ms) {
        String key = request.getString((byte) 83) + "/" + type;
        Watch.waitFor(ms, () -> replies.containsKey(key));
        return replies.get(key);
    }
}
