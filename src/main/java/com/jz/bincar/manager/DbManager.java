/*
 * Opens the local greenDAO database and hands out DAOs from one shared session. getInstance builds
 * the instance once, with double-checked null tests under a class lock, using the application
 * context.
 */
package com.jz.bincar.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jz.bincar.application.MyApplication;
import com.jz.bincar.dao.DaoMaster;
import com.jz.bincar.dao.DaoSession;
import com.jz.bincar.dao.GoldTaskEntityDao;
import com.jz.bincar.dao.MsgNotifyInfoDao;

public class DbManager {
    private static final String dbName = "binguo_db";
        private static DbManager mInstance;
        private DaoMaster.DevOpenHelper openHelper;
        private SQLiteDatabase db;
        private DaoSession mDaoSession;

    public static DbManager getInstance() {
        if (mInstance == null) {
            synchronized (DbManager.class) {
                if (mInstance == null) {
                    mInstance = new DbManager(MyApplication.getContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * The writable database is opened here on the calling thread; greenDAO's DevOpenHelper drops
     * and recreates all tables when the schema version rises.
     */
    public DbManager(Context context) {
        openHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
        db = openHelper.getWritableDatabase();
        mDaoSession = new DaoMaster(db).newSession();
    }


    /**
     * Both getters return DAOs of the same session, so they share its entity cache.
     */
    public MsgNotifyInfoDao getMsgNotifyDao(){
        return mDaoSession.getMsgNotifyInfoDao();
    }

    public GoldTaskEntityDao getGoldTaskDao(){
        return mDaoSession.getGoldTaskEntityDao();
    }

}
