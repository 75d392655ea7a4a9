package com.ixmelor;

import static org.junit.Assert.assertTrue;

import com.ixmelor.fragments.HomeFragment;

import org.junit.Test;

import standin.StandInServer;

/**
 * The account jobs as a new user does them, from the launcher against the stand-in server.
 */
public class AccountJobsTest extends AppScreenTest {

    @Test
    public void loggedInUserStartsOnHome() {
        StandInServer.Account ann = server.createUser("ann@example.com", "Ann", "secret-ann");
        logIn(ann, "Ann");
        launch();
        waitForScreen(HomeFragment.class);
        String texts = textsOf(activity.getWindow().getDecorView());
        assertTrue(texts, texts.contains(activity.getString(R.string.chats)) && texts.contains(activity.getString(R.string.calls)));
    }
}
