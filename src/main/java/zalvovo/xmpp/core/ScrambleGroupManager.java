/*
 * Keeps the local database of groups and group members in line with the group rooms and
 * affiliations reported by the server. findNewGroups and deleteRemovedGroups compare a server room
 * list with stored groups, and saveGroup stores one group. updateGroupMembership inserts, updates
 * or deletes member rows and fetches profiles of members missing from contacts. LiveData queries
 * are observed on the main thread and dropped after their first result, while writes go to the
 * disk I/O executor and longer work to WorkQueue.
 */
package zalvovo.xmpp.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smackx.muclight.MUCLightAffiliation;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.Jid;

import retrofit2.Call;
import retrofit2.Response;

import zalvovo.xmpp.api.ApiClient;
import zalvovo.xmpp.api.ApiInterface;
import zalvovo.xmpp.api.NewUserModel;
import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.database.ScrambleDatabase;
import zalvovo.xmpp.database.entities.ScrambleGroup;
import zalvovo.xmpp.database.entities.ScrambleGroupMember;
import zalvovo.xmpp.utils.AppExecutors;
import zalvovo.xmpp.utils.StringHelper;
import zalvovo.xmpp.utils.WorkQueue;

public class ScrambleGroupManager {
    private static final String TAG = ScrambleGroupManager.class.getSimpleName();
    private Context appContext;
    private ScrambleDatabase database = ScrambleApplication.getInstance().getDatabase();

    private AppExecutors appExecutors;

    public ScrambleGroupManager(Context context) {
        appContext = context;
        appExecutors = AppExecutors.getInstance();
    }

