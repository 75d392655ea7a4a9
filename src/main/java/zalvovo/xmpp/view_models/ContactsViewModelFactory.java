package zalvovo.xmpp.view_models;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import zalvovo.xmpp.database.repositories.ContactsRepository;

/**
 * Factory that hands its repository to the package-private ContactsViewModel constructor.
 * modelClass is ignored.
 */
public class ContactsViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final ContactsRepository mRepository;

    public ContactsViewModelFactory(ContactsRepository repository) {
        this.mRepository = repository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return (T) new ContactsViewModel(mRepository);
    }

}
