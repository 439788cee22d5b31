/*
 * Writes one incoming file to disk from its chunks. The constructor takes the module, identifier,
 * original name and pack count from the first pack. push must get pack 0 first, which picks the
 * destination and opens the stream. The data of later packs is then appended in the order pushed.
 * isFinish compares the last pushed id with the count, and build closes the stream and returns a
 * FilePack for the written file.
 */
package com.galnovik.sync.framework.ext;

import android.content.Context;
import android.text.TextUtils;

import com.galnovik.sync.framework.Dump;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FilePackBuilder {
    private Context mContext;
    private final String mIdentifier;

    private final String mModule;
    private String mDestName;
    private final String mOriName;
    private FileOutputStream mFos;
    private int mPackId;

    private final int mPackCount;

    public FilePackBuilder(Context context, FileTranPack pack) {
        mPackId = 0;
        mModule = pack.getModule();
        mIdentifier = pack.getIdentifier();
        mOriName = pack.getName();
        mContext = context;
        mPackCount = pack.getPackCount();
        Dump.d("mModule:" + mModule + ", mOriName:" + mOriName + ", packCount:"
                + mPackCount);
    }

    /**
     * 获取应用文件目录下文件名为name、扩展名为ext的目标路径，已存在的同名文件会被删除。
     */
    private File getUniqueDestination(Context context, String name,
            String extension) throws IOException {
        File dir = context.getFilesDir();
        if (!dir.exists()) {
            Dump.d("File:" + dir + " does not exist, call mkdirs");
            if (!dir.mkdir()) {
                throw new IOException("File:" + dir + " mkdirs failed.");
            }
        }

        String base = dir + File.separator + name;
        String file = base;
        if (!TextUtils.isEmpty(extension)) {
            file += "." + extension;
        }

        File destFile = new File(file);

        // Canonical paths resolve ".." and links, so a name such as "../x" would land outside the
        // files directory and is refused.
        String dirPath = dir.getCanonicalPath();
        if (!destFile.getCanonicalPath().startsWith(dirPath + File.separator)) {
            throw new IOException("File:" + destFile + " is not inside " + dir + ".");
        }

        if (destFile.exists()) {
            destFile.delete();
        }

        return destFile;
    }

    FilePack build() {
        if (mFos != null) {
            try {
                mFos.close();
            } catch (IOException e) {
                Dump.e(e.getMessage(), e);
            }
        }

        // mDestName is set only when push handles pack 0, so build must not be called before that.
        File aim = new File(mDestName);
        FilePack pkg = new FilePack(mModule);
        pkg.setIdentifier(mIdentifier);
        pkg.setFile(aim);
        return pkg;
    }

    boolean isFinish() {
        Dump.d("Current pack:" + (mPackId + 1) + "/" + mPackCount);
        // With 3 packs, ids 0 and 1 give false and id 2 gives 3 >= 3, which is true.
        return mPackId + 1 >= mPackCount;
    }

    void push(FileTranPack pack) throws IOException {
        byte[] data = pack.getDatas();
        mPackId = pack.getPackID();

        if (mPackId == 0) {
            String name = mOriName;
            String ext = "";
            
            // Splits at the last dot: "a.tar.gz" gives name "a.tar" and ext "gz"; "README" has no
            // dot and keeps no extension.
            int pos = mOriName.lastIndexOf('.');
            if (pos != -1) {
                ext = mOriName.substring(pos + 1, mOriName.length());
                name = mOriName.substring(0, pos);
            }
            
            File dest = getUniqueDestination(mContext, name, ext);

            Dump.d("dest:" + dest + ", exists:" + dest.exists());
            mDestName = dest.getAbsolutePath();
            mFos = new FileOutputStream(mDestName);
        }

        mFos.write(data);
    }
}