    /**
     * Reports which of the given rooms have no stored group, comparing by bare jid; for example
     * rooms a, b and c with a and c stored give [b]. Matching rooms are removed from the passed
     * list itself, so the caller's list changes too.
     */
    void findNewGroups(final List<Jid> rooms, final IJidCallBack callBack) {

        // This thread is never started; it only serves as the Runnable handed to the main-thread
        // executor below.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                List<Jid> newlyAddedGroups = new ArrayList<>();

                List<String> jidList = new ArrayList<>();
                for (Jid jid: rooms) {
                    jidList.add(jid.asBareJid().toString());
                }

                LiveData<List<ScrambleGroup>> groupLiveData = database.scrambleGroupDao().findByJids(jidList);
                groupLiveData.observeForever(new Observer<List<ScrambleGroup>>() {
                    @Override
                    public void onChanged(List<ScrambleGroup> scrambleGroups) {

                        // The observer removes itself on the first result, so the callback fires
                        // once per call rather than on every later database change.
                        groupLiveData.removeObserver(this);

                        if (scrambleGroups != null) {
                            for (ScrambleGroup sg : scrambleGroups) {
                                for (Jid room : rooms) {
                                    if (room.asBareJid().toString().equals(sg.getJid())) {
                                        // Breaking right after the removal stops the inner loop
                                        // from going on over the list it has just modified.
                                        rooms.remove(room);
                                        break;
                                    }
                                }
                            }
                        }
                        newlyAddedGroups.addAll(rooms);
                        callBack.onSuccess(newlyAddedGroups);
                    }
                });
            }
        });

        // observeForever must be called on the main thread.
        appExecutors.mainThread().execute(t);


    }

    /**
     * Builds a group row whose message date starts equal to its creation date and inserts it on
     * the disk I/O executor; insert failures are only logged.
     */
    void saveGroup(EntityBareJid jid, String name, String subject, String avatarUrl, boolean isProdGroup, String productId, String productName, String prodPrice, String prodImage, String prodDesc, String prodSKU, String prodRate, String prodMerchantId, Date createdDate) {

        ScrambleGroup group = new ScrambleGroup();
        group.setJid(jid.toString());
        group.setName(name);
        group.setSubject(subject);
        group.setAvatarUrl(avatarUrl);

        group.setCreatedDate(createdDate);
        group.setMessageDate(createdDate);
        group.setProductGroup(isProdGroup);

        // Product fields are stored only for product groups. An empty product name or rating
        // leaves that field unset, and a given rating is parsed as an integer, so "4" becomes 4.
        if (isProdGroup) {
            group.setProductId(productId);
            if (!TextUtils.isEmpty(productName))
                group.setProductName(productName);
            group.setProductImage(prodImage);
            group.setProductDesc(prodDesc);
            group.setProductPrice(prodPrice);
            group.setProductSku(prodSKU);

            if (!TextUtils.isEmpty(prodRate))
                group.setProductRating(Integer.parseInt(prodRate));

            group.setMerchantId(prodMerchantId);
        }

        try {
            appExecutors.diskIO().execute(() -> {
                try { database.scrambleGroupDao().insert(group); } catch (Exception e) {
                Log.w(TAG, "failed to add group " + jid);
            }
            });

        } catch (Exception e) {
            Log.w(TAG, "failed to add group " + jid);
        }
    }

    /**
     * Deletes every stored group whose jid is not in the given list: for rooms a and b with stored
     * groups a, b and c, only c is deleted. Jids are compared by their full string here, not by
     * their bare form.
     */
    void deleteRemovedGroups(List<Jid> rooms) {

        List<String> jidList = new ArrayList<>();
        for (Jid jid: rooms) {
            jidList.add(jid.toString());
        }

        LiveData<List<ScrambleGroup>> listLiveData = database.scrambleGroupDao().findNotByJids(jidList);
        // The observer is attached on the main thread, where observeForever has to run; the
        // deletion then runs on the disk I/O executor.
        appExecutors.mainThread().execute(() -> {
            listLiveData.observeForever(new Observer<List<ScrambleGroup>>() {
                @Override
                public void onChanged(List<ScrambleGroup> scrambleGroups) {

                    listLiveData.removeObserver(this);
                    List<String> removeJidList = new ArrayList<>();
                    if (scrambleGroups != null) {

                        for (ScrambleGroup sg : scrambleGroups) {
                            removeJidList.add(sg.getJid());
                        }
                    }

                    appExecutors.diskIO().execute(() -> { database.scrambleGroupDao().deleteByJids(removeJidList); });

                }
            });
        });
    }

    /**
     * synchronized covers only creating and enqueuing the task; the member work runs later on
     * WorkQueue. For each member, a missing row with member or owner affiliation is inserted, an
     * existing row with none is deleted, and any other existing row gets its type updated. A
     * missing row with none is ignored, and member type is stored as the affiliation's ordinal.
     */
    public synchronized void updateGroupMembership(final String groupJid, HashMap<Jid, MUCLightAffiliation> groupMembers) {

        Thread t = new Thread(() -> {
            for (Map.Entry<Jid, MUCLightAffiliation> afl : groupMembers.entrySet()) {

                MUCLightAffiliation membership = afl.getValue();
                Jid jid = afl.getKey();
                String groupMember = jid.asBareJid().toString();

                // Lookups run synchronously on the worker thread while writes are queued to the
                // disk I/O executor, so a write may not yet be visible to a lookup made right
                // after it.
                ScrambleGroupMember scrambleGroupMember = database.scrambleGroupMemberDao().findByGroupAndMemberJidSync(groupJid, groupMember);

                if (scrambleGroupMember == null && (membership == MUCLightAffiliation.member || membership == MUCLightAffiliation.owner)) {

                    ScrambleGroupMember member = new ScrambleGroupMember();
                    member.setGroupJid(groupJid);
                    member.setMemberJid(jid.toString());
                    member.setMemberType(membership.ordinal());
                    appExecutors.diskIO().execute(() -> {database.scrambleGroupMemberDao().insert(member);});

                } else if (scrambleGroupMember != null && membership == MUCLightAffiliation.none) {

                    String removeUid = StringHelper.removeDomain(groupMember);
                    String uid = ScrambleApplication.getInstance().getCurrentUser().getUid();

                    appExecutors.diskIO().execute(() -> {database.scrambleGroupMemberDao().delete(scrambleGroupMember);});

                    // user has removed themselves or was removed from group, delete group
                    if (removeUid.equals(uid)) {
                        List<String> deleteList = new ArrayList<>();
                        deleteList.add(groupJid);
                        appExecutors.diskIO().execute(() -> {database.scrambleGroupDao().deleteByJids(deleteList);});
                    }

                } else if (scrambleGroupMember != null ) {
                    scrambleGroupMember.setMemberType(membership.ordinal());
                    appExecutors.diskIO().execute(() -> {database.scrambleGroupMemberDao().update(scrambleGroupMember);});
                }

                // add contact if not present if not "none" status

                if (membership != MUCLightAffiliation.none) {

                    // Every member whose affiliation is not none and who has no contact row
                    // triggers a profile request, even when the membership row already existed.
                    String memberUid = StringHelper.removeDomain(groupMember);
                    if (database.scrambleContactDao().findByUidSync(memberUid) == null) {
                        addContactApiCall(memberUid);
                    }
                }
            }

        });

        WorkQueue.getInstance().execute(t);
    }

    /**
     * The callback runs on the disk I/O thread after all member rows for the group are deleted.
     */
    void clearGroupMembership(String jid, ISimpleCallBack callBack) {

        appExecutors.diskIO().execute(() -> {
            database.scrambleGroupMemberDao().deleteByGroupId(jid);
            callBack.onComplete();
        });
    }

    /**
     * Fetches the profile synchronously on a WorkQueue thread. A contact is added only when the
     * response has a body and a non-zero username, which becomes the contact uid, while
     * phoneNumber is passed as the name. Network failures are logged, and an empty body does
     * nothing.
     */
    private void addContactApiCall(String uid) {

        Thread t = new Thread(() -> {

            ApiInterface apiService =
                    ApiClient.getRetrofitInstance().create(ApiInterface.class);

            Call<NewUserModel> call = apiService.getUserProfile(uid);

            try {
                Response<NewUserModel> response = call.execute();
                NewUserModel newUser = response.body();
                if (newUser != null) {

                    int uidModel = newUser.username;
                    String name = newUser.phoneNumber;
                    String fullName = newUser.fullName;
                    String avatar = newUser.avatar;

                    if (uidModel != 0) {
                        ScrambleApplication.getInstance().addGroupContact(name, String.valueOf(uidModel), fullName, avatar, false, false);
                    }
                    call.cancel();

                }

            } catch (IOException e) {
                Log.w(TAG, "failed to fetch profile for " + uid, e);
            }
        });

        WorkQueue.getInstance().execute(t);
    }
}
