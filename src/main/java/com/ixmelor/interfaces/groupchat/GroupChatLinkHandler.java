/*
 * Resolves preview metadata for a link in a group chat row. A record cached in AppController is
 * used when present; otherwise a background task fetches it, stores it, and reports it through
 * handleLinkMetadata with the same row position. getLinkView builds the view that shows such
 * previews.
 */
package com.ixmelor.interfaces.groupchat;

import android.content.Context;
import android.os.AsyncTask;

import com.ixmelor.AppController;
import com.ixmelor.api.responses.GetLinksMetadataTask;
import com.ixmelor.views.LinkView;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.database.entities.LinksMetadata;

public interface GroupChatLinkHandler {
    void handleLinkMetadata(LinksMetadata linksMetadata, int position);

    /**
     * The position is passed through unchanged so the implementer can match a late result to its
     * row.
     */
    default void handleLink(String link, int position) {
        LinksMetadata linksMetadata;
        try {
            linksMetadata = AppController.getInstance().findMetaDatByLink(link);
            if (linksMetadata != null) {
                handleLinkMetadata(linksMetadata, position);
                return;
            }
        } catch (Exception ignored) {
            // If the cache lookup throws, null is reported first, and execution still goes on to
            // the fetch below.
            handleLinkMetadata(null, position);
        }

        // Runs on the thread pool so several link fetches can proceed at once instead of queueing
        // on AsyncTask's serial default.
        new GetLinksMetadataTask(link, data -> {
            if (data != null) {
                handleLinkMetadata(data, position);
                try {
                    AppController.getInstance().linkInsert(data);
                } catch (Exception ignored) {
                }
            } else {
                handleLinkMetadata(null, position);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    default LinkView getLinkView() {
        Context context = ScrambleApplication.getInstance().getApplicationContext();

        LinkView linkView = new LinkView(context);
        linkView.setAspectRatio(1.33f);

        return linkView;
    }
}
