/*
 * Pages contacts whose scramble flag is false. init builds the stream, and its fetches run on a
 * pool that the instance owns and shuts down in onCleared. contactsList is null before the first
 * init.
 */
package zalvovo.xmpp.view_models;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import zalvovo.xmpp.database.dao.ScrambleContactDao;
import zalvovo.xmpp.database.entities.ScrambleContact;

public class NonScrambleContactsViewModel extends ViewModel {

    public LiveData<PagedList<ScrambleContact>> contactsList;

    private ExecutorService pagedListExecutor;

    /**
     * Each call builds a new LiveData; its fetches share one three-thread pool.
     */
    public void init(ScrambleContactDao dao) {

        // The initial load hint of Integer.MAX_VALUE asks for every row in the first load; only
        // later loads use pages of 30.
        PagedList.Config config =
                (new PagedList.Config.Builder())
                        .setEnablePlaceholders(false)
                        .setInitialLoadSizeHint(Integer.MAX_VALUE)
                        .setPageSize(30)
                        .build();

        // The pool is made once per instance, so repeated init calls reuse it instead of starting
        // new threads.
        if (pagedListExecutor == null) {
            pagedListExecutor = Executors.newFixedThreadPool(3);
        }

        contactsList = new LivePagedListBuilder<>(dao.findByPageIsScrambleUser(false), config).setFetchExecutor(pagedListExecutor).build();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // shutdown lets fetches already queued finish but takes no new ones.
        if (pagedListExecutor != null) {
            pagedListExecutor.shutdown();
        }
    }

    public LiveData<PagedList<ScrambleContact>> getContactsList(){
        return contactsList;
    }
}
