/*
 * Handles the reply to a roster request by walking each returned entry, stripping the domain from
 * its jid and looking that jid up in the local database. A contact the database lacks makes the
 * connection fetch its user profile. A contact already stored is marked as a scramble user, a
 * roster member and synced. A failed call is only logged, with no retry.
 */
package zalvovo.xmpp.core;

import android.util.Log;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zalvovo.xmpp.api.responses.Rosters;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.utils.StringHelper;

class RosterCallback implements Callback<ArrayList<Rosters>> {

    final XmppConnection connection;

    RosterCallback(XmppConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onResponse(
            Call<ArrayList<Rosters>> call,
            Response<ArrayList<Rosters>> response) {
        ArrayList<Rosters> rosters = response.body();

        // Retrofit gives a null body for an unsuccessful HTTP response, so an error reply and an
        // empty list both leave the database untouched.
        if (rosters != null && rosters.size() > 0) {
            for (Rosters contact : rosters) {
                String jid = StringHelper.removeDomain(contact.getJid());
                ScrambleContact scrambleContact = connection.database.scrambleContactDao().findByUidSync(jid);
                if (scrambleContact == null) {
                    connection.getUserProfile(jid);
                } else {
                    connection.database.scrambleContactDao().updateContactIsScrambleUser(jid, true);
                    connection.database.scrambleContactDao().updateIsUserRoster(jid, true);
                    connection.database.scrambleContactDao().updateContactSynced(jid, true);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<ArrayList<Rosters>> call, Throwable t) {
        Log.e("getAllRosters", "onFailure>>");
    }

}
