// Stand-in for the IceLink example app's video fragment (the media engine is not served): a plain
// view where the video would show, telling its host when it is ready and when it is touched.
package layout;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class VideoChatFragment extends Fragment {

    public interface OnVideoReadyListener {

        void onVideoReady();

        void onScreenTouch();
    }

    private OnVideoReadyListener listener;
    private boolean audioMuted;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnVideoReadyListener) {
            listener = (OnVideoReadyListener) context;
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout videoLayout = new FrameLayout(inflater.getContext());
        videoLayout.setOnClickListener(view -> {
            if (listener != null) {
                listener.onScreenTouch();
            }
        });
        return videoLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener != null) {
            listener.onVideoReady();
        }
    }

    public void muteAudio(boolean mute) {
        audioMuted = mute;
    }
}
