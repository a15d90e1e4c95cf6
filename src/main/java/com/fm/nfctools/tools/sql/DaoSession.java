/*
 * Builds this session's NdefMessageBeanDao from the DaoConfig that DaoMaster registered, then
 * registers it under NdefMessageBean so that session-wide calls such as insertOrReplace, loadAll
 * and queryBuilder reach it.
 */
package com.fm.nfctools.tools.sql;

import java.util.Map;

public class DaoSession extends org.greenrobot.greendao.AbstractDaoSession {

    private final NdefMessageBeanDao ndefMessageBeanDao;

    private final org.greenrobot.greendao.internal.DaoConfig ndefMessageBeanDaoConfig;

    public DaoSession(org.greenrobot.greendao.database.Database db, org.greenrobot.greendao.identityscope.IdentityScopeType type,
            Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig> daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope out of the shared map entry. get returns
        // null, and the clone call then fails, if the DAO class was never registered.
        ndefMessageBeanDaoConfig = daoConfigMap.get(NdefMessageBeanDao.class).clone();
        ndefMessageBeanDaoConfig.initIdentityScope(type);

        ndefMessageBeanDao = new NdefMessageBeanDao(ndefMessageBeanDaoConfig, this);

        registerDao(NdefMessageBean.class, ndefMessageBeanDao);
    }
    
    public NdefMessageBeanDao getNdefMessageBeanDao() {
        return ndefMessageBeanDao;
    }

}
