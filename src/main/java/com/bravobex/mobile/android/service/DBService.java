/*
 * Wraps the greenDAO DAOs for users, locations, KPIs, pace samples and track points behind one
 * lazily created singleton. getInstance copies each DAO out of the application's DaoSession on
 * first use, and every method then works through those cached fields. Saving a user first
 * deactivates all currently active users. Saving a pace sample trims the pace table by dropping
 * its lowest-Id row once a size limit is reached. The class can also append text lines to a file.
 */
package com.bravobex.mobile.android.service;

import android.content.Context;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.bean.dao.DaoSession;
import com.bravobex.mobile.android.bean.dao.Kpis;
import com.bravobex.mobile.android.bean.dao.KpisDao;
import com.bravobex.mobile.android.bean.dao.Localtion;
import com.bravobex.mobile.android.bean.dao.LocaltionDao;
import com.bravobex.mobile.android.bean.dao.PaceSpeed;
import com.bravobex.mobile.android.bean.dao.PaceSpeedDao;
import com.bravobex.mobile.android.bean.dao.TrackPoint;
import com.bravobex.mobile.android.bean.dao.TrackPointDao;
import com.bravobex.mobile.android.bean.dao.User;
import com.bravobex.mobile.android.bean.dao.UserDao;
import com.bravobex.mobile.android.track.KpiCalculateManager;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class DBService {

    /**
     * Created by the first getInstance call and reused afterwards; it holds the DAO references
     * every method depends on.
     */
    private static DBService instance;
    private static Context appContext;
    private DaoSession mDaoSession;
    private LocaltionDao mLocaltionDao;
    private KpisDao mKpisDao;
    private PaceSpeedDao mPaceSpeedDao;
    private UserDao mUserDao;
    private TrackPointDao mTrackPointDao;
    boolean isDebug = false;

    /**
     * These are static greenDAO flags, so once the service exists, SQL and bound values are logged
     * for every QueryBuilder in the process, not just this class's.
     */
    private DBService() {
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }

    /**
     * On the first call it builds the instance, resolves the application context if unset and
     * caches each DAO from BravobexApplication's session, so BravobexApplication must already be
     * initialised; later calls return the same object untouched.
     */
    public static DBService getInstance() {
        if (instance == null) {
            instance = new DBService();
            if (appContext == null) {
                appContext = BravobexApplication.getInstance().getApplicationContext();
            }
            instance.mDaoSession = BravobexApplication.getInstance().getDaoSession();
            instance.mUserDao = instance.mDaoSession.getUserDao();
            instance.mLocaltionDao = instance.mDaoSession.getLocaltionDao();
            instance.mKpisDao = instance.mDaoSession.getKpisDao();
            instance.mPaceSpeedDao = instance.mDaoSession.getPaceSpeedDao();
            instance.mTrackPointDao = instance.mDaoSession.getTrackPointDao();
        }
        return instance;
    }

    /**
     * 保存用户
     *
     * @param user
     */
    public long saveUser(User user) {
        // Deactivation runs before the insert, so the previously active rows stop matching
        // queryUser while the saved user is written afterwards and is not reset to 0 by this call.
        updateUser();
        return mUserDao.insertOrReplace(user);
    }

    /**
     * 更新用户
     */

    public void updateUser() {
        // Only rows whose ACTIVATE column is '1' are loaded; each is set to 0 and all are written
        // back in one transaction, and an empty result skips the write.
        List<User> users = queryUser();
        if (!users.isEmpty()) {
            for (int i = 0; i < users.size(); i++) {
                User u = users.get(i);
                u.setActivate(0);
            }
            mUserDao.updateInTx(users);
        }
    }

    /**
     * 重置或修改密码后更新保存的密码（MD5）
     */
    public void updatePassword(WhereCondition condition, String password) {
        // Every user matching the condition gets the same password value; with no match, an empty
        // list is passed to updateInTx.
        List<User> users = mUserDao.queryBuilder().where(condition).list();
        for (User user : users) {
            user.setPassword(password);
        }
        mUserDao.updateInTx(users);
    }

    /**
     * 查询用户
     */
    public List<User> queryUser() {
        // Raw SQL fragment comparing the column with the text '1', so it relies on the stored
        // column name ACTIVATE.
        Query<User> query = mUserDao.queryBuilder().where(new WhereCondition.StringCondition(
                "ACTIVATE = '1'")).build();
        return query.list();
    }

    public long getLocaltionCount() {
        return mLocaltionDao.count();
    }

    /**
     * Localtion
     *
     * @param localtion
     */
    public void addLocaltion(Localtion localtion) {
        mLocaltionDao.insertOrReplace(localtion);
    }

    /**
     * Localtion
     */
    public ArrayList<LatLng> queryLocaltion(int page, int count) {
        // Pages count from 1 and rows come newest first by Time: page 1 with count 50 gives offset
        // 0 (rows 1–50), and page 2 gives offset 50 (rows 51–100).
        Query<Localtion> query = mLocaltionDao.queryBuilder()
                .orderDesc(LocaltionDao.Properties.Time)
                .offset((page - 1) * count)
                .limit(count)
                .build();
        List<Localtion> localtions = query.list();
        ArrayList<LatLng> mLatLngs = new ArrayList<>();
        if (!localtions.isEmpty()) {
            for (int i = 0; i < localtions.size(); i++) {
                // Only latitude and longitude survive the conversion; time and other columns are
                // dropped, and the newest-first order is kept.
                LatLng ll = new LatLng(localtions.get(i).getLatitude(),
                        localtions.get(i).getLongitude());
                mLatLngs.add(ll);
            }
        }
        return mLatLngs;
    }

    /**
     * Localtion
     */
    public void deleteAllLocaltion() {
        mLocaltionDao.deleteAll();
    }

    /**
     * Kpis
     *
     * @param kpis
     */
    public void saveKpis(Kpis kpis) {
        mKpisDao.insertOrReplace(kpis);
    }

    /**
     * Kpis
     */
    public List<Kpis> queryKpis() {
        Query<Kpis> query = mKpisDao.queryBuilder().build();
        return query.list();
    }

    /**
     * Kpis
     */
    public void deleteAllKpis() {
        mKpisDao.deleteAll();
    }

    /**
     * Pace
     *
     * @param pace
     */
    public void savePaceSpeed(PaceSpeed pace) {
        mPaceSpeedDao.insertOrReplace(pace);
        trimPaceData();
    }

    /**
     * Pace
     */
    public List<PaceSpeed> queryPaces() {
        Query query = mPaceSpeedDao.queryBuilder().build();
        GlobalKit.debug("queryPaces=" + query.list());
        return query.list();
    }

    /**
     * Returns the row with the largest Id, or null when the table is empty; the count check avoids
     * running the ordered query on an empty table.
     */
    public PaceSpeed getTopPaceSpeed() {
        PaceSpeed paceSpeed = null;
        int count = (int) mPaceSpeedDao.count();
        if (count > 0) {
            Query<PaceSpeed> query = mPaceSpeedDao.queryBuilder()
                    .orderDesc(PaceSpeedDao.Properties.Id)
                    .build();
            List<PaceSpeed> paces = query.list();
            if (!paces.isEmpty()) {
                paceSpeed = paces.get(0);
            }
        }
        return paceSpeed;
    }

    /**
     * Pace
     */
    public void deleteAllPaceData() {
        mPaceSpeedDao.deleteAll();
    }

    // Keeps the pace table bounded by dropping the oldest entry once full
    private void trimPaceData() {
        int count = (int) mPaceSpeedDao.count();
        // The limit is PACE_UNIT_DISTANCE / PACE_SAMPLE_DISTANCE + 1. For example, a ratio of 10
        // gives 11, so an insert that brings the table to 11 rows removes one and leaves 10. Only
        // one row goes per save, so a table already far over the limit shrinks by just one each
        // time.
        if (count >= (KpiCalculateManager.PACE_UNIT_DISTANCE / KpiCalculateManager.PACE_SAMPLE_DISTANCE + 1)) {
            deleteOldData();
        }
    }

    private void deleteOldData() {
        // Loads the whole table in ascending Id order just to take its first row, which is the
        // lowest Id.
        Query<PaceSpeed> query = mPaceSpeedDao.queryBuilder()
                .orderAsc(PaceSpeedDao.Properties.Id)
                .build();
        List<PaceSpeed> paces = query.list();
        if (!paces.isEmpty()) {
            mPaceSpeedDao.delete(paces.get(0));
        }

    }

    /**
     * @param tp
     */
    public void saveTrackPoint(TrackPoint tp) {
        // insertOrReplace overwrites an existing row with the same key instead of adding a
        // duplicate.
        mTrackPointDao.insertOrReplace(tp);
    }

    public int getTPCount() {
        return (int) mTrackPointDao.count();
    }

    public List<TrackPoint> loadAllTP() {
        return mTrackPointDao.loadAll();
    }

    public void deleteAllTP() {
        mTrackPointDao.deleteAll();
    }

    /**
     * @param strcontent
     * @param strFilePath
     */
    public void WriteTxtFile(String strcontent, String strFilePath) {
        //每次写入时，都换行写
        String strContent = strcontent + "\n";
        // Any failure, including file creation or writing, is only logged under the "TestFile"
        // tag, so callers cannot tell whether the line was written.
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                file.createNewFile();
            }
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            try {
                // "rw" mode does not truncate, so seeking to the current length makes each write
                // an append after the existing content; getBytes uses the platform default
                // charset.
                raf.seek(file.length());
                raf.write(strContent.getBytes());
            } finally {
                raf.close();
            }
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File.");
        }
    }

    public interface SavaFinishedListener {
        public void callBack();
    }

}
