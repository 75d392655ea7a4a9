package com.ixmelor.api;

/**
 * Told how a request made through APIHandler ended: the answer's text, or why it failed.
 */
public interface APIListener {
    void success(Object response);

    void failure(Object error);
}
