package com.fm.nfctools.tools.sql;

import java.util.Map;

public class DaoSession extends g.a.a.c_2 {

    private final NdefMessageBeanDao ndefMessageBeanDao;

    private final g.a.a.i.a_2 ndefMessageBeanDaoConfig;

    public DaoSession(org.greenrobot.greendao.database.a_2 db, g.a.a.h.d_2 type,
            Map<Class<? extends g.a.a.a_2<?, ?>>, g.a.a.i.a_2> daoConfigMap) {
        super(db);

        // Throws if NdefMessageBeanDao was not registered in DaoMaster. The config is cloned
        // before it is changed, so the master's shared map entry stays as registered.
        ndefMessageBeanDaoConfig = daoConfigMap.get(NdefMessageBeanDao.class).clone();
        ndefMessageBeanDaoConfig.d(type);

        ndefMessageBeanDao = new NdefMessageBeanDao(ndefMessageBeanDaoConfig, this);

        e(NdefMessageBean.class, ndefMessageBeanDao);
    }
    
    public NdefMessageBeanDao getNdefMessageBeanDao() {
        return ndefMessageBeanDao;
    }

}
