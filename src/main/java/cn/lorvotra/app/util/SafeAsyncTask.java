package cn.lorvotra.app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs call() on a background thread and then hands the result to onSuccess, or the failure to
 * onException, followed by onFinally. The callbacks run on the thread of the handler, the main
 * thread unless another handler is given, so they may touch views.
 */
public abstract class SafeAsyncTask<ResultT> implements Callable<ResultT> {
    protected static final Executor DEFAULT_EXECUTOR = Executors.newCachedThreadPool();

    protected Handler handler;
    protected Executor executor;
    protected FutureTask<Void> future;
    private volatile boolean cancelled;

    public SafeAsyncTask() {
        this(null, DEFAULT_EXECUTOR);
    }

    public SafeAsyncTask(Handler handler) {
        this(handler, DEFAULT_EXECUTOR);
    }

    public SafeAsyncTask(Executor executor) {
        this(null, executor);
    }

    public SafeAsyncTask(Handler handler, Executor executor) {
        this.handler = handler;
        this.executor = executor;
    }

    public void execute() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        future = new FutureTask<Void>(new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    final ResultT result = SafeAsyncTask.this.call();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                onSuccess(result);
                            } catch (Exception e) {
                                onException(e);
                            }
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onException(e);
                        }
                    });
                }
                return null;
            }
        }) {
            @Override
            protected void done() {
                // After call(), or at once when the task is cancelled, even before it has started
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFinally();
                    }
                });
            }
        };
        executor.execute(future);
    }

    /**
     * Stops the task; onSuccess and onException, if they have not run yet, are dropped. onFinally
     * still runs, so a caller's in-flight marker is cleared.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The callbacks may be posted already, so they check this flag, not only the future
        cancelled = true;
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    private void post(final Runnable callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    callback.run();
                }
            }
        });
    }

    protected void onSuccess(ResultT t) throws Exception {
    }

    protected void onException(Exception e) throws RuntimeException {
        Ln.e(e, "Exception in %s", getClass().getName());
    }

    protected void onFinally() throws RuntimeException {
    }
}
