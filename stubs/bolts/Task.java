/*
 * Stand-in for Bolts tasks (bolts), which Fresco's disk cache runs its reads and writes on (not
 * served): a result, failure or cancellation to come, and the continuations run (on the thread that
 * completes it) once it is done.
 */
package bolts;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public class Task<TResult> {
    private boolean complete;
    private boolean cancelled;
    private TResult result;
    private Exception error;
    private List<Runnable> continuations = new ArrayList<>();

    public static <TResult> Task<TResult> forResult(TResult value) {
        Task<TResult> task = new Task<>();
        task.finish(value, null, false);
        return task;
    }

    public static <TResult> Task<TResult> forError(Exception error) {
        Task<TResult> task = new Task<>();
        task.finish(null, error, false);
        return task;
    }

    public static <TResult> Task<TResult> call(final Callable<TResult> callable, Executor executor) {
        final Task<TResult> task = new Task<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.finish(callable.call(), null, false);
                } catch (CancellationException e) {
                    task.finish(null, null, true);
                } catch (Exception e) {
                    task.finish(null, e, false);
                }
            }
        });
        return task;
    }

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    public synchronized boolean isFaulted() {
        return error != null;
    }

    public synchronized TResult getResult() {
        return result;
    }

    public synchronized Exception getError() {
        return error;
    }

    public <R> Task<R> continueWith(final Continuation<TResult, R> continuation) {
        final Task<R> next = new Task<>();
        whenDone(new Runnable() {
            @Override
            public void run() {
                try {
                    next.finish(continuation.then(Task.this), null, false);
                } catch (CancellationException e) {
                    next.finish(null, null, true);
                } catch (Exception e) {
                    next.finish(null, e, false);
                }
            }
        });
        return next;
    }

    public <R> Task<R> continueWithTask(final Continuation<TResult, Task<R>> continuation) {
        final Task<R> next = new Task<>();
        whenDone(new Runnable() {
            @Override
            public void run() {
                try {
                    final Task<R> inner = continuation.then(Task.this);
                    if (inner == null) {
                        next.finish(null, null, false);
                        return;
                    }
                    inner.whenDone(new Runnable() {
                        @Override
                        public void run() {
                            next.finish(inner.getResult(), inner.getError(), inner.isCancelled());
                        }
                    });
                } catch (CancellationException e) {
                    next.finish(null, null, true);
                } catch (Exception e) {
                    next.finish(null, e, false);
                }
            }
        });
        return next;
    }

    private void whenDone(Runnable runnable) {
        synchronized (this) {
            if (!complete) {
                continuations.add(runnable);
                return;
            }
        }
        runnable.run();
    }

    private void finish(TResult result, Exception error, boolean cancelled) {
        List<Runnable> pending;
        synchronized (this) {
            this.result = result;
            this.error = error;
            this.cancelled = cancelled;
            complete = true;
            pending = continuations;
            continuations = null;
        }
        for (Runnable runnable : pending) {
            runnable.run();
        }
    }
}
