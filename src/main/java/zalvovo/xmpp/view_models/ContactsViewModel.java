/*
 * Exposes the repository's paged contact stream, which is fetched once at construction.
 */
package zalvovo.xmpp.view_models;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.PagedList;

import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.repositories.ContactsRepository;

public class ContactsViewModel extends ViewModel {

    private ContactsRepository mRepository;

    private LiveData<PagedList<ScrambleContact>> mContacts;

    /**
     * The constructor is package-private, so code outside this package must go through
     * ContactsViewModelFactory.
     */
    ContactsViewModel(ContactsRepository repository) {
        this.mRepository = repository;
        this.mContacts = mRepository.getScrambleContacts();
    }

    public LiveData<PagedList<ScrambleContact>> getContacts() {
        return mContacts;
    }

}
