/*
 * Declares the one read a contacts screen needs: contacts as an observable, paged list.
 */
package zalvovo.xmpp.database.datasources;

import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;

import zalvovo.xmpp.database.entities.ScrambleContact;

public interface ContactsDataSource {

    LiveData<PagedList<ScrambleContact>> getScrambleContacts();
}
