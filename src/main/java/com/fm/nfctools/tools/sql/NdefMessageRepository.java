/*
 * Eager singleton that pairs the session's NdefMessageBeanDao with an EntityRepository. Its static
 * instance is built on first class access, so DatabaseManager.init must have run before this class
 * is touched.
 */
package com.fm.nfctools.tools.sql;

public class NdefMessageRepository {
    private volatile static NdefMessageRepository instance = new NdefMessageRepository();

    private final NdefMessageBeanDao dao = DatabaseManager.getInstance().getDaoSession().getNdefMessageBeanDao();
    private final EntityRepository<NdefMessageBean> repository;


    private NdefMessageRepository() {
        repository = new EntityRepository<>(NdefMessageBean.class, dao);
    }

    public static NdefMessageRepository getInstance() {
        return instance;
    }


    public EntityRepository<NdefMessageBean> getRepository() {
        return repository;
    }
}
