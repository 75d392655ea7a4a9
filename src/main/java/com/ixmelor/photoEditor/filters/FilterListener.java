/*
 * Callback through which the filter strip reports the filter the user tapped.
 */
package com.ixmelor.photoEditor.filters;

import ja.burhanrashid52.photoeditor.PhotoFilter;

public interface FilterListener {
    void onFilterSelected(PhotoFilter photoFilter);
}
