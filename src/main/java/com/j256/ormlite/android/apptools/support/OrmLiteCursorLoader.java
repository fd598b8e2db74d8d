package com.j256.ormlite.android.apptools.support;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.j256.ormlite.c.d;
import com.j256.ormlite.dao.f;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.g;

import java.sql.SQLException;

/**
 * Loader to fetch a Cursor from database. Extends
 * {@link AsyncTaskLoader}.
 */
public class OrmLiteCursorLoader<T> extends AsyncTaskLoader
		implements
			f.b_2 {

	protected f<T, ?> a;
	protected g<T> b;
	protected Cursor c;

	/**
	 * Implements the
	 * {@link AsyncTaskLoader#deliverResult(Object)} method.
	 */
	@Override
	public void deliverResult(Object data) {
		Cursor cursor = (Cursor) data;
		// Routed through a(Cursor) so a replaced cursor gets closed.
		a(cursor);
	}

	/**
	 * Implements the
	 * {@link AsyncTaskLoader#loadInBackground()} method.
	 */
	@Override
	public Object loadInBackground() {
		Cursor cursor = a();
		return cursor;
	}

	/**
	 * Implements the
	 * {@link AsyncTaskLoader#onCanceled(Object)} method.
	 */
	@Override
	public void onCanceled(Object data) {
		Cursor cursor = (Cursor) data;
		// A cancelled load's cursor is never delivered, so it is closed here.
		b(cursor);
	}

	public Cursor a() {
		Cursor cursor;
		try {
			d connection = a.l().a(a.m());
			com.j256.ormlite.android.a_2 result =
					(com.j256.ormlite.android.a_2) b.a(connection,
							StatementBuilder.StatementType.SELECT);
			cursor = result.c();
		} catch (SQLException e) {
			// loadInBackground cannot throw checked exceptions, so the SQLException is wrapped.
			throw new RuntimeException(e);
		}
		// Makes the cursor run its query here, on the background thread, rather than on the
		// caller's first access.
		cursor.getCount();
		return cursor;
	}

	/**
	 * Swaps a new cursor into the cursor loader. The old cursor is closed if it differs from the new one.
	 * 
	 * @param newCursor The new cursor to be used by the loader
	 */
	public void a(Cursor newCursor) {
		// A result arriving after reset is closed and not stored.
		if (isReset()) {
			// an async query came in while the loader is reset
			if (newCursor != null) newCursor.close();
			return;
		}
		Cursor oldCursor = c;
		c = newCursor;
		// Stored even when not started, so a later start can redeliver it.
		if (isStarted()) super.deliverResult(newCursor);

		// The old cursor is closed only after the new one is delivered. Redelivering the same
		// cursor never closes it.
		if ((oldCursor != null) && (oldCursor != newCursor) && !oldCursor.isClosed()) oldCursor.close();
	}

	/**
	 * Implements the
	 * {@link AsyncTaskLoader#onStartLoading()} method.
	 */
	@Override
	protected void onStartLoading() {
		// The Loader has been put in a start state. If it has the data already, then this new same one
		// can be delivered to the client
		a.a(this);
		// With no cursor, load. Otherwise redeliver it, and reload only if content changed while
		// stopped.
		if (c == null) forceLoad();
		else {
			// deliver the result; if something had changed, force a reload in the background
			a(c);
			if (takeContentChanged()) forceLoad();
		}
	}

	/**
	 * Implements the
	 * {@link AsyncTaskLoader#onStopLoading()} method.
	 */
	@Override
	protected void onStopLoading() {
		// The Loader has been in a stop state, so we should attempt to cancel the current load (if there is one)
		cancelLoad();
	}

	public void b(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) cursor.close();
	}

	/**
	 * Implements the
	 * {@link AsyncTaskLoader#onReset()} method.
	 */
	@Override
	protected void onReset() {
		super.onReset();
		// ensure the loader is stopped
		onStopLoading();
		// cleanup cursor
		if (c != null) {
			if (!c.isClosed()) c.close();
			c = null;
		}
		a.b(this);
	}

	@Override
	public void b() {
		// dao observer callback: mark the content as changed
		onContentChanged();
	}

	protected OrmLiteCursorLoader(Context context) {
		super(context);
	}
}
