/*
 * Holds the latest chat state for each sender key in a BehaviorSubject, which replays the current
 * state to each new subscriber. setState tells the optional ComposingListener whether the sender
 * is composing, publishes the event, and on a composing event arms an 8-second timer on the main
 * thread. When that timer fires and the state is not yet inactive, it publishes an inactive event
 * of the same kind through setState. clear drops all subjects and pending timers.
 */
package zalvovo.xmpp.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashMap;

import org.jivesoftware.smackx.chatstates.ChatState;

import zalvovo.xmpp.events.ChatStateEvent;
import zalvovo.xmpp.events.ChatStateGroupEvent;
import zalvovo.xmpp.events.ChatStateP2PEvent;
import zalvovo.xmpp.utils.StringHelper;

public class ChatStates {

    private static final String TAG = ChatStates.class.getSimpleName();

    /**
     * Subjects are keyed by the full from value, while the listener receives from with its domain
     * removed.
     */
    private HashMap<String, BehaviorSubject<ChatStateEvent>> chatStates = new HashMap<>();
    /**
     * One Runnable per key is reused, so a repeated composing event cancels and reposts the same
     * timer instead of stacking timers.
     */
    private HashMap<String, Runnable> runnables = new HashMap<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    private ComposingListener composingListener;

    public ComposingListener getComposingListener() {
        return composingListener;
    }

    public void setComposingListener(ComposingListener composingListener) {
        this.composingListener = composingListener;
    }

    public void setState(String from, ChatStateEvent chatStateEvent) {
        if (chatStateEvent.getChatState().equals(ChatState.composing) && getComposingListener() != null) {
            if (chatStateEvent instanceof ChatStateGroupEvent) {
                ChatStateGroupEvent groupEvent = (ChatStateGroupEvent) chatStateEvent;
                getComposingListener().composing(StringHelper.removeDomain(from), groupEvent.getFromUserJid(), true);
            } else {
                getComposingListener().composing(StringHelper.removeDomain(from), null, true);
            }
        } else if (getComposingListener() != null)
            getComposingListener().composing(StringHelper.removeDomain(from), null, false);

        ensureObservableFor(from).onNext(chatStateEvent);

        // Each composing event moves the deadline to 8000 ms after itself. For example, composing
        // at 0 s and again at 5 s gives inactive at 13 s.
        if (chatStateEvent.getChatState() == ChatState.composing) {
            scheduleInactiveTimer(from, chatStateEvent.getClass());
        }


    }

    public Observable<ChatStateEvent> getObservable(String from) {
        return ensureObservableFor(from);
    }

    /**
     * Synchronized so that concurrent first calls for one key create a single shared subject.
     */
    private synchronized BehaviorSubject<ChatStateEvent> ensureObservableFor(String from) {
        BehaviorSubject<ChatStateEvent> subject = chatStates.get(from);

        if (subject == null) {
            // Defaults to an event reporting inactive, so a subscriber that arrives before any
            // event sees inactive.
            subject = BehaviorSubject
                    .createDefault((ChatStateEvent) () -> ChatState.inactive);
            chatStates.put(from, subject);
        }
        return subject;
    }

    private void scheduleInactiveTimer(String id, Class eventClass) {
        // Start timer which will set the typing status to inactive after a few seconds.
        Runnable runnable = runnables.get(id);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        } else {
            runnable = () -> setInactiveTypingStatus(id, eventClass);
            runnables.put(id, runnable);
        }
        handler.postDelayed(runnable, 8000);
    }

    private void setInactiveTypingStatus(String from, Class eventClass) {
        Log.v(TAG, "sendInactiveTypingStatus " + from);
        BehaviorSubject subject = chatStates.get(from);

        // Skips the follow-up when the state is already inactive, so the timer does not publish a
        // second inactive event.
        if (subject != null && ((ChatStateEvent) subject.getValue()).getChatState() != ChatState.inactive) {

            // Only P2P and group event classes get an inactive follow-up; the group one passes
            // null for its other two arguments.
            if (ChatStateP2PEvent.class.equals(eventClass)) {
                setState(from, new ChatStateP2PEvent(from, ChatState.inactive));
            } else if (ChatStateGroupEvent.class.equals(eventClass)) {
                setState(from, new ChatStateGroupEvent(from, null, null, ChatState.inactive));
            }
        }
    }

    /**
     * Later calls create fresh subjects that start at inactive; subscribers of the dropped
     * subjects get no further events.
     */
    public void clear() {
        Log.v(TAG, "clear");
        chatStates.clear();
        handler.removeCallbacksAndMessages(null);
        runnables.clear();
    }
}
