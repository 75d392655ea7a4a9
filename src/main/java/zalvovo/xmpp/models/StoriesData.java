package zalvovo.xmpp.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the stories a user posted, as the stories@ service account sends them: the
 * poster's profile and the list of stories.
 */
public class StoriesData {
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("uid")
    private String uid;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("post_date")
    private String postDate;
    @SerializedName("stories")
    private List<StoryData> storiesData;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPostDate() {
        return postDate;
    }

    public List<StoryData> getStoriesData() {
        return storiesData;
    }
}
