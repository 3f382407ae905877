/*
 * Gives one set of idiom DAOs that share a database and an identity scope. For each DAO, the
 * constructor clones its config from DaoMaster's map and gives the copy its own identity scope. It
 * then builds the DAO on that copy and registers the DAO by entity class. clear empties those
 * scopes.
 */
package com.welvotor.libraries.englishidiom.entities;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig idiomDaoConfig;
    private final DaoConfig idiomCatDaoConfig;
    private final DaoConfig idiomCatIdiomRelativeDaoConfig;

    private final IdiomDao idiomDao;
    private final IdiomCatDao idiomCatDao;
    private final IdiomCatIdiomRelativeDao idiomCatIdiomRelativeDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map.
        idiomDaoConfig = daoConfigMap.get(IdiomDao.class).clone();
        idiomDaoConfig.initIdentityScope(type);

        idiomCatDaoConfig = daoConfigMap.get(IdiomCatDao.class).clone();
        idiomCatDaoConfig.initIdentityScope(type);

        idiomCatIdiomRelativeDaoConfig = daoConfigMap.get(IdiomCatIdiomRelativeDao.class).clone();
        idiomCatIdiomRelativeDaoConfig.initIdentityScope(type);

        // Passing this lets IdiomCatDao attach the session to each IdiomCat it loads, which
        // IdiomCat.getPublicIdioms needs.
        idiomDao = new IdiomDao(idiomDaoConfig, this);
        idiomCatDao = new IdiomCatDao(idiomCatDaoConfig, this);
        idiomCatIdiomRelativeDao = new IdiomCatIdiomRelativeDao(idiomCatIdiomRelativeDaoConfig, this);

        registerDao(Idiom.class, idiomDao);
        registerDao(IdiomCat.class, idiomCatDao);
        registerDao(IdiomCatIdiomRelative.class, idiomCatIdiomRelativeDao);
    }

    public void clear() {
        // Only drops cached instances; database rows are unchanged, and the next load builds new
        // objects.
        idiomDaoConfig.clearIdentityScope();
        idiomCatDaoConfig.clearIdentityScope();
        idiomCatIdiomRelativeDaoConfig.clearIdentityScope();
    }

    public IdiomDao getIdiomDao() {
        return idiomDao;
    }

    public IdiomCatDao getIdiomCatDao() {
        return idiomCatDao;
    }

    public IdiomCatIdiomRelativeDao getIdiomCatIdiomRelativeDao() {
        return idiomCatIdiomRelativeDao;
    }

}
