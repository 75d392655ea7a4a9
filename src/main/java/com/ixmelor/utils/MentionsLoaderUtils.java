/*
 * Filters a supplied contact list for mention suggestions, matching names by case-insensitive
 * prefix and leaving out the signed-in user, whose name is read from AppController on every
 * candidate.
 */
package com.ixmelor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixmelor.AppController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import zalvovo.xmpp.core.Contactable;

public class MentionsLoaderUtils {
    private final Context context;
    private final List<Contactable> userList;

    public MentionsLoaderUtils(Context context, List<Contactable> userList) {
        this.context = context;
        this.userList = userList;
    }

    /**
     * A blank constraint or empty list gives an empty result. The constraint is lowercased first,
     * so "Al" becomes "al" and matches "Alice" through the lowercased name. The constraint "all"
     * adds every other named user even without a prefix match.
     */
    public List<Contactable> searchUsers(String constraint) {
        List<Contactable> searchUsers = new ArrayList<>();

        if (StringUtils.isNotBlank(constraint)) {
            constraint = constraint.toLowerCase(Locale.US);

            if (userList != null && !userList.isEmpty()) {
                for (Contactable user : userList) {
                    String userName = user.getName();
                    if (!TextUtils.isEmpty(userName) &&
                            !userName.equals(AppController.getInstance().getCurrentUser().getName())) {
                        if (userName.startsWith(constraint) || userName.toLowerCase().startsWith(constraint)) {
                            searchUsers.add(user);
                        } else {
                            if (constraint.equals("all")) {
                                searchUsers.add(user);
                            }
                        }
                    }
                }
            }
        }
        return searchUsers;
    }
}
