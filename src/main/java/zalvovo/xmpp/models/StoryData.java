/*
 * Holds one story record whose fields Gson fills from the JSON keys named in the SerializedName
 * annotations, plus url and caption fields. Every value is kept as a String, including the view
 * count, status and timestamps, and nothing here parses or checks them.
 */
package zalvovo.xmpp.models;

import com.google.gson.annotations.SerializedName;

public class StoryData {
    /**
     * id and story_id are distinct JSON keys kept in separate fields.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("story_id")
    private String story_id;
    @SerializedName("xmpp_user_id")
    private String xmpp_user_id;
    @SerializedName("story_url")
    private String story_url;
    @SerializedName("story_caption")
    private String story_caption;
    @SerializedName("mime_type")
    private String mime_type;
    /**
     * A count kept as text, so callers convert it if they need a number.
     */
    @SerializedName("story_views")
    private String story_views;
    @SerializedName("story_status")
    private String story_status;
    @SerializedName("created_unix_time")
    private String created_unix_time;
    @SerializedName("created_at")
    private String created_at;
    @SerializedName("updated_at")
    private String updated_at;
    /**
     * Stays null when the JSON has no deleted_at key, as does any other field whose key is absent.
     */
    @SerializedName("deleted_at")
    private String deleted_at;
    /**
     * These two carry no annotation, so Gson matches them by the field names url and caption; they
     * are separate from story_url and story_caption.
     */
    private String url,caption;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * getMimeType/setMimeType and getMime_type/setMime_type both read and write the same mime_type
     * field, so either pair sees the other's changes.
     */
    public String getMimeType() {
        return mime_type;
    }

    public void setMimeType(String mime_type) {
        this.mime_type = mime_type;
    }

    /**
     * From here on, each underscore accessor maps one to one onto an annotated field.
     */
    public String getStory_id() {
        return story_id;
    }

    public void setStory_id(String story_id) {
        this.story_id = story_id;
    }

    public String getXmpp_user_id() {
        return xmpp_user_id;
    }

    public void setXmpp_user_id(String xmpp_user_id) {
        this.xmpp_user_id = xmpp_user_id;
    }

    /**
     * Returns the JSON story_url value, independent of getUrl.
     */
    public String getStory_url() {
        return story_url;
    }

    public void setStory_url(String story_url) {
        this.story_url = story_url;
    }

    public String getStory_caption() {
        return story_caption;
    }

    public void setStory_caption(String story_caption) {
        this.story_caption = story_caption;
    }

    public String getMime_type() {
        return mime_type;
    }

    public void setMime_type(String mime_type) {
        this.mime_type = mime_type;
    }

    public String getStory_views() {
        return story_views;
    }

    public void setStory_views(String story_views) {
        this.story_views = story_views;
    }

    public String getStory_status() {
        return story_status;
    }

    public void setStory_status(String story_status) {
        this.story_status = story_status;
    }

    public String getCreated_unix_time() {
        return created_unix_time;
    }

    public void setCreated_unix_time(String created_unix_time) {
        this.created_unix_time = created_unix_time;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }
}
