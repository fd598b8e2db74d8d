/*
 * Runs the user database core on a DbThread whose helper can create the UserInfo table, then saves
 * and queries a user and waits for the IUserDbClient answer on the main looper. openUserDb
 * registers UserDb with CoreFactory, checks that the factory hands back one shared instance, opens
 * the thread, points the core at it and adds the client. tearDown removes the client and closes
 * the helper and the thread. The callback's fields let each test check either the returned user or
 * the error.
 */
package com.garvato.core.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.db.AbstractBaseDb;
import com.garvato.core.db.DbHelper;
import com.garvato.core.db.DbThread;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The user database core as the program joins it: CoreFactory gives the class registered for
 * IUserDbCore, its work runs on a DbThread, and clients marked with CoreEvent for IUserDbClient
 * hear the answer on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserDbTest {

    /**
     * Kept so that tearDown can close the helper and end the thread.
     */
    private DbThread dbThread;
    /**
     * Set by the callback and polled by waitForAnswer; each test expects exactly one answer.
     */
    private boolean answered;
    private UserInfo answer;
    private CoreError answerError;

    /**
     * Records the last answer it hears, the user and the error alike, so a later callback would
     * overwrite an earlier one.
     */
    private final Object client = new Object() {
        @CoreEvent(coreClientClass = IUserDbClient.class)
        public void onQueryDetailUserInfo(String ctx, long userId, UserInfo info, CoreError error) {
            answered = true;
            answer = info;
            answerError = error;
        }
    };

    @After
    public void tearDown() {
        ICoreManagerBase.removeClient(client);
        if (dbThread != null) {
            dbThread.closeDbHelper();
            dbThread.quit();
        }
    }

    @Test
    public void savedUserComesBackToClients() {
        IUserDbCore db = openUserDb("users.db", true);
        UserInfo info = new UserInfo();
        info.userId = 1001;
        info.nickName = "anchor";
        info.gender = UserInfo.Gender.Female;
        db.saveDetailUserInfo(info);
        // The save and the query go to the same DbThread in this order, so the query finds the
        // saved row.
        db.queryDetailUserInfo(1001, "ctx");

        waitForAnswer();
        assertNull(answerError);
        assertEquals("anchor", answer.nickName);
        assertEquals(UserInfo.Gender.Female, answer.gender);
    }

    @Test
    public void failedQueryReachesClientsAsError() {
        // Without the table, the query fails, and clients get no user but an error that carries
        // the throwable.
        IUserDbCore db = openUserDb("empty.db", false);
        db.queryDetailUserInfo(1001, "ctx");

        waitForAnswer();
        assertNull(answer);
        assertNotNull(answerError.throwable);
    }

    private IUserDbCore openUserDb(String dbName, final boolean withTable) {
        final Context context = RuntimeEnvironment.getApplication();
        // Registered before getCore so the factory builds UserDb; the assertSame checks that a
        // second getCore returns the same object, so the core set up here is the one clients
        // reach.
        CoreFactory.registerCoreClass(IUserDbCore.class, UserDb.class);
        IUserDbCore db = CoreFactory.getCore(IUserDbCore.class);
        assertTrue(db instanceof UserDb);
        assertSame(db, CoreFactory.getCore(IUserDbCore.class));

        // createDbHelper is overridden so the helper uses this test's file name, version 1, and a
        // schema chosen by withTable.
        dbThread = new DbThread("TestDbThread", dbName) {
            @Override
            public void createDbHelper(String name) {
                dbHelper = new DbHelper(context, name, 1) {
                    @Override
                    protected void onDbCreate(SQLiteDatabase database, ConnectionSource connectionSource) throws java.sql.SQLException {
                        // The table is only created when the caller asks for it, which is how the
                        // second test makes its query fail.
                        if (withTable) {
                            TableUtils.createTable(connectionSource, UserInfo.class);
                        }
                    }

                    @Override
                    protected void onDbUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
                    }
                };
                // The database is opened right here, so it is created during setup rather than on
                // the first query.
                dbHelper.getWritableDatabase();
            }
        };
        // The thread is opened before the core is handed it, so the core's first piece of work has
        // a running thread.
        dbThread.open();
        ((AbstractBaseDb) db).setDbContext(dbThread);
        ICoreManagerBase.addClient(client);
        return db;
    }

    /**
     * Polls for up to 10 seconds, idling the main looper every 10 ms, because the client's answer
     * runs on the main thread and only while it is idled.
     */
    private void waitForAnswer() {
        long end = System.currentTimeMillis() + 10000;
        while (!answered && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is rethrown as an unchecked exception so the test fails instead of
                // waiting on.
                throw new RuntimeException(e);
            }
        }
        assertTrue("no answer from the db core", answered);
    }
}
