/*
 * Wraps greenDAO calls for one entity type keyed by Long. The write methods catch any exception,
 * print it and return false, while loadAll and query let exceptions propagate.
 */
package com.fm.nfctools.tools.sql;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

public class EntityRepository<T> {
    private org.greenrobot.greendao.AbstractDao<T, Long> dao;
    /**
     * This is resolved when the repository is constructed, so that is the point at which
     * DatabaseManager.init must already have run.
     */
    private DaoSession session = DatabaseManager.getInstance().getDaoSession();
    private Class<T> entityClass;

    public EntityRepository(Class<T> entityClass, org.greenrobot.greendao.AbstractDao<T, Long> dao) {
        this.entityClass = entityClass;
        this.dao = dao;
    }

    public boolean insertOrReplace(T entity) {
        try {
            // The session looks up the DAO by the entity's class. Because the statement is INSERT
            // OR REPLACE, a bean whose message equals a stored one replaces that row instead of
            // failing.
            session.insertOrReplace(entity);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    public boolean insert(T entity) {
        try {
            // A non-null message that is already stored breaks the unique index and throws, so
            // this returns false.
            long insert = dao.insert(entity);
            return insert != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean delete(List<T> entities) {
        try {
            // The whole list is deleted in one transaction, so a failure should leave no partial
            // delete.
            dao.deleteInTx(entities);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public List<T> loadAll() {
        return session.loadAll(entityClass);
    }

    public List<T> query(WhereCondition where, WhereCondition... whereCondition) {
        org.greenrobot.greendao.query.QueryBuilder<T> queryBuilder = session.queryBuilder(entityClass);
        // The first condition and the varargs are joined with AND, so every condition must hold.
        queryBuilder.where(where, whereCondition);
        return queryBuilder.list();
    }
}
