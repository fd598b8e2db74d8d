// Stand-in for the support library's android.support.v4.content.AsyncTaskLoader: the platform's
// android.content.AsyncTaskLoader does the work.
package android.support.v4.content;

import android.content.Context;

public abstract class AsyncTaskLoader<D> extends android.content.AsyncTaskLoader<D> {
    public AsyncTaskLoader(Context context) {
        super(context);
    }
}
