/*
 * Maps NdefMessageBean to the NDEF_MESSAGE_BEAN table. createTable and dropTable build and remove
 * the schema. The two bindValues methods write a bean into statement slots 1 to 13. readEntity
 * reads the same 13 columns back from a cursor, either into a new bean or into an existing one.
 * updateKeyAfterInsert copies the new row id into the bean, and hasKey and getKey read it back. A
 * column change must therefore touch Properties, createTable, both bindValues, and both readEntity
 * methods together.
 */
package com.fm.nfctools.tools.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.Property;

/**
 * DAO for table "NDEF_MESSAGE_BEAN".
 */
public class NdefMessageBeanDao extends org.greenrobot.greendao.AbstractDao<NdefMessageBean, Long> {

    public static final String TABLENAME = "NDEF_MESSAGE_BEAN";

    /**
     * Properties of entity NdefMessageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 12 must match the column order in createTable, the bind slots in bindValues
         * (ordinal plus one) and the cursor offsets in readEntity. Reordering one without the others reads
         * or writes the wrong columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Date = new Property(2, long.class, "date", false, "DATE");
        public final static Property Message = new Property(3, String.class, "message", false, "MESSAGE");
        public final static Property ImageResID = new Property(4, int.class, "imageResID", false, "IMAGE_RES_ID");
        public final static Property RecordType = new Property(5, boolean.class, "recordType", false, "RECORD_TYPE");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        public final static Property ContentLength = new Property(7, int.class, "contentLength", false, "CONTENT_LENGTH");
        public final static Property WriteContent = new Property(8, String.class, "writeContent", false, "WRITE_CONTENT");
        public final static Property Payload = new Property(9, byte[].class, "payload", false, "PAYLOAD");
        public final static Property Tnf = new Property(10, short.class, "tnf", false, "TNF");
        public final static Property TypeBytes = new Property(11, byte[].class, "typeBytes", false, "TYPE_BYTES");
        public final static Property Position = new Property(12, int.class, "position", false, "POSITION");
    }


    public NdefMessageBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // A single flag applies to both the table and the index. OpenHelper.onCreate passes false,
        // so there both statements fail if the objects already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT means that ids of deleted rows are not reused. The NOT NULL columns are
        // exactly those backed by primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"NDEF_MESSAGE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"DATE\" INTEGER NOT NULL ," + // 2: date
                "\"MESSAGE\" TEXT," + // 3: message
                "\"IMAGE_RES_ID\" INTEGER NOT NULL ," + // 4: imageResId
                "\"RECORD_TYPE\" INTEGER NOT NULL ," + // 5: recordType
                "\"TYPE\" TEXT," + // 6: type
                "\"CONTENT_LENGTH\" INTEGER NOT NULL ," + // 7: contentLength
                "\"WRITE_CONTENT\" TEXT," + // 8: writeContent
                "\"PAYLOAD\" BLOB," + // 9: payload
                "\"TNF\" INTEGER NOT NULL ," + // 10: tnf
                "\"TYPE_BYTES\" BLOB," + // 11: typeBytes
                "\"POSITION\" INTEGER NOT NULL );"); // 12: position
        // Inserting a second row with the same non-null MESSAGE fails. SQLite allows repeated
        // NULLs in a unique index.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_NDEF_MESSAGE_BEAN_MESSAGE ON \"NDEF_MESSAGE_BEAN\"" +
                " (\"MESSAGE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // In SQLite, dropping the table also drops the MESSAGE index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NDEF_MESSAGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NdefMessageBean entity) {
        // Clearing first matters because the statement may be reused. Any slot skipped below for a
        // null field is then bound as NULL rather than keeping the previous bean's value. For
        // example, a bean with uid null leaves slot 2 NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With id null, _id is bound as NULL and SQLite assigns the next row id, which
            // updateKeyAfterInsert then copies into the bean.
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        stmt.bindLong(3, entity.getDate());
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
        stmt.bindLong(5, entity.getImageResId());
        // The boolean is stored as 1 or 0; readEntity reads any nonzero value back as true.
        stmt.bindLong(6, entity.isRecordType() ? 1L: 0L);
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
        stmt.bindLong(8, entity.getContentLength());
 
        String writeContent = entity.getWriteContent();
        if (writeContent != null) {
            stmt.bindString(9, writeContent);
        }
 
        byte[] payload = entity.getPayload();
        if (payload != null) {
            stmt.bindBlob(10, payload);
        }
        // The short TNF widens to a long without any change of value.
        stmt.bindLong(11, entity.getTnf());
 
        byte[] typeBytes = entity.getTypeBytes();
        if (typeBytes != null) {
            stmt.bindBlob(12, typeBytes);
        }
        stmt.bindLong(13, entity.getPosition());
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, NdefMessageBean entity) {
        // Same slots and null checks as the SQLiteStatement bindValues; a column change must be made in both methods.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        stmt.bindLong(3, entity.getDate());
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
        stmt.bindLong(5, entity.getImageResId());
        stmt.bindLong(6, entity.isRecordType() ? 1L: 0L);
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(7, type);
        }
        stmt.bindLong(8, entity.getContentLength());
 
        String writeContent = entity.getWriteContent();
        if (writeContent != null) {
            stmt.bindString(9, writeContent);
        }
 
        byte[] payload = entity.getPayload();
        if (payload != null) {
            stmt.bindBlob(10, payload);
        }
        stmt.bindLong(11, entity.getTnf());
 
        byte[] typeBytes = entity.getTypeBytes();
        if (typeBytes != null) {
            stmt.bindBlob(12, typeBytes);
        }
        stmt.bindLong(13, entity.getPosition());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the column where this entity starts in the cursor, so it is non-zero when
        // other columns come first in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NdefMessageBean readEntity(Cursor cursor, int offset) {
        // Nullable columns are tested with isNull before being read. Primitive columns are read
        // directly, since NOT NULL guarantees a value.
        NdefMessageBean entity = new NdefMessageBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.getLong(offset + 2), // date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // message
            cursor.getInt(offset + 4), // imageResId
            cursor.getShort(offset + 5) != 0, // recordType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // type
            cursor.getInt(offset + 7), // contentLength
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // writeContent
            cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9), // payload
            cursor.getShort(offset + 10), // tnf
            cursor.isNull(offset + 11) ? null : cursor.getBlob(offset + 11), // typeBytes
            cursor.getInt(offset + 12) // position
        );
        return entity;
    }
    
    @Override
    protected final Long updateKeyAfterInsert(NdefMessageBean entity, long rowId) {
        // Without this, the bean would keep id null after insert. For example, an insert that gets
        // row id 7 sets getId() to 7, so later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NdefMessageBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, NdefMessageBean entity, int offset) {
        // This fills an existing bean in place instead of constructing one. It reads the same
        // offsets as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDate(cursor.getLong(offset + 2));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImageResId(cursor.getInt(offset + 4));
        // Any nonzero stored value reads as true. bindValues writes only 1 or 0.
        entity.setRecordType(cursor.getShort(offset + 5) != 0);
        entity.setType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContentLength(cursor.getInt(offset + 7));
        entity.setWriteContent(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPayload(cursor.isNull(offset + 9) ? null : cursor.getBlob(offset + 9));
        entity.setTnf(cursor.getShort(offset + 10));
        entity.setTypeBytes(cursor.isNull(offset + 11) ? null : cursor.getBlob(offset + 11));
        entity.setPosition(cursor.getInt(offset + 12));
     }

    @Override
    public boolean hasKey(NdefMessageBean entity) {
        // Unlike getKey, this dereferences the entity, so it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
