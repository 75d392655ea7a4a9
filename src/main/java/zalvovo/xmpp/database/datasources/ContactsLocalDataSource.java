/*
 * Serves contacts from a local DAO as an observable paged list, through one process-wide instance.
 * The first getINSTANCE call fixes the DAO, executors and flag; later calls return that same
 * instance and ignore their arguments.
 */
package zalvovo.xmpp.database.datasources;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import zalvovo.xmpp.database.dao.ScrambleContactDao;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.utils.AppExecutors;

public class ContactsLocalDataSource implements ContactsDataSource {

    /**
     * Volatile so the unlocked read in getINSTANCE never sees a partly constructed object.
     */
    private static volatile ContactsLocalDataSource INSTANCE;
    private AppExecutors mExecutors;
    private ScrambleContactDao mScrambleContactDao;
    private boolean isScrambleUser;

    private ContactsLocalDataSource(@NonNull ScrambleContactDao scrambleContactDao, @NonNull AppExecutors executors, boolean isScrambleUser) {
        this.mScrambleContactDao = scrambleContactDao;
        this.mExecutors = executors;
        this.isScrambleUser=isScrambleUser;
    }

    public static ContactsLocalDataSource getINSTANCE(@NonNull ScrambleContactDao scrambleContactDao,
                                                      @NonNull AppExecutors executors,boolean isScrambleUser) {
        // The second check inside the lock stops two racing first calls from both constructing an
        // instance.
        if (INSTANCE == null) {
            synchronized (ContactsLocalDataSource.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ContactsLocalDataSource(scrambleContactDao, executors,isScrambleUser);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Each call builds a new LiveData over the DAO's paged query for the stored flag; further
     * pages load as items near the end of the list are accessed.
     */
    @Override
    public LiveData<PagedList<ScrambleContact>> getScrambleContacts() {
        // pages of 20 contacts
        return new LivePagedListBuilder<>(mScrambleContactDao.findByPageIsScrambleUser(isScrambleUser), 20).build();
    }
}
