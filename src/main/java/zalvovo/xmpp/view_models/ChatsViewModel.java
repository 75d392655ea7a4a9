/*
 * View model for one conversation, holding the message stream for a pair of addresses. The
 * repository is queried once, in the constructor, and every getMessages call returns that same
 * LiveData.
 */
package zalvovo.xmpp.view_models;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.database.repositories.ChatsRepository;

public class ChatsViewModel extends ViewModel {

    private final ChatsRepository mRepository;
    private final String mToJid;
    private final String mFromJid;

    private LiveData<List<ScrambleMessage>> mRoomScrambleMessages;

    public ChatsViewModel(ChatsRepository scrambleChatsRepository, String toJid, String fromJid) {
        this.mRepository = scrambleChatsRepository;
        this.mToJid = toJid;
        this.mFromJid = fromJid;
        // Both addresses are passed in the order they were given, so a swapped pair asks the
        // repository for a different query.
        mRoomScrambleMessages = mRepository.getMessages(this.mToJid, this.mFromJid);
    }

    public LiveData<List<ScrambleMessage>> getMessages() {
        return mRoomScrambleMessages;
    }



}
