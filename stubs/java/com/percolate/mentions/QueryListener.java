// Stand-in for the unserved percolate mentions library: told of each "@" query typed.
package com.percolate.mentions;

public interface QueryListener {

    void onQueryReceived(String query);
}
