/*
 * Maps HouseForbiddingAct entities to a table with two text columns and no key. bindValues moves
 * an entity's fields into statement parameters, and readEntity turns a cursor row back into an
 * entity, either new or refilled. readKey, getKey, hasKey and updateKeyAfterInsert all act as if
 * no key exists. AbstractDao calls these hooks itself, so the column order, the Property ordinals,
 * the bind indices and the cursor offsets must keep the same sequence.
 */
package greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.dorvarel.entity.HouseForbiddingAct;

/** 
 * DAO for table "HOUSE_FORBIDDING_ACT".
 * The table has no primary key: the entity's id is the backend's dictionary id (a string).
*/
public class HouseForbiddingActDao extends AbstractDao<HouseForbiddingAct, Void> {

    public static final String TABLENAME = "HOUSE_FORBIDDING_ACT";

    /**
     * Properties of entity HouseForbiddingAct.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Position 0 in both the table and the cursor row. It is not flagged as a primary key, so
         * equal ids can sit in several rows.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property LimitName = new Property(1, String.class, "limitName", false, "LIMIT_NAME");
    }


    public HouseForbiddingActDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession builds its DAO with this form; the one-argument form leaves the DAO without a
     * session.
     */
    public HouseForbiddingActDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, so running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both columns are plain TEXT with no key or uniqueness constraint, so the same id can be
        // inserted any number of times.
        db.execSQL("CREATE TABLE " + constraint + "\"HOUSE_FORBIDDING_ACT\" (" + //
                "\"ID\" TEXT," + // 0: id
                "\"LIMIT_NAME\" TEXT);"); // 1: limitName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOUSE_FORBIDDING_ACT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HouseForbiddingAct entity) {
        // A reused statement would otherwise keep the last entity's values. Clearing makes a null
        // limitName here land as NULL rather than as the previous row's text.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based: id goes to 1 and limitName to 2, one above their
            // Property ordinals.
            stmt.bindString(1, id);
        }
 
        String limitName = entity.getLimitName();
        if (limitName != null) {
            stmt.bindString(2, limitName);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for an Android SQLiteStatement; keep the two
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HouseForbiddingAct entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String limitName = entity.getLimitName();
        if (limitName != null) {
            stmt.bindString(2, limitName);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so this is null for every row.
        return null;
    }    

    @Override
    public HouseForbiddingAct readEntity(Cursor cursor, int offset) {
        // Reads from the cursor starting at column offset. If the entity's columns start at 2 in a
        // wider row, id is read from 2 and limitName from 3. NULL columns become null fields.
        HouseForbiddingAct entity = new HouseForbiddingAct( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // limitName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HouseForbiddingAct entity, int offset) {
        // Refills an existing instance in place, with the same offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLimitName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(HouseForbiddingAct entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(HouseForbiddingAct entity) {
        // No entity has a key value, so base-class operations that work by key have nothing to use
        // for this table.
        return null;
    }

    @Override
    public boolean hasKey(HouseForbiddingAct entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true marks entity fields as settable after construction, which the refill form of
        // readEntity relies on.
        return true;
    }
    
}
