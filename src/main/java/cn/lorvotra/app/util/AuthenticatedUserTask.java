package cn.lorvotra.app.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AccountsException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;

import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * SafeAsyncTask for performing actions that need a logged-in account
 * 
 * @param <ResultT>
 */
public abstract class AuthenticatedUserTask<ResultT> extends SafeAsyncTaskWrapper<ResultT> {

	public static class UserTaskAccountEmptySoNotLoginException extends Exception {
		public UserTaskAccountEmptySoNotLoginException(String message) {
			super(message);
		}
	}

	protected AuthenticatedUserTask(Context context) {
		super(context);
	}

	public AuthenticatedUserTask(Context context, Executor executor) {
		super(context, executor);
	}

	/**
	 * getResult blocks until the account lookup finishes, so this must not run on the main thread.
	 * It uses the first account of type "cn.lorvotra.app". If there is none, it throws
	 * UserTaskAccountEmptySoNotLoginException.
	 */
	@Override
	public final ResultT call() throws Exception {
		AccountManager accountManager = AccountManager.get(context);
		try {
			AccountManagerFuture<Account[]> future = accountManager.getAccountsByTypeAndFeatures("cn.lorvotra.app", null, null, null);
			Account[] accounts = future.getResult();
			if (accounts == null || accounts.length == 0) {
				throw new UserTaskAccountEmptySoNotLoginException("Exception of no account has login yet");
			}
			// An IOException from run reaches the outer catch, where it is logged and rethrown.
			// Other exceptions from run pass through without logging.
			try {
				return run(accounts[0]);
			} catch (IOException e) {
				throw e;
			}
		} catch (UserTaskAccountEmptySoNotLoginException e) {
			Ln.d(e, "Excepting retrieving account: UserTaskAccountEmptySoNotLoginException");
			throw e;
		} catch (OperationCanceledException e) {
			// Requires context to be an Activity. The host is finished, and the exception is still
			// rethrown.
			Ln.d(e, "Excepting retrieving account: OperationCanceledException");
			((Activity) context).finish();
			throw e;
		} catch (AccountsException e) {
			Ln.d(e, "Excepting retrieving account: AccountsException");
			throw e;
		} catch (IOException e) {
			Ln.d(e, "Excepting retrieving account: IOException");
			throw e;
		}
	}

	/**
	 * Receives the first matching account, which is never null.
	 */
	protected abstract ResultT run(Account account) throws Exception;
}
