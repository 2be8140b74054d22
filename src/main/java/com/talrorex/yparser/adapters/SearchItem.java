/*
 * An immutable value for one video row. It is Parcelable so a whole result list can travel in a
 * fragment's argument Bundle and be rebuilt through CREATOR.
 */
package com.talrorex.yparser.adapters;

import android.os.Parcel;
import android.os.Parcelable;

/** One video of a list: title, description, thumbnail url and videoId. */
public class SearchItem implements Parcelable {
    private final String title;
    private final String description;
    private final String thumbnail;
    private final String videoId;

    public SearchItem(String title, String description, String thumbnail, String videoId) {
        this.title = title;
        this.description = description;
        this.thumbnail = thumbnail;
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideoId() {
        return videoId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four strings are written in constructor order, and createFromParcel reads them back
        // in that same order, so adding or reordering a field means changing both.
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(thumbnail);
        dest.writeString(videoId);
    }

    public static final Creator<SearchItem> CREATOR = new Creator<SearchItem>() {
        @Override
        public SearchItem createFromParcel(Parcel in) {
            return new SearchItem(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public SearchItem[] newArray(int size) {
            return new SearchItem[size];
        }
    };
}
