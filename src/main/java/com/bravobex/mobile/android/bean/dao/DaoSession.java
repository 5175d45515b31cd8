package com.bravobex.mobile.android.bean.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO (DB Access Objects): knows all DAO classes and manages their
 * instances. Has API to get and manage {@link User} and
 * {@link TrackPoint} sessions (DAO session). Note: all DAO sessions
 * act on the same database connection, so you can safely use multiple sessions
 * concurrently. Moreover, entities are cached, so an entitiy returned in one
 * DAO session will be the same Java object (identical scope) as an entity
 * returned in another DAO session.
 */
public class DaoSession extends AbstractDaoSession {

	private final DaoConfig userDaoConfig;
	private final DaoConfig localtionDaoConfig;
	private final DaoConfig kpisDaoConfig;
	private final DaoConfig paceSpeedDaoConfig;
	private final DaoConfig trackPointDaoConfig;

	private final UserDao userDao;
	private final LocaltionDao localtionDao;
	private final KpisDao kpisDao;
	private final PaceSpeedDao paceSpeedDao;
	private final TrackPointDao trackPointDao;

	/**
	 * Creates a session to the database.
	 * 
	 * @param db
	 *            Database connection opened and provided by, e.g. a
	 *            SQLiteOpenHelper.
	 * @param type
	 *            The specific identity scope type to use for this session.
	 * @param daoConfigMap
	 *            Map with DAO configurations for each existing DAO class;
	 *            internal use only.
	 */
	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// Each config is cloned before its identity scope is set, so every session gets its own
		// scope and statements while the shared map stays untouched. A DAO class missing from the
		// map fails here with a NullPointerException.
		userDaoConfig = daoConfigMap.get(UserDao.class).clone();
		userDaoConfig.initIdentityScope(type);

		localtionDaoConfig = daoConfigMap.get(LocaltionDao.class).clone();
		localtionDaoConfig.initIdentityScope(type);

		kpisDaoConfig = daoConfigMap.get(KpisDao.class).clone();
		kpisDaoConfig.initIdentityScope(type);

		paceSpeedDaoConfig = daoConfigMap.get(PaceSpeedDao.class).clone();
		paceSpeedDaoConfig.initIdentityScope(type);

		trackPointDaoConfig = daoConfigMap.get(TrackPointDao.class).clone();
		trackPointDaoConfig.initIdentityScope(type);

		// The DAOs are built only after all configs have their scopes, because each DAO keeps the
		// config it is given.
		userDao = new UserDao(userDaoConfig, this);
		localtionDao = new LocaltionDao(localtionDaoConfig, this);
		kpisDao = new KpisDao(kpisDaoConfig, this);
		paceSpeedDao = new PaceSpeedDao(paceSpeedDaoConfig, this);
		trackPointDao = new TrackPointDao(trackPointDaoConfig, this);

		// Registration ties each entity class to its DAO, so the session's generic insert, load
		// and delete calls can find the right DAO from an entity's class.
		registerDao(User.class, userDao);
		registerDao(Localtion.class, localtionDao);
		registerDao(Kpis.class, kpisDao);
		registerDao(PaceSpeed.class, paceSpeedDao);
		registerDao(TrackPoint.class, trackPointDao);
	}

	/**
	 * Empties every identity scope, so later loads build new objects from the database instead of
	 * handing back cached ones. Rows in the database are not touched.
	 */
	public void clear() {
		userDaoConfig.getIdentityScope().clear();
		localtionDaoConfig.getIdentityScope().clear();
		kpisDaoConfig.getIdentityScope().clear();
		paceSpeedDaoConfig.getIdentityScope().clear();
		trackPointDaoConfig.getIdentityScope().clear();
	}

	public UserDao getUserDao() {
		return userDao;
	}

	public LocaltionDao getLocaltionDao() {
		return localtionDao;
	}

	public KpisDao getKpisDao() {
		return kpisDao;
	}

	public PaceSpeedDao getPaceSpeedDao() {
		return paceSpeedDao;
	}

	public TrackPointDao getTrackPointDao() {
		return trackPointDao;
	}

}
