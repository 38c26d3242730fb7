/*
 * Extends the base task with a Context that subclasses can reach through a field or getter; each
 * constructor forwards its handler and executor choice to the matching base constructor, then
 * stores the context.
 */
package cn.lorvotra.app.util;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Executor;

public abstract class SafeAsyncTaskWrapper<ResultT> extends SafeAsyncTask<ResultT> {

    /**
     * Held exactly as passed in, with no copy or null check.
     */
    protected Context context;

    protected SafeAsyncTaskWrapper(final Context context) {
        super();
        this.context = context;
    }

    protected SafeAsyncTaskWrapper(final Context context, final Handler handler) {
        super(handler);
        this.context = context;
    }

    protected SafeAsyncTaskWrapper(final Context context, final Handler handler, final Executor executor) {
        super(handler, executor);
        this.context = context;
    }

    protected SafeAsyncTaskWrapper(final Context context, final Executor executor) {
        super(executor);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
