/*
 * A chapter record that Android can pass between components as a Parcelable. writeToParcel writes
 * the six fields in a fixed order, the Parcel constructor reads them back in that same order, and
 * CREATOR builds each item through that constructor.
 */
package com.meldelin.shortplay.netlib.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chapter (episode) of a playlet, as the chapter list gives it. is_need_pay 1: the chapter
 * must be unlocked before it plays.
 */
public class ChapterListItem implements Parcelable {

    public String chapter_id;
    public int chapter_num;
    public String title;
    public String cover;
    public String play_url;
    public int is_need_pay;

    public ChapterListItem() {
    }

    /**
     * Reads must match writeToParcel field for field, in order and type; a field added to one but
     * not the other shifts every later read.
     */
    protected ChapterListItem(Parcel in) {
        chapter_id = in.readString();
        chapter_num = in.readInt();
        title = in.readString();
        cover = in.readString();
        play_url = in.readString();
        is_need_pay = in.readInt();
    }

    /**
     * Only 1 locks the chapter; 0 or any other value lets it play.
     */
    public boolean needsPay() {
        return is_need_pay == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chapter_id);
        dest.writeInt(chapter_num);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeString(play_url);
        dest.writeInt(is_need_pay);
    }

    public static final Creator<ChapterListItem> CREATOR = new Creator<ChapterListItem>() {
        @Override
        public ChapterListItem createFromParcel(Parcel in) {
            return new ChapterListItem(in);
        }

        @Override
        public ChapterListItem[] newArray(int size) {
            return new ChapterListItem[size];
        }
    };
}
