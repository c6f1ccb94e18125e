/*
 * Carries a short drama's playback data (title, cover, status, chapter list, collect and pay
 * settings, and the current chapter) between Android components as a Parcelable.
 */
package com.meldelin.shortplay.netlib.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class VideoListData implements Parcelable {

    public String playlet_id;
    public String title;
    public String cover;
    public int status;
    public ArrayList<ChapterListItem> list;
    public int is_collect;
    public int start_pay_num;
    public int auto_unlock;
    public String current_chapter_id;
    public String process_cover;   //进度卡封面

    public VideoListData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding, removing or
     * reordering a field on only one side shifts every later read onto the wrong value.
     */
    protected VideoListData(Parcel in) {
        playlet_id = in.readString();
        title = in.readString();
        cover = in.readString();
        status = in.readInt();
        // Pairs with writeTypedList, so a null list written out comes back as null, and each
        // chapter is rebuilt through its own CREATOR.
        list = in.createTypedArrayList(ChapterListItem.CREATOR);
        is_collect = in.readInt();
        start_pay_num = in.readInt();
        auto_unlock = in.readInt();

        current_chapter_id = in.readString();
        process_cover = in.readString();


    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playlet_id);
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeInt(status);
        dest.writeTypedList(list);
        dest.writeInt(is_collect);
        dest.writeInt(start_pay_num);
        dest.writeInt(auto_unlock);

        dest.writeString(current_chapter_id);
        dest.writeString(process_cover);
    }

    /**
     * Lets Parcel and Intent extras rebuild instances through the protected constructor.
     */
    public static final Creator<VideoListData> CREATOR =
            new Creator<VideoListData>() {
                @Override
                public VideoListData createFromParcel(Parcel in) {
                    return new VideoListData(in);
                }

                @Override
                public VideoListData[] newArray(int size) {
                    return new VideoListData[size];
                }
            };
}
