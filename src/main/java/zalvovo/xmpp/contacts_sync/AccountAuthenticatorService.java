/*
 * An Android service that binds the account type's authenticator, which Android needs before an
 * account of that type can exist and carry a sync adapter. onBind creates one Authenticator the
 * first time and returns its binder to every later caller. Every operation the account framework
 * could ask for is either refused with UnsupportedOperationException or answered with null.
 */
package zalvovo.xmpp.contacts_sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * The authenticator of the account type the application adds for contacts sync
 * (ScrambleApplication.ensureScrambleCustomAccount). The account only carries the sync adapter:
 * it is added by the app itself, holds no credentials, and none of its operations is used.
 */
public class AccountAuthenticatorService extends Service {

    /**
     * Created on the first bind and then reused, so all bound clients share one binder.
     */
    private Authenticator authenticator;

    @Override
    public IBinder onBind(Intent intent) {
        // Lazy creation: binds after the first get the same instance, not a new authenticator.
        if (authenticator == null) {
            authenticator = new Authenticator(this);
        }
        // The binder comes from AbstractAccountAuthenticator and routes the framework's account
        // calls to the overrides below.
        return authenticator.getIBinder();
    }

    /**
     * Private and static: it holds no reference to the service and is only reached through
     * getIBinder.
     */
    private static class Authenticator extends AbstractAccountAuthenticator {

        private Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            // Editing properties is refused outright rather than answered with an empty bundle.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) {
            // Null means no result and no intent to show, so an account of this type can't be
            // added from system settings through this path.
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            // Null here too: there are no credentials to confirm.
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            // Tokens, token labels, credential updates and feature queries all throw, because the
            // account holds nothing they could return.
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            throw new UnsupportedOperationException();
        }
    }
}
