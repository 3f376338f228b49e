package com.tormedex.reader.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the reader knows of a book file: r its length, w its charset, R where its text starts (past a byte order mark).
 */
public class FileInfo implements Parcelable {
    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            FileInfo info = new FileInfo();
            info.r = in.readLong();
            info.w = in.readString();
            info.R = in.readInt();
            return info;
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };

    public long r;
    public String w;
    public int R;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(r);
        dest.writeString(w);
        dest.writeInt(R);
    }
}
