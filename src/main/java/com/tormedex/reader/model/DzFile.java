/*
 * Describes one file opened in the reader, with its source details and the byte range to read.
 * setFileInfo derives readStart and readEnd from startOffset, maxLength and the attached FileInfo,
 * and the length getters rely on that range. The object can be sent between components as a
 * Parcelable; writeToParcel and the Parcel constructor must list the fields in the same order.
 */
package com.tormedex.reader.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DzFile implements Parcelable {
    public static final Parcelable.Creator<DzFile> CREATOR = new Parcelable.Creator<DzFile>() {
        @Override
        public DzFile createFromParcel(Parcel source) {
            return new DzFile(source);
        }

        @Override
        public DzFile[] newArray(int size) {
            return new DzFile[size];
        }
    };
    public String filePath;             // 文件路径
    public String name;
    public String url;
    public String author;
    public String title;
    public int status;
    public boolean enabled = true;
    public FileInfo fileInfo;
    /**
     * Requested start of reading; setFileInfo raises it to the file's minimum offset when it is
     * lower.
     */
    public long startOffset;            // 文件起始偏移(阅读起点)
    /**
     * Zero means no limit; a nonzero value is used directly as the end position, not added to
     * startOffset.
     */
    public long maxLength;              // 阅读的内容最大长度
    public long updateTime;             // 文件修改时间
    public long readStart;              // 阅读起始点，读取的文件内容起点
    public long readEnd;                // 阅读终止点，读取文件内容的终点
    public String tag;
    public float progress;              // 阅读进度
    /**
     * Starts as an empty list; after unparcelling it is whatever createTypedArrayList returned.
     */
    public ArrayList<DzSelection> selections = new ArrayList<>();
    public long lastReadTime;
    public boolean downloaded;          // 是否下载完成
    public String coverUrl;             // 封面url
    public String detailUrl;            // 书详情url
    public String sourceName;           // 书源名称
    public String sourceUrl;            // 书源书籍url
    public String localPath;            // 本地路径
    public boolean vip;                 // 是否VIP
    public String bookId;
    public String chapterId;

    public DzFile() {

    }

    /**
     * Copies only descriptive and source fields; fileInfo, readStart, readEnd, tag, progress,
     * selections and lastReadTime keep their defaults, so the copy reports a zero read range until
     * setFileInfo is called on it.
     */
    public DzFile(DzFile file) {

        filePath = file.filePath;
        name = file.name;
        url = file.url;
        author = file.author;
        title = file.title;
        status = file.status;
        enabled = file.enabled;
        startOffset = file.startOffset;
        maxLength = file.maxLength;
        updateTime = file.updateTime;
        downloaded = file.downloaded;
        coverUrl = file.coverUrl;
        detailUrl = file.detailUrl;
        sourceName = file.sourceName;
        sourceUrl = file.sourceUrl;
        localPath = file.localPath;
        vip = file.vip;
        bookId = file.bookId;
        chapterId = file.chapterId;

    }

    /**
     * 获取阅读长度
     *
     * @return 返回值
     */
    public int getReadLengthInt() {
        // The long difference is narrowed to int, so a range longer than Integer.MAX_VALUE wraps
        // to a wrong value; getReadLength keeps the full value.
        return (int) (readEnd - readStart);
    }

    /**
     * 获取阅读长度
     *
     * @return 返回值
     */
    public long getReadLength() {
        return readEnd - readStart;
    }

    /**
     * 获取文件长度
     *
     * @return 返回值
     */
    public long getFileLength() {
        // With no FileInfo attached the length is 0, which also makes setFileInfo(null) give an
        // empty read range.
        return (fileInfo != null) ? fileInfo.fileLength : 0;
    }

    /**
     * 设置文件信息
     *
     * @param fileInfo 文件信息
     */
    public void setFileInfo(FileInfo fileInfo) {
        // Example: minOffset 3, startOffset 0, fileLength 1000. readStart becomes 3; readEnd is
        // 1000 when maxLength is 0 or 2000, and 500 when maxLength is 500.
        this.fileInfo = fileInfo;
        if (this.startOffset < this.getMinOffset()) {
            this.readStart = this.getMinOffset();
        } else {
            this.readStart = this.startOffset;
        }
        if (this.maxLength != 0 && this.maxLength <= this.getFileLength()) {
            this.readEnd = this.maxLength;
        } else {
            this.readEnd = this.getFileLength();
        }
    }

    /**
     * 获取开始读的点
     *
     * @return 获取开始读的点
     */
    public long getReadStart() {
        return readStart;
    }

    /**
     * 添加选区
     *
     * @param one       选区数据实体
     * @param clearAll  是否清除全部
     */
    public void addSelection(DzSelection one, boolean clearAll) {
        // A null selection is ignored and, even with clearAll set, the existing selections are
        // kept.
        if (one == null) {
            return;
        }
        if (clearAll) {
            selections.clear();
        }
        selections.add(one);
    }

    /**
     * 获取文件路径
     *
     * @return 获取文件路径
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * 获取编码格式
     *
     * @return 获取编码格式
     */
    public String getCharset() {
        // Falls back to "UTF-8" when no FileInfo has been attached yet.
        return (fileInfo != null) ? fileInfo.charset : "UTF-8";
    }

    /**
     * 获取最小偏移量
     *
     * @return 获取最小偏移量
     */
    public int getMinOffset() {
        return (fileInfo != null) ? fileInfo.minOffset : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in DzFile(Parcel); adding or moving a field means
        // changing both places the same way.
        dest.writeString(this.filePath);
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeString(this.author);
        dest.writeString(this.title);
        dest.writeInt(this.status);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.fileInfo, flags);
        dest.writeLong(this.startOffset);
        dest.writeLong(this.maxLength);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.readStart);
        dest.writeLong(this.readEnd);
        dest.writeString(this.tag);
        dest.writeFloat(this.progress);
        dest.writeTypedList(this.selections);
        dest.writeLong(this.lastReadTime);
        dest.writeByte(this.downloaded ? (byte) 1 : (byte) 0);
        dest.writeString(this.coverUrl);
        dest.writeString(this.detailUrl);
        dest.writeString(this.sourceName);
        dest.writeString(this.sourceUrl);
        dest.writeString(this.localPath);
        dest.writeByte(this.vip ? (byte) 1 : (byte) 0);
        dest.writeString(this.bookId);
        dest.writeString(this.chapterId);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; booleans come back from single
     * bytes, where any nonzero byte means true.
     */
    public DzFile(Parcel in) {
        this.filePath = in.readString();
        this.name = in.readString();
        this.url = in.readString();
        this.author = in.readString();
        this.title = in.readString();
        this.status = in.readInt();
        this.enabled = in.readByte() != 0;
        this.fileInfo = in.readParcelable(FileInfo.class.getClassLoader());
        this.startOffset = in.readLong();
        this.maxLength = in.readLong();
        this.updateTime = in.readLong();
        this.readStart = in.readLong();
        this.readEnd = in.readLong();
        this.tag = in.readString();
        this.progress = in.readFloat();
        this.selections = in.createTypedArrayList(DzSelection.CREATOR);
        this.lastReadTime = in.readLong();
        this.downloaded = in.readByte() != 0;
        this.coverUrl = in.readString();
        this.detailUrl = in.readString();
        this.sourceName = in.readString();
        this.sourceUrl = in.readString();
        this.localPath = in.readString();
        this.vip = in.readByte() != 0;
        this.bookId = in.readString();
        this.chapterId = in.readString();
    }
}
