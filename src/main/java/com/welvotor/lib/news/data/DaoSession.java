package com.welvotor.lib.news.data;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig sourceDaoConfig;
    private final DaoConfig newsSourceDaoConfig;

    private final SourceDao sourceDao;
    private final NewsSourceDao newsSourceDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        sourceDaoConfig = daoConfigMap.get(SourceDao.class).clone();
        sourceDaoConfig.initIdentityScope(type);

        newsSourceDaoConfig = daoConfigMap.get(NewsSourceDao.class).clone();
        newsSourceDaoConfig.initIdentityScope(type);

        sourceDao = new SourceDao(sourceDaoConfig, this);
        newsSourceDao = new NewsSourceDao(newsSourceDaoConfig, this);

        registerDao(Source.class, sourceDao);
        registerDao(NewsSource.class, newsSourceDao);
    }

    public SourceDao getSourceDao() {
        return sourceDao;
    }

    public NewsSourceDao getNewsSourceDao() {
        return newsSourceDao;
    }

}
