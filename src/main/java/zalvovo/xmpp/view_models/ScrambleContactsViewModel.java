/*
 * Pages contacts whose scramble flag is true, 50 per page. The stream is read through the public
 * field, which stays null until init runs.
 */
package zalvovo.xmpp.view_models;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import zalvovo.xmpp.database.dao.ScrambleContactDao;
import zalvovo.xmpp.database.entities.ScrambleContact;

public class ScrambleContactsViewModel extends ViewModel {

    public LiveData<PagedList<ScrambleContact>> contactsList;

    public void init(ScrambleContactDao dao) {

        // A prefetch distance of 50 starts the next page load when the view comes within 50 items
        // of the end of the loaded rows.
        PagedList.Config config =
                (new PagedList.Config.Builder())
                        .setEnablePlaceholders(false)
                        .setPrefetchDistance(50)
                        .setPageSize(50)
                        .build();

        contactsList = new LivePagedListBuilder<>(dao.findByPageIsScrambleUser(true), config).build();
    }
}
