package com.tormedex.reader.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the reader knows of a book file: its length, its charset and where its text starts (past a byte
 * order mark).
 */
public class FileInfo implements Parcelable {
    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            FileInfo info = new FileInfo();
            info.fileLength = in.readLong();
            info.charset = in.readString();
            info.minOffset = in.readInt();
            return info;
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };

    public long fileLength;
    public String charset;
    public int minOffset;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(fileLength);
        dest.writeString(charset);
        dest.writeInt(minOffset);
    }
}
