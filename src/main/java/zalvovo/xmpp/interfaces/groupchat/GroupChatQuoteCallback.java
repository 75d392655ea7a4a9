/*
 * Resolves a quoted group message and its sender from the local database and reports them through
 * the three callbacks. lookupQuotedMessage reads the message once. When it is found, the message
 * is reported first, then lookupQuotedUser runs with the sender's id minus its domain. That call
 * reports a contact named You for the current user, or else the stored contact. A missing message
 * is reported as deleted instead.
 */
package zalvovo.xmpp.interfaces.groupchat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.utils.StringHelper;

public interface GroupChatQuoteCallback {
    void onQuotedMessageIdentified(ScrambleGroupMessage scrambleGroupMessage, boolean deleted);
    void onQuotedMessageDeletedIdentified();
    void onQuotedUserIdentified(ScrambleContact contact);

    default void lookupQuotedMessage(String mpsId, boolean deleted) {
        final LiveData<ScrambleGroupMessage> liveScrambleMessages = ScrambleApplication.getInstance().getDatabase().scrambleGroupMessageDao().findByMessageId(mpsId);
        // observeForever has to run on the main thread; the observer removes itself on the first
        // value, so each lookup fires its callbacks once.
        liveScrambleMessages.observeForever(new Observer<ScrambleGroupMessage>() {

            @Override
            public void onChanged(ScrambleGroupMessage scrambleGroupMessage) {
                liveScrambleMessages.removeObserver(this);
                if (scrambleGroupMessage != null) {
                    onQuotedMessageIdentified(scrambleGroupMessage, deleted);
                    lookupQuotedUser(StringHelper.removeDomain(scrambleGroupMessage.getMessageFromUser()));
                } else {
                    onQuotedMessageDeletedIdentified();
                }
            }
        });
    }

    default void lookupQuotedUser(String user) {
        // A match with the current user's uid answers at once with a built contact and skips the
        // query.
        if (ScrambleApplication.getInstance().getCurrentUser().getUid().equals(user)) {
            ScrambleContact scrambleContact = new ScrambleContact();
            scrambleContact.setName("You");
            scrambleContact.setUid(user);
            onQuotedUserIdentified(scrambleContact);

            return;
        }

        final LiveData<ScrambleContact> liveContact = ScrambleApplication.getInstance().getDatabase().scrambleContactDao().findByUid(user);
        liveContact.observeForever(new Observer<ScrambleContact>() {

            @Override
            public void onChanged(ScrambleContact scrambleContact) {
                liveContact.removeObserver(this);

                onQuotedUserIdentified(scrambleContact);
            }
        });
    }
}
