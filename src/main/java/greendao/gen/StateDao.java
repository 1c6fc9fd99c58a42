/*
 * Maps State entities to a three-column table: an integer row id key, a required integer code and
 * an optional name. On insert, bindValues supplies the parameters, leaving the id to SQLite when
 * it is null. updateKeyAfterInsert then puts the assigned id on the entity. readKey and both
 * readEntity forms read the same three columns back. getKey and hasKey expose the id to the base
 * AbstractDao.
 */
package greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.dorvarel.entity.State;

/** 
 * DAO for table "STATE".
*/
public class StateDao extends AbstractDao<State, Long> {

    public static final String TABLENAME = "STATE";

    /**
     * Properties of entity State.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key lives in column _id. As a Long it can be null before the first insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive int paired with a NOT NULL column, so a value is always present.
         */
        public final static Property Code = new Property(1, int.class, "code", false, "CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    }


    public StateDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession builds its DAO with this form; the one-argument form has no session.
     */
    public StateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With false there is no IF NOT EXISTS, so execSQL fails if STATE already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is SQLite's row id, so an insert with it NULL gets a fresh id. CODE cannot be NULL,
        // NAME can.
        db.execSQL("CREATE TABLE " + constraint + "\"STATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CODE\" INTEGER NOT NULL ," + // 1: code
                "\"NAME\" TEXT);"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, State entity) {
        // Clearing prevents a reused statement from keeping the last entity's id or name when this
        // entity has null there.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound so SQLite assigns the row id. A set id must not already be
            // in use, or a plain insert fails.
            stmt.bindLong(1, id);
        }
        // Bound unconditionally because an int cannot be null. For example, code 3 becomes 3L at
        // index 2.
        stmt.bindLong(2, entity.getCode());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    /**
     * Same bindings for an Android SQLiteStatement; both overloads must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, State entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCode());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Key from the first of this entity's columns, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public State readEntity(Cursor cursor, int offset) {
        // code is read with getInt without a null check, which the NOT NULL column permits. With
        // offset 0, id, code and name come from columns 0, 1 and 2.
        State entity = new State( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, State entity, int offset) {
        // Refills an existing instance with the same mapping as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(State entity, long rowId) {
        // Writes SQLite's assigned row id into the entity, so later updates and deletes by key
        // find the new row. An entity inserted into an empty table gets 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(State entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(State entity) {
        // The entity must be non-null, because its id is read directly. A null id marks it as not
        // yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows the base class to set fields such as the id after construction.
        return true;
    }
    
}
