package com.ixmelor.Presenter;

import com.ixmelor.fragments.BaseFragment;

/**
 * Shared media of a chat or group: the tabs' host goes back to the screen it came from.
 */
public class SharedMediaPresenter extends BaseFragment {

    protected void toPreviousScreen() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
