package zalvovo.xmpp.api.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The MUC Light rooms a user belongs to, as room JIDs.
 */
public class MucGroups {

    @SerializedName("status")
    public String status;

    @SerializedName("Msg")
    public String statusMsg;

    @SerializedName("groups")
    public List<String> groups;
}
