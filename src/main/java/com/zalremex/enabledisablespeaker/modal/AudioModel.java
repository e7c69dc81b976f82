/*
 * A song record of seven string fields that can be passed between components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, since a Parcel is read
 * back in the order it was written. The platform rebuilds instances through CREATOR.
 */
package com.zalremex.enabledisablespeaker.modal;

import android.os.Parcel;
import android.os.Parcelable;

public class AudioModel implements Parcelable {
    /**
     * Every field is a String, including time and size, so the adapter shows them exactly as
     * stored. Any field may be null, and writeString and readString carry a null through.
     */
    String id, uri, path, name, time, size, artist;

    public AudioModel() {
    }

    protected AudioModel(Parcel in) {
        id = in.readString();
        uri = in.readString();
        path = in.readString();
        name = in.readString();
        time = in.readString();
        size = in.readString();
        artist = in.readString();
    }

    public static final Creator<AudioModel> CREATOR = new Creator<AudioModel>() {
        @Override
        public AudioModel createFromParcel(Parcel in) {
            return new AudioModel(in);
        }

        @Override
        public AudioModel[] newArray(int size) {
            return new AudioModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uri);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(time);
        dest.writeString(size);
        dest.writeString(artist);
    }

    @Override
    public int describeContents() {
        // Zero, as none of the fields is a file descriptor.
        return 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }
}
