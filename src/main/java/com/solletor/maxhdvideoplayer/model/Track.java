/*
 * Plain holder for one video's fields, filled by MySql.initTrack from favorite rows or by setters
 * elsewhere, and passed between screens through Intent extras. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, ten strings then one byte, so the two
 * must change together. CREATOR is what getParcelableExtra uses to rebuild a Track.
 */
package com.solletor.maxhdvideoplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video, from the media store or from the favorite table. Sent between screens as a Parcelable.
 */
public class Track implements Parcelable {

    /**
     * The id is matched against track_id in the app's tables and, in MySql.removeMedia, parsed as
     * the media store row id.
     */
    private String id;
    private String title;
    private String type;
    /**
     * path is the file or stream location that the player hands to VideoView.
     */
    private String path;
    private String duration;
    private String publishedAt;
    private String channelId;
    private String channelTitle;
    private String albumId;
    private String thumbnailURL;
    /**
     * MySql.initTrack sets this true when type is media.
     */
    private boolean video;

    public Track() {
    }

    protected Track(Parcel in) {
        id = in.readString();
        title = in.readString();
        type = in.readString();
        path = in.readString();
        duration = in.readString();
        publishedAt = in.readString();
        channelId = in.readString();
        channelTitle = in.readString();
        albumId = in.readString();
        thumbnailURL = in.readString();
        // The boolean travels as one byte: 1 for true, 0 for false, and any nonzero byte reads
        // back as true.
        video = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(path);
        dest.writeString(duration);
        dest.writeString(publishedAt);
        dest.writeString(channelId);
        dest.writeString(channelTitle);
        dest.writeString(albumId);
        dest.writeString(thumbnailURL);
        dest.writeByte((byte) (video ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable; getParcelableExtra and getParcelableArrayListExtra rebuild Tracks
     * through createFromParcel, and newArray sizes arrays for typed reads.
     */
    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The name shown for the track is its title.
     */
    public String getName() {
        return title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
