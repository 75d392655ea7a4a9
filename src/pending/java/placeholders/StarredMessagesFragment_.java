// Placeholder until issue 11 builds the real class (src/main/java/com/ixmelor/fragments, on the
// pom's exclusion list): it lets StartActivity compile meanwhile and shows nothing. Delete this
// file when the real class comes into the build.
package com.ixmelor.fragments;

public final class StarredMessagesFragment_ extends StarredMessagesFragment {

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ {
        public StarredMessagesFragment build() {
            return new StarredMessagesFragment_();
        }
    }
}
