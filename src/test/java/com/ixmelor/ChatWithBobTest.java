/*
 * Sets up a one-to-one chat for each test. Before each test it creates fresh Ann and Bob accounts,
 * makes them friends, connects Bob's Smack client and logs Ann into the app, and after each test
 * it disconnects Bob. Subclasses get openChat, which opens the chat through performAction, plus
 * lookups of the chat's row text and a wait that returns a value.
 */
package com.ixmelor;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.fragments.ChatFragment;
import com.ixmelor.fragments.HomeFragment;

import org.junit.After;
import org.junit.Before;

import java.util.function.Supplier;

import standin.StandInServer;
import zalvovo.xmpp.core.Peer;

/**
 * A one-to-one chat from the app's start: Ann is the app's logged-in user, Bob, her friend, a
 * plain Smack client.
 */
public abstract class ChatWithBobTest extends AppScreenTest {
    /**
     * Static, so the count carries across test instances and each test gets its own account names.
     */
    private static int users;

    protected StandInServer.Account ann;
    protected StandInServer.Account bob;
    protected Peer bobClient;

    @Before
    public void twoFriends() throws Exception {
        users++;
        ann = server.createUser("ann" + users + "@example.com", "Ann", "secret-ann");
        bob = server.createUser("bob" + users + "@example.com", "Bob", "secret-bob");
        server.befriend(ann.uid(), bob.uid());
        bobClient = new Peer(bob);
        // Ann logs in only after the friendship exists and Bob is online.
        logIn(ann, "Ann");
    }

    @After
    public void bobLeaves() {
        bobClient.connection.disconnect();
    }

    /** Home, then the chat with Bob as a contact row opens it (performAction 7). */
    protected ChatFragment openChat() {
        launch();
        answerPermissionRequests(true);
        waitForScreen(HomeFragment.class);
        Bundle bundle = new Bundle();
        bundle.putString("ContactName", "Bob");
        bundle.putString("JabberIdToString", "" + bob.uid());
        bundle.putString("ContactNameString", "Bob");
        bundle.putString("JabberIdFromString", "" + ann.uid());
        bundle.putString("ContactNumberString", bob.email());
        activity.performAction(7, bundle);
        return waitForScreen(ChatFragment.class);
    }

    protected static String rows(ChatFragment chat) {
        return textsOf(chat.rvChat);
    }

    /** The row that shows the text. */
    protected static View row(ChatFragment chat, String text) {
        RecyclerView list = chat.rvChat;
        // Only laid-out children are searched, so a row scrolled out of view is not found and null
        // is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textsOf(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Waits until the supplier gives a non-null value and returns that same value, kept in a
     * one-element array the lambda can write to. The cast is unchecked.
     */
    protected <T> T await(Supplier<T> value) {
        Object[] found = new Object[1];
        waitUntil("value", () -> (found[0] = value.get()) != null);
        @SuppressWarnings("unchecked") T result = (T) found[0];
        return result;
    }
}
