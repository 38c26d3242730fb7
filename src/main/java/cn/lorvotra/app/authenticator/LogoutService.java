/*
 * The removals run off the main thread because each waits for its result; the caller's Runnable
 * runs only when the whole loop ended without an exception.
 */
package cn.lorvotra.app.authenticator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import cn.lorvotra.app.util.SafeAsyncTask;

/**
 * Removes the app's accounts from the device, then runs the caller's follow-up on the main thread.
 */
public class LogoutService {
    protected final Context context;
    protected final AccountManager accountManager;

    public LogoutService(Context context, AccountManager accountManager) {
        this.context = context;
        this.accountManager = accountManager;
    }

    public void logout(final Runnable onSuccess) {
        new SafeAsyncTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (Account account : accountManager.getAccountsByType(AccountUtils.ACCOUNT_TYPE)) {
                    // getResult blocks until this removal completes, so accounts are removed one
                    // at a time, and a failure stops the loop and skips onSuccess.
                    accountManager.removeAccount(account, null, null).getResult();
                }
                return true;
            }

            @Override
            protected void onSuccess(Boolean accountsRemoved) throws Exception {
                onSuccess.run();
            }
        }.execute();
    }
}
