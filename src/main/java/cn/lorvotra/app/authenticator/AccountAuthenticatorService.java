/*
 * When the system asks to add an account, the authenticator returns an Intent for the login screen
 * with the system's response attached, so that screen can answer the request itself. The other
 * operations are refused with UnsupportedOperationException (edit properties, auth tokens),
 * answered with null (confirm or update credentials, token label), or answered false (features).
 */
package cn.lorvotra.app.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * The authenticator of the account type "cn.lorvotra.app", so that Android lets the app add its
 * accounts. Adding an account from the system settings opens the login screen.
 */
public class AccountAuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind builds a new Authenticator; it holds nothing but the context, so binds share
        // no state.
        return new Authenticator(this).getIBinder();
    }

    static class Authenticator extends AbstractAccountAuthenticator {
        private final Context context;

        Authenticator(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
                                 String authTokenType, String[] requiredFeatures, Bundle options) {
            // The response rides in the Intent under KEY_ACCOUNT_AUTHENTICATOR_RESPONSE; the login
            // screen's base class reads it in onCreate and answers it in finish, and without this
            // extra the base class would answer nothing.
            Intent intent = new Intent(context, BootstrapAuthenticatorActivity.class)
                    .putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            Bundle bundle = new Bundle();
            // Returning KEY_INTENT instead of account data tells AccountManager to start that
            // screen rather than end the request here.
            bundle.putParcelable(AccountManager.KEY_INTENT, intent);
            return bundle;
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            // Editing account properties is not offered; callers get this exception.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account,
                                         Bundle options) {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account,
                                   String authTokenType, Bundle options) {
            // No auth tokens are issued by this authenticator; a request for one fails with this
            // exception.
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            return null;
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
                                        String authTokenType, Bundle options) {
            return null;
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account,
                                  String[] features) {
            Bundle result = new Bundle();
            // Every feature query gets false, whatever features are asked about.
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
            return result;
        }
    }
}
