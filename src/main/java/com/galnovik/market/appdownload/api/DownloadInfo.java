/*
 * Parcelable snapshot of one download's state: names, URLs, byte counts, progress, speed, priority
 * and error details. writeToParcel and the Parcel constructor must handle the fourteen fields in
 * the same order, since Parcel reads are positional; DownloadInfoCreator calls that constructor
 * when a Binder transaction rebuilds the object. Identity for equals and hashCode rests on the
 * download URL and download id only, so two snapshots of the same download at different progress
 * compare equal.
 */
package com.galnovik.market.appdownload.api;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadInfo implements Parcelable {
    private String fileName;
    /**
     * 资源类型
     */
    private String mimeType;
    /**
     * 状态
     */
    private int state;
    /**
     * 文件总大小
     */
    private long totalBytes;
    /**
     * 当前已下载字节
     */
    private long currentBytes;
    /**
     * file eTag
     */
    private String eTag;

    /**
     * 下载起始地址
     */
    private String downloadUrl;

    /**
     * 真实的下载地址
     */
    private String realDownloadUrl;

    /**
     * 下载id,用来跟踪下载
     */
    private String downloadId;
    /**
     * 错误信息
     */
    private String errorMsg;
    /**
     * 错误编号
     */
    private int errorCode;
    /**
     * 下载进度
     */
    private int progress;
    /**
     * 下载速度
     */
    private long speed;
    /**
     * 下载优先级
     */
    private int priority;

    /**
     * A fresh object starts in the waiting state, with -1 in byte counts, priority, progress and
     * speed so that unset values differ from a real zero; strings stay null and errorCode is 0.
     */
    public DownloadInfo() {
        state = STATE_WAITING;
        totalBytes = -1;
        currentBytes = -1;
        priority = -1;

        progress = -1;
        speed = -1;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; inserting or reordering a field
     * on one side only shifts every later read onto the wrong field.
     */
    public DownloadInfo(Parcel source) {
        this.fileName = source.readString();
        this.mimeType = source.readString();
        this.state = source.readInt();
        this.totalBytes = source.readLong();
        this.currentBytes = source.readLong();
        this.eTag = source.readString();
        this.downloadUrl = source.readString();
        this.realDownloadUrl = source.readString();
        this.downloadId = source.readString();
        this.errorMsg = source.readString();
        this.errorCode = source.readInt();
        this.progress = source.readInt();
        this.speed = source.readLong();
        this.priority = source.readInt();
    }

    /**
     * Bit flag with value 1; the no-argument constructor uses it as the initial state.
     */
    public static final int STATE_WAITING = 1 << 0;


    /**
     * Used by DownloadCallbackStub and by the Parcelable machinery to rebuild instances from a
     * Parcel.
     */
    public static final Creator CREATOR = new DownloadInfoCreator();

    public final long getTotalBytes() {
        return totalBytes;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final long getCurrentBytes() {
        return currentBytes;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public final void setETag(String eTag) {
        this.eTag = eTag;
    }

    public final String getETag() {
        return eTag;
    }

    public final void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public final void setSpeed(long speed) {
        this.speed = speed;
    }

    public final void setDownloadUrl(String url) {
        this.downloadUrl = url;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final void setRealDownloadUrl(String url) {
        this.realDownloadUrl = url;
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public final String getRealDownloadUrl() {
        return this.realDownloadUrl;
    }

    public final void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * Two objects are equal when both downloadUrl and downloadId match, with null equal only to
     * null; every other field is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        boolean flag = true;
        if(this == obj)
            flag = true;
        else if(obj == null)
            flag = false;
        else if(this.getClass() != obj.getClass())
            flag = false;
        else {
            DownloadInfo downloadinfo = (DownloadInfo) obj;
            // A downloadUrl mismatch returns false at once; otherwise the result depends on
            // downloadId alone.
            if(downloadUrl == null) {
                if(downloadinfo.downloadUrl != null)
                    return false;
            } else if(!downloadUrl.equals(downloadinfo.downloadUrl))
                return false;
            if(downloadId == null) {
                if(downloadinfo.downloadId != null)
                    flag = false;
            } else if(!downloadId.equals(downloadinfo.downloadId))
                flag = false;
        }
        return flag;
    }


    public final int getProgress() {
        return this.progress;
    }

    public final String getDownloadId() {
        return this.downloadId;
    }


    @Override
    public int hashCode() {
        int i = 0;
        int j;
        if (downloadUrl == null)
            j = 0;
        else
            j = downloadUrl.hashCode();

        if (downloadId != null)
            i = downloadId.hashCode();

        // Combines the same two fields as equals, with null counting as 0; both null gives 0 + 31
        // * (0 + 31) = 961.
        return i + (31 * (j + 31));
    }

    @Override
    public String toString() {
        // Lists every field except priority.
        return "DownloadInfo [mFileName="
                + fileName
                + ", mMimeType="
                + mimeType
                + ", mState="
                + state
                + ", mTotalBytes="
                + totalBytes
                + ", mCurrentBytes="
                + currentBytes
                + ", mETag="
                + eTag
                + ", mDownloadUrl="
                + downloadUrl
                + ", mRealDownloadUrl="
                + realDownloadUrl
                + ", mDownloadId="
                + downloadId
                + ", mErrorMsg="
                + errorMsg
                + ", mErrorCode="
                + errorCode
                + ", mProgress="
                + progress
                + ", mSpeed="
                + speed
                + "]";
    }

    /**
     * Writes the fourteen fields in the order the Parcel constructor reads them; flags is not
     * consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeString(this.mimeType);
        dest.writeInt(this.state);
        dest.writeLong(this.totalBytes);
        dest.writeLong(this.currentBytes);
        dest.writeString(this.eTag);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.realDownloadUrl);
        dest.writeString(this.downloadId);
        dest.writeString(this.errorMsg);
        dest.writeInt(this.errorCode);
        dest.writeInt(this.progress);
        dest.writeLong(this.speed);
        dest.writeInt(this.priority);
    }
}
