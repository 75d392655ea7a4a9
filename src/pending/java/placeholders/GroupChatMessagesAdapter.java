// Placeholder until issue 9 brings the real class (src/main/java/com/ixmelor/adapters, on the pom's
// exclusion list) into the build: it lets Utils compile meanwhile. Delete this file when the real
// class comes into the build.
package com.ixmelor.adapters;

import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public class GroupChatMessagesAdapter {
    public static Map<Integer, ImageView> playIconList = new HashMap<>();
}
