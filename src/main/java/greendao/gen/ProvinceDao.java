/*
 * Maps Province entities to a table keyed by an integer row id, with two required integer columns
 * and one optional text column. bindValues fills the insert statement, and SQLite assigns an id
 * when the entity has none. updateKeyAfterInsert then stores the new id on the entity. readKey and
 * the two readEntity forms read rows back from a cursor, while getKey and hasKey give the base
 * AbstractDao the entity's id.
 */
package greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.dorvarel.entity.Province;

/** 
 * DAO for table "PROVINCE".
*/
public class ProvinceDao extends AbstractDao<Province, Long> {

    public static final String TABLENAME = "PROVINCE";

    /**
     * Properties of entity Province.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key in column _id. The Long wrapper allows null for an entity that has not been
         * inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive int, so it can never be null; createTable declares the column NOT NULL to
         * match.
         */
        public final static Property Code = new Property(1, int.class, "code", false, "CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Also a primitive int stored in a NOT NULL column. An unset value is 0, not null.
         */
        public final static Property Parent = new Property(3, int.class, "parent", false, "PARENT");
    }


    public ProvinceDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this form; the one-argument form has no session.
     */
    public ProvinceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, so calling this again on an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id aliases SQLite's row id, so a NULL id on insert gets the next free value. CODE and
        // PARENT are NOT NULL and are bound unconditionally. Only NAME may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PROVINCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CODE\" INTEGER NOT NULL ," + // 1: code
                "\"NAME\" TEXT," + // 2: name
                "\"PARENT\" INTEGER NOT NULL );"); // 3: parent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROVINCE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Province entity) {
        // Clearing matters for the optional id and name. Without it, a reused statement would keep
        // the previous entity's values where this entity has null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check because an int always has a value. The int is widened to long
        // for bindLong, so code 7 binds as 7L at index 2.
        stmt.bindLong(2, entity.getCode());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // Same for parent at index 4, ordinal 3 plus one.
        stmt.bindLong(4, entity.getParent());
    }

    /**
     * Same bindings for an Android SQLiteStatement. Keep this in step with the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Province entity) {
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
        stmt.bindLong(4, entity.getParent());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Province readEntity(Cursor cursor, int offset) {
        // code and parent are read with getInt and no null check, which the NOT NULL columns
        // allow. With offset 0, id, code, name and parent come from columns 0 to 3.
        Province entity = new Province( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3) // parent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Province entity, int offset) {
        // Refills an existing instance with the same offsets and null handling as the constructor
        // form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParent(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Province entity, long rowId) {
        // Copies SQLite's new row id into the entity. If the largest id in the table is 41, an
        // insert with a null id gets 42, and getId() returns 42 afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Province entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Province entity) {
        // Dereferences the entity, so it must not be null. A null id means the entity counts as
        // not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true tells the base class that fields such as the id can be set after construction.
        return true;
    }
    
}
