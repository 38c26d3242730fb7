package cn.lorvotra.app.authenticator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * The app's account on the device: its type is the package name.
 */
public class AccountUtils {
    public static final String ACCOUNT_TYPE = "cn.lorvotra.app";

    public static boolean hasAccount(Context context) {
        return AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE).length > 0;
    }

    /**
     * Drops the given token; true when the account already holds a newer one.
     */
    public static boolean invalidateAndUpdateAuthToken(Context context, String currentToken) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            return false;
        }
        accountManager.invalidateAuthToken(ACCOUNT_TYPE, currentToken);
        String token = accountManager.peekAuthToken(accounts[0], ACCOUNT_TYPE);
        return token != null && !token.equals(currentToken);
    }
}
