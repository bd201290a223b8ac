package appcommon;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

/**
 * A loader whose work is loadData, run off the main thread each time the loader starts; a failure
 * gives a null result.
 */
public abstract class AsyncDataLoader<T> extends AsyncTaskLoader<T> {

    protected final Bundle args;

    public AsyncDataLoader(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    public abstract T loadData() throws Exception;

    @Override
    public T loadInBackground() {
        try {
            return loadData();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }
}
