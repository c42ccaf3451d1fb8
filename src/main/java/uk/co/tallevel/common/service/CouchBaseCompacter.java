/*
 * Compacts the application's shared Couchbase Lite database on the IntentService worker thread
 * each time the service is started, then stops itself. A compaction failure is only logged, so the
 * finish message is logged either way.
 */
package uk.co.tallevel.common.service;

import android.app.IntentService;
import android.content.Intent;

import com.couchbase.lite.CouchbaseLiteException;

import timber.log.Timber;

import uk.co.tallevel.common.activities.AbstractApplication;
import uk.co.tallevel.common.db.Database;

public class CouchBaseCompacter extends IntentService {


    public static final String TAG = CouchBaseCompacter.class.getName();

    public CouchBaseCompacter() {
        super("CouchBase Compacter");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        Database database = AbstractApplication.get().getDatabase();
        try {
            database.compact();
        } catch (CouchbaseLiteException e) {
            Timber.e(TAG,e.getMessage());
        }

        Timber.i(CouchBaseCompacter.class.getName(), "DB Compact Finished");
        stopSelf();
    }
}
