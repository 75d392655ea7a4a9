/*
 * Keeps the local contact list and presence broadcasts in step with roster changes. For added
 * entries, the profile is fetched through the REST API by local part. A profile with status 1 and
 * a positive id is then stored through ScrambleApplication.addContact. Deleted entries remove the
 * contact with that uid, and updated entries are only logged. Presence changes become scrambleapp
 * broadcasts that carry the bare JID under b_from. The context given to the constructor serves
 * both broadcasts and database access.
 */
package zalvovo.xmpp.stanzaListeners;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Collection;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.RosterListener;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.parts.Localpart;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zalvovo.xmpp.api.ApiClient;
import zalvovo.xmpp.api.ApiInterface;
import zalvovo.xmpp.api.NewUserModel;
import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.database.ScrambleDatabase;

public class ScrambleRosterListener implements RosterListener {

    public static final String TAG = ScrambleRosterListener.class.getSimpleName();

    private Context appContext;

    public ScrambleRosterListener(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void entriesAdded(Collection<Jid> addresses) {
        Log.v(TAG, "Roster entries added");
        // A null or empty collection is skipped.
        if (addresses != null && addresses.size() > 0) {
            for (Jid jid : addresses) {
                // Profiles are looked up by local part, so addresses without one, such as a bare
                // domain, are skipped.
                Localpart localPart = jid.getLocalpartOrNull();
                if (localPart != null) {
                    ApiInterface apiService = ApiClient.getRetrofitInstance().create(ApiInterface.class);
                    Call<NewUserModel> call = apiService.getUserProfile(localPart.toString());
                    // The request is asynchronous, so entriesAdded returns before any contact is
                    // stored, and each entry is handled independently.
                    call.enqueue(new Callback<NewUserModel>() {
                        @Override
                        public void onResponse(Call<NewUserModel> call, Response<NewUserModel> response) {
                            // Retrofit gives a null body for non-2xx responses, which then adds
                            // nothing.
                            final NewUserModel user = response.body();
                            if (user != null && user.status == 1) {
                                int id = user.username;
                                String email = user.email;
                                String name = user.fullName;
                                String avatar = user.avatar;
                                String status = user.statusMsg;
                                String sessionId = user.sessionId;

                                // Ids of zero or less are ignored; a valid id such as 42 is stored
                                // as the uid "42".
                                if (id > 0) {
                                    ScrambleApplication.getInstance().addContact(email, String.valueOf(id), name, avatar);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<NewUserModel> call, Throwable t) {
                            // A failed request is only logged and not retried, so that contact
                            // stays unknown locally.
                            Log.e(TAG, "Profile request for added roster entry failed", t);
                        }
                    });

                }
            }
        }
    }

    @Override
    public void entriesUpdated(Collection<Jid> addresses) {
        Log.v(TAG, "Roster entries updated");
    }

    @Override
    public void entriesDeleted(Collection<Jid> addresses) {
        Log.v(TAG, "Roster entries deleted");
        for (Jid jid : addresses) {
            Localpart localPart = jid.getLocalpartOrNull();
            if (localPart != null) {
                // The unescaped local part is used as the uid, matching the uid built from the id
                // in entriesAdded; the delete runs on the listener's thread.
                ScrambleDatabase.getINSTANCE(appContext).scrambleContactDao().deleteByUid(localPart.asUnescapedString());
            }
        }
    }

    @Override
    public void presenceChanged(Presence presence) {
        String pFrom = presence.getFrom().asBareJid().toString();
        Log.d(TAG, "Roster presence changed " + pFrom + " " + presence.getType());
        notifyPresence(appContext, presence, pFrom);
    }

    private void notifyPresence(Context appContext, Presence presence, String pFrom) {
        Intent intent;
        // A vCard marker status sends only the vCard broadcast; otherwise the contact is reported
        // as available.
        if (presence.getType() == Presence.Type.available && presence.getMode() == Presence.Mode.available) {
            intent = new Intent();
            if (presence.getStatus() != null && presence.getStatus().equals("scrambleapp.vCardUpdated")) {
                intent.setAction("scrambleapp.vCardUpdated");
                intent.putExtra("b_from", pFrom);
                appContext.sendBroadcast(intent);
            } else {
                intent.setAction("scrambleapp.presence_available");
                intent.putExtra("b_from", pFrom);
                appContext.sendBroadcast(intent);
            }
        } else if (presence.getType() == Presence.Type.available && presence.getMode() == Presence.Mode.away) {
            intent = new Intent("scrambleapp.presence_unavailable");
            intent.putExtra("b_from", pFrom);
            appContext.sendBroadcast(intent);
        } else if (presence.getType() != Presence.Type.available && presence.getMode() != null) {
            if (presence.getType() == Presence.Type.unavailable) {
                intent = new Intent("scrambleapp.presence_unavailable");
                intent.putExtra("b_from", pFrom);
                appContext.sendBroadcast(intent);
            } else {
                Log.d(TAG, "user " + pFrom + " presence is " + presence.getType());
            }
        } else {
            // The remaining cases, for example available presence with chat, dnd or xa mode, are
            // handled like the first branch.
            intent = new Intent();
            if (presence.getStatus() != null && presence.getStatus().equals("scrambleapp.vCardUpdated")) {
                intent.setAction("scrambleapp.vCardUpdated");
                intent.putExtra("b_from", pFrom);
                appContext.sendBroadcast(intent);
            } else {
                intent.setAction("scrambleapp.presence_available");
                intent.putExtra("b_from", pFrom);
                appContext.sendBroadcast(intent);
            }
        }
    }
}
