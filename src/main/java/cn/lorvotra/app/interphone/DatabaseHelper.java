/*
 * Opens the ORMLite SQLite database that holds the MailList table and hands out its DAO. onCreate
 * builds the table. onUpgrade drops the table and rebuilds it, so stored rows are lost on any
 * version bump. getMailListDao creates the DAO on first use and reuses it afterwards.
 */
package cn.lorvotra.app.interphone;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 通话记录数据库，表 maillist
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "DatabaseHelper";
    private static final String DATABASE_NAME = "interphone.db";
    /**
     * Raising this runs onUpgrade, which discards all rows.
     */
    private static final int DATABASE_VERSION = 1;

    private RuntimeExceptionDao<MailList, Integer> mailListDao;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // A failure is rethrown unchecked because these open-helper callbacks cannot throw
            // SQLException.
            TableUtils.createTable(connectionSource, MailList.class);
        } catch (SQLException e) {
            Log.e(TAG, "onCreate", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
            int newVersion) {
        try {
            // The true flag ignores errors, so the drop goes on even if the table is missing.
            TableUtils.dropTable(connectionSource, MailList.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Log.e(TAG, "onUpgrade", e);
            throw new RuntimeException(e);
        }
    }

    public RuntimeExceptionDao<MailList, Integer> getMailListDao() {
        // RuntimeExceptionDao turns SQLException into unchecked exceptions, so callers need no try
        // blocks.
        if (mailListDao == null) {
            mailListDao = getRuntimeExceptionDao(MailList.class);
        }
        return mailListDao;
    }
}
