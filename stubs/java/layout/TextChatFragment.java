// Stand-in for the IceLink example app's text fragment: only its listener, which
// VideoCallActivity implements; the fragment itself is never shown.
package layout;

import androidx.fragment.app.Fragment;

public class TextChatFragment extends Fragment {

    public interface OnTextReadyListener {

        void onTextReady();
    }
}
