/*
 * A selected range of a reader file, from start to end inclusive, with optional XPath strings for
 * the two ends. DzFile keeps a list of these and sends them through a Parcel using CREATOR, so
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.tormedex.reader.model;

import android.os.Parcel;
import android.os.Parcelable;

import reader.CharItem;

public class DzSelection implements Parcelable, Cloneable {
    public static final Parcelable.Creator<DzSelection> CREATOR = new Parcelable.Creator<DzSelection>() {
        @Override
        public DzSelection createFromParcel(Parcel source) {
            return new DzSelection(source);
        }

        @Override
        public DzSelection[] newArray(int size) {
            return new DzSelection[size];
        }
    };
    public long start;                  // 选中起始点
    public long end;                    // 选中终止点
    public String startXPath;
    public String endXPath;

    public DzSelection(long start, long end, String startXPath, String endXPath) {
        this.start = start;
        this.end = end;
        this.startXPath = startXPath;
        this.endXPath = endXPath;
    }

    /**
     * XPaths are set to empty strings rather than left null.
     */
    public DzSelection(long start, long end) {
        this.start = start;
        this.end = end;
        this.startXPath = "";
        this.endXPath = "";
    }

    @Override
    public DzSelection clone() throws CloneNotSupportedException {
        return (DzSelection) super.clone();
    }

    /**
     * 是否相同范围
     *
     * @param rangeOther 其他range
     * @return 返回值
     */
    public boolean equalsRange(DzSelection rangeOther) {
        // Compares only start and end, ignoring the XPath strings; a null argument throws
        // NullPointerException.
        return this.start == rangeOther.start && this.end == rangeOther.end;
    }

    /**
     * 是否包含该位置
     *
     * @param paragraph 待检查的位置
     * @return 位置是否在选区范围内
     */
    public boolean containsPoint(CharItem paragraph) {
        // Both ends count as inside: with start 10 and end 20, flags 10 and 20 match while 21 does
        // not.
        return paragraph.flags >= this.start && paragraph.flags <= this.end;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads them back.
        dest.writeLong(this.start);
        dest.writeLong(this.end);
        dest.writeString(this.startXPath);
        dest.writeString(this.endXPath);
    }

    public DzSelection(Parcel in) {
        this.start = in.readLong();
        this.end = in.readLong();
        this.startXPath = in.readString();
        this.endXPath = in.readString();
    }
}
