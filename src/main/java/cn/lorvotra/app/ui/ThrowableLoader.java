package cn.lorvotra.app.ui;

import android.content.AsyncTaskLoader;
import android.content.Context;

import cn.lorvotra.app.authenticator.AccountUtils;
import cn.lorvotra.app.util.Ln;

/**
 * Loader that keeps the exception of its last load instead of throwing it. A failed load, or a
 * load that needs a login while no account exists, delivers the initial data, and the reason is
 * read afterwards through {@link #getException()} or {@link #clearException()}.
 *
 * @param <D> type of the loaded data
 */
public abstract class ThrowableLoader<D> extends AsyncTaskLoader<D> {

    /**
     * Kept as the reason of a load that needed a login while no account was on the device.
     */
    public static class LoaderAccountEmptySoNotLoginedException extends Exception {
        private static final long serialVersionUID = 1L;
    }

    private final D initialData;
    private D data;
    private Exception exception;

    /**
     * When true, the load is skipped with a LoaderAccountEmptySoNotLoginedException while no
     * account exists.
     */
    protected boolean neededLogin;

    public ThrowableLoader(Context context, D initialData) {
        this(context, initialData, false);
    }

    public ThrowableLoader(Context context, D initialData, boolean neededLogin) {
        super(context);
        this.initialData = initialData;
        this.neededLogin = neededLogin;
    }

    @Override
    public D loadInBackground() {
        exception = null;
        if (neededLogin && !AccountUtils.hasAccount(getContext())) {
            exception = new LoaderAccountEmptySoNotLoginedException();
            return initialData;
        }
        try {
            return loadData();
        } catch (Exception e) {
            Ln.d(e, "Exception loading data");
            exception = e;
            return initialData;
        }
    }

    /**
     * Runs on a background thread.
     */
    public abstract D loadData() throws Exception;

    @Override
    public void deliverResult(D data) {
        if (isReset()) {
            return;
        }
        this.data = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        }
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        data = null;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * Returns the exception of the last load and forgets it.
     */
    public Exception clearException() {
        final Exception e = exception;
        exception = null;
        return e;
    }
}
