/*
 * Holds one media file for galleries and product pages and moves it across a Parcel. The public
 * constructor sets all five fields; the Parcel constructor restores them in the order
 * writeToParcel writes them: type, the three names, then the size. There are no setters, so the
 * values stay fixed after construction.
 */
package com.ralvevex.app13828.model.file.geekFile;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app13828.model.file.ServerAttachmentType;
import com.ralvevex.app13828.model.file.mediasize.MediaSize;

/**
 * A file shown in galleries and product pages. imageName is the picture, or the preview of a
 * video; videoName the video file; url the link of a hosted (YouTube, Youku) video.
 */
public class GeekFile implements Parcelable {

    private ServerAttachmentType type;
    private String imageName;
    private String videoName;
    private String url;
    private MediaSize mediaSize;

    public GeekFile(ServerAttachmentType type, String imageName, String videoName, String url, MediaSize mediaSize) {
        this.type = type;
        this.imageName = imageName;
        this.videoName = videoName;
        this.url = url;
        this.mediaSize = mediaSize;
    }

    protected GeekFile(Parcel in) {
        // The enum type travels as a Serializable; a null type comes back as null.
        type = (ServerAttachmentType) in.readSerializable();
        imageName = in.readString();
        videoName = in.readString();
        url = in.readString();
        // MediaSize is read with its own class loader; a null size stays null.
        mediaSize = in.readParcelable(MediaSize.class.getClassLoader());
    }

    public ServerAttachmentType getType() {
        return type;
    }

    public String getImageName() {
        return imageName;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getUrl() {
        return url;
    }

    public MediaSize getMediaSize() {
        return mediaSize;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the Parcel constructor's reads exactly.
        dest.writeSerializable(type);
        dest.writeString(imageName);
        dest.writeString(videoName);
        dest.writeString(url);
        dest.writeParcelable(mediaSize, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GeekFile> CREATOR = new Creator<GeekFile>() {
        @Override
        public GeekFile createFromParcel(Parcel in) {
            return new GeekFile(in);
        }

        @Override
        public GeekFile[] newArray(int size) {
            return new GeekFile[size];
        }
    };
}
