/*
 * Pages contacts from the DAO query with the flag true, sorted by name. contactsList stays null
 * until init runs, so call init before getContactsList or before reading the field.
 */
package zalvovo.xmpp.view_models;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import zalvovo.xmpp.database.dao.ScrambleContactDao;
import zalvovo.xmpp.database.entities.ScrambleContact;

public class NewScrambleContactsViewModel extends ViewModel {

    public LiveData<PagedList<ScrambleContact>> contactsList;

    public void init(ScrambleContactDao dao) {

        // With placeholders off, the list holds only rows already loaded, 50 per page, and its
        // size grows as pages arrive.
        PagedList.Config config =
                (new PagedList.Config.Builder())
                        .setEnablePlaceholders(false)
                        .setPageSize(50)
                        .build();

        contactsList = new LivePagedListBuilder<>(dao.findByIsScrambleUsersSortedByName(true), config).build();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    public LiveData<PagedList<ScrambleContact>> getContactsList(){
        return contactsList;
    }
}
