package com.fm.nfctools.tools.sql;

import g.a.a.j.h;

import java.util.List;

/**
 * The session is fetched when the repository is built, so DatabaseManager.init should already have
 * a context by then.
 */
public class EntityRepository<T> {
    private g.a.a.a_2<T, Long> dao;
    private DaoSession session = DatabaseManager.getInstance().getDaoSession();
    private Class<T> entityClass;

    public EntityRepository(Class<T> entityClass, g.a.a.a_2<T, Long> dao) {
        this.entityClass = entityClass;
        this.dao = dao;
    }

    public boolean insertOrReplace(T entity) {
        try {
            // Any exception is printed and reported as false. The caller only sees success or
            // failure.
            session.a(entity);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    public boolean insert(T entity) {
        try {
            long insert = dao.p(entity);
            // A row id of -1 counts as failure, the same as an exception.
            return insert != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public List<T> loadAll() {
        return session.c(entityClass);
    }

    public List<T> query(h where, h... whereCondition) {
        g.a.a.j.f_2<T> queryBuilder = session.d(entityClass);
        queryBuilder.i(where, whereCondition);
        return queryBuilder.h();
    }
}
