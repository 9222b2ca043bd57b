/*
 * Holds one DAO per entity. Each DAO is built from its own copy of the master's config, so
 * identity caches are not shared between sessions. DaoMaster.newSession builds it from the config
 * map that registerDaoClass filled.
 */
package com.example.greendaodemo.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.brameza.synjonessportsbracelet.module.bean.SQLSleepBean;
import com.brameza.synjonessportsbracelet.module.bean.SQLSportBean;

/**
 * The bracelet app's sport and sleep tables.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig sQLSleepBeanDaoConfig;
    private final DaoConfig sQLSportBeanDaoConfig;

    private final SQLSleepBeanDao sQLSleepBeanDao;
    private final SQLSportBeanDao sQLSportBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone keeps this session's identity scope apart from other sessions'. initIdentityScope
        // then sets this copy's cache type.
        sQLSleepBeanDaoConfig = daoConfigMap.get(SQLSleepBeanDao.class).clone();
        sQLSleepBeanDaoConfig.initIdentityScope(type);

        sQLSportBeanDaoConfig = daoConfigMap.get(SQLSportBeanDao.class).clone();
        sQLSportBeanDaoConfig.initIdentityScope(type);

        sQLSleepBeanDao = new SQLSleepBeanDao(sQLSleepBeanDaoConfig, this);
        sQLSportBeanDao = new SQLSportBeanDao(sQLSportBeanDaoConfig, this);

        // Registering by entity class lets the base session's generic insert, load and delete
        // calls find the right DAO.
        registerDao(SQLSleepBean.class, sQLSleepBeanDao);
        registerDao(SQLSportBean.class, sQLSportBeanDao);
    }

    public SQLSleepBeanDao getSQLSleepBeanDao() {
        return sQLSleepBeanDao;
    }

    public SQLSportBeanDao getSQLSportBeanDao() {
        return sQLSportBeanDao;
    }
}
