package zalvovo.xmpp.view_models;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import zalvovo.xmpp.database.repositories.ChatsRepository;

/**
 * Builds a ChatsViewModel from the repository and the two addresses it was given. modelClass is
 * never read, so every request gets a ChatsViewModel built from these three stored values, cast to
 * T without a check.
 */
public class ChatsViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final ChatsRepository mRepository;
    private final String mToJid;
    private final String mFromJid;

    public ChatsViewModelFactory(ChatsRepository scrambleChatsRepository, String toJid, String fromJid) {
        this.mRepository = scrambleChatsRepository;
        this.mToJid = toJid;
        this.mFromJid = fromJid;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new ChatsViewModel(mRepository, mToJid, mFromJid);
    }

}
