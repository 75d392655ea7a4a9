/*
 * Wires each view model factory to its repository. Each call gets the database and the executors
 * through their getInstance accessors, builds the repository from them, and passes it to a new
 * factory together with the screen's own arguments.
 */
package zalvovo.xmpp.utils;

import android.content.Context;

import zalvovo.xmpp.database.ScrambleDatabase;
import zalvovo.xmpp.database.datasources.ContactsLocalDataSource;
import zalvovo.xmpp.database.repositories.ChatsRepository;
import zalvovo.xmpp.database.repositories.ContactsRepository;
import zalvovo.xmpp.view_models.ChatsViewModelFactory;
import zalvovo.xmpp.view_models.ContactsViewModelFactory;

/**
 * Builds the view model factories from the database and the shared executors.
 */
public class InjectorUtils {

    /**
     * toJid and fromJid go only to the factory, so the repository is obtained the same way for
     * every chat.
     */
    public static ChatsViewModelFactory provideChatsViewModelFactory(Context context, String toJid, String fromJid) {
        ChatsRepository repository = ChatsRepository.getInstance(ScrambleDatabase.getINSTANCE(context), AppExecutors.getInstance());
        return new ChatsViewModelFactory(repository, toJid, fromJid);
    }

    /**
     * isScrambleUser goes into the contacts data source along with the contact DAO, not into the
     * repository.
     */
    public static ContactsViewModelFactory provideContactsViewModelFactory(Context context, boolean isScrambleUser) {
        ContactsLocalDataSource dataSource = ContactsLocalDataSource.getINSTANCE(
                ScrambleDatabase.getINSTANCE(context).scrambleContactDao(), AppExecutors.getInstance(), isScrambleUser);
        return new ContactsViewModelFactory(ContactsRepository.getInstance(dataSource));
    }
}
