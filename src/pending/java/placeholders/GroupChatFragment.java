// Placeholder until issue 9 builds the real class (src/main/java/com/ixmelor/fragments, missing or
// on the pom's exclusion list): it lets StartActivity, SplashPresenter and HomeFragment compile
// meanwhile and shows nothing. Delete this file when the real class comes into the build.
package com.ixmelor.fragments;

public class GroupChatFragment extends BaseFragment {
    public void shareContact(String name, String number) {
    }
}
