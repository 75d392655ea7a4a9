/*
 * Defines one row of the AllStories table, a posted story with its URL, caption, sender details,
 * media fields, view count text and seen, mine and expired flags, and lets it be passed between
 * Android components as a Parcelable. Room uses the public no-argument constructor and the
 * setters; the private constructor and writeToParcel form a pair that must read and write the same
 * fields in the same order. Only eight fields cross a Parcel, so the rest arrive at their Java
 * defaults after unparceling.
 */
package zalvovo.xmpp.database.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "AllStories")
public class ScrambleStories implements Parcelable {

    /**
     * Primary key; Room requires a non-null value and keeps one row per id.
     */
    @PrimaryKey()
    @NonNull
    private String storiesId;
    private String storiesUrl;
    private String storiesCaption;
    private String storiesFrom;
    private String storiesTo;
    private String storiesMimeType;
    private boolean isSeen;
    private boolean isMedia;
    private boolean isMine;
    private boolean isExpired;
    /**
     * View count kept as text, so it is stored and parcelled without numeric parsing.
     */
    private String storyViews;
    /**
     * Needs a Room type converter for Date; in a Parcel it travels as epoch milliseconds.
     */
    private Date  storiesDate;
    private int  mediaType;
    private String  storiesLocalPath;
    private int mediaStatus;
    private String fromName;
    private String fromAvatar;
    private String fromNumber;


    @NonNull
    public String getStoriesId() {
        return storiesId;
    }

    public void setStoriesId(@NonNull String storiesId) {
        this.storiesId = storiesId;
    }

    public String getStoriesUrl() {
        return storiesUrl;
    }

    public void setStoriesUrl(String storiesUrl) {
        this.storiesUrl = storiesUrl;
    }

    public String getStoriesCaption() {
        return storiesCaption;
    }

    public void setStoriesCaption(String storiesCaption) {
        this.storiesCaption = storiesCaption;
    }

    public String getStoriesFrom() {
        return storiesFrom;
    }

    public void setStoriesFrom(String storiesFrom) {
        this.storiesFrom = storiesFrom;
    }

    public String getStoriesTo() {
        return storiesTo;
    }

    public void setStoriesTo(String storiesTo) {
        this.storiesTo = storiesTo;
    }

    public String getStoriesMimeType() {
        return storiesMimeType;
    }

    public void setStoriesMimeType(String storiesMimeType) {
        this.storiesMimeType = storiesMimeType;
    }

    public boolean isSeen() {
        return isSeen;
    }

    public void setSeen(boolean seen) {
        isSeen = seen;
    }

    public boolean isMedia() {
        return isMedia;
    }

    public void setMedia(boolean media) {
        isMedia = media;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public Date getStoriesDate() {
        return storiesDate;
    }

    public void setStoriesDate(Date storiesDate) {
        this.storiesDate = storiesDate;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getStoriesLocalPath() {
        return storiesLocalPath;
    }

    public void setStoriesLocalPath(String storiesLocalPath) {
        this.storiesLocalPath = storiesLocalPath;
    }

    public int getMediaStatus() {
        return mediaStatus;
    }

    public void setMediaStatus(int mediaStatus) {
        this.mediaStatus = mediaStatus;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public String getFromNumber() {
        return fromNumber;
    }

    public void setFromNumber(String fromNumber) {
        this.fromNumber = fromNumber;
    }

    public String getStoryViews() {
        return storyViews;
    }

    public void setStoryViews(String storyViews) {
        this.storyViews = storyViews;
    }

    /**
     * Empty constructor for building an instance field by field through the setters.
     */
    public ScrambleStories(){

    }


    /**
     * Reads values in exactly the order writeToParcel wrote them; swapping two readString calls
     * would silently put one string field's value into another. Fields not written, such as
     * storiesFrom, isSeen and mediaType, stay null, false or 0.
     */
    private ScrambleStories(Parcel in) {
        storiesLocalPath = in.readString();
        storiesUrl = in.readString();
        storiesId = in.readString();
        storiesCaption = in.readString();
        storyViews = in.readString();
        fromName = in.readString();
        mediaStatus = in.readInt();
        // -1 marks a missing date
        long tmpStoryDate = in.readLong();
        // For example, a date written as 1000 comes back as new Date(1000), and a null date
        // written as -1 comes back as null.
        storiesDate = tmpStoryDate == -1 ? null : new Date(tmpStoryDate);
    }


    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storiesLocalPath);
        dest.writeString(storiesUrl);
        dest.writeString(storiesId);
        dest.writeString(storiesCaption);
        dest.writeString(storyViews);
        dest.writeString(fromName);
        dest.writeInt(mediaStatus);
        // Writes getTime() in milliseconds so the reader can rebuild the Date; a null date is
        // written as the sentinel the reader checks for.
        dest.writeLong(storiesDate != null ? storiesDate.getTime() : -1);

    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<ScrambleStories> CREATOR = new Creator<ScrambleStories>() {
        @Override
        public ScrambleStories createFromParcel(Parcel in) {
            return new ScrambleStories(in);
        }

        @Override
        public ScrambleStories[] newArray(int size) {
            // Returns an array of nulls, filled in by the caller.
            return new ScrambleStories[size];
        }
    };

}
