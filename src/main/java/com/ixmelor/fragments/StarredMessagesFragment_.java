/*
 * Extends StarredMessagesFragment with AndroidAnnotations wiring. It inflates
 * fragment_starred_messages when the parent supplies no view, binds the parent's view fields and
 * click handlers, and runs the parent's onBackground on BackgroundExecutor. During onCreate it
 * installs its own OnViewChangedNotifier, so the fragment's self-registration lands on that
 * notifier. onViewCreated later fires it, which calls onViewChanged to look up views through
 * internalFindViewById over contentView_. onDestroyView clears contentView_ and the bound fields,
 * so lookups return null until a new view exists.
 */
package com.ixmelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StarredMessagesFragment_ extends StarredMessagesFragment implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that this fragment registers on during onCreate and that is fired from
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    /**
     * Root view used for every lookup; null before onCreateView and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before init_ so that registerOnViewChangedListener, which targets the
        // current notifier, adds this fragment to onViewChangedNotifier_. Restoring the previous
        // notifier afterwards keeps later registrations off this one.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no view, every id resolves to null, so onViewChanged would leave all fields null.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent may return its own view. Only when it returns null is the layout inflated,
        // with attachToRoot false because the fragment manager adds the view to container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_starred_messages, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view hierarchy be released and makes
        // internalFindViewById return null.
        contentView_ = null;
        rvMessages = null;
        ivOptions = null;
        toolbar = null;
        toolbarContentDefault = null;
        toolbarContentEditMessages = null;
        txtNumSelected = null;
        actionCopy = null;
        actionEdit = null;
        actionForward = null;
        actionQuote = null;
        actionStar = null;
        actionDelete = null;
    }
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // calledAfterInjection runs before super.onCreate and before any view exists.
        calledAfterInjection();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only after the parent's onViewCreated returns, so the view fields are
        // still unbound while that parent method runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static StarredMessagesFragment_.FragmentBuilder_ builder() {
        return new StarredMessagesFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvMessages = (RecyclerView) hasViews.internalFindViewById(R.id.rvMessages);
        ivOptions = (ImageView) hasViews.internalFindViewById(R.id.ivOptions);
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.chat_toolbar);
        toolbarContentDefault = hasViews.internalFindViewById(R.id.toolbarContentDefault);
        toolbarContentEditMessages = hasViews.internalFindViewById(R.id.toolbarContentEditMessages);
        txtNumSelected = (TextView) hasViews.internalFindViewById(R.id.txtNumSelectedMessages);
        actionCopy = hasViews.internalFindViewById(R.id.actionCopy);
        actionEdit = hasViews.internalFindViewById(R.id.actionEdit);
        actionForward = hasViews.internalFindViewById(R.id.actionForward);
        actionQuote = hasViews.internalFindViewById(R.id.actionQuote);
        actionStar = hasViews.internalFindViewById(R.id.actionStar);
        actionDelete = hasViews.internalFindViewById(R.id.actionDelete);
        View view_ivBackBtn = hasViews.internalFindViewById(R.id.ivBackBtn);
        // A layout without ivBackBtn is skipped with no error; ivOptions below is handled the same
        // way.
        if (view_ivBackBtn != null) {
            view_ivBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackBtnClick(view);
                }
            });
        }
        if (ivOptions != null) {
            ivOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onOptionsClick(view);
                }
            });
        }
        // Called last so the parent's hook sees every field already assigned, possibly to null.
        calledAfterViewInjection();
    }

    @Override
    void onBackground() {
        // Queues the parent's onBackground as task "load_data" with no delay, so this call returns
        // at once and the work runs off the caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("load_data", 0, "") {
            @Override
            public void execute() {
                try {
                    StarredMessagesFragment_.super.onBackground();
                } catch (Throwable e) {
                    // Any throwable is handed to the default uncaught-exception handler instead of
                    // staying inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<StarredMessagesFragment_.FragmentBuilder_, StarredMessagesFragment> {

        @Override
        public StarredMessagesFragment build() {
            StarredMessagesFragment_ fragment_ = new StarredMessagesFragment_();
            // args is the bundle filled through the builder, attached before the fragment is
            // returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
