/*
 * Maps HouseFacilities entities to a two-column text table that has no key column. bindValues
 * copies an entity's fields into a statement, the two readEntity forms build or refill an entity
 * from a cursor row, and the key methods report that no key exists. The base AbstractDao drives
 * these hooks. The column order in createTable, the Property ordinals, the bind indices and the
 * cursor offsets must therefore stay in step.
 */
package greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.dorvarel.entity.HouseFacilities;

/** 
 * DAO for table "HOUSE_FACILITIES".
 * The table has no primary key: the entity's id is the backend's dictionary id (a string).
*/
public class HouseFacilitiesDao extends AbstractDao<HouseFacilities, Void> {

    public static final String TABLENAME = "HOUSE_FACILITIES";

    /**
     * Properties of entity HouseFacilities.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 matches the first column in createTable and cursor position offset+0. The
         * false argument marks it as not a primary key, so nothing in the table keeps ids unique.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property CodeName = new Property(1, String.class, "codeName", false, "CODE_NAME");
    }


    public HouseFacilitiesDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this form. The one-argument constructor above builds a DAO that has no
     * session.
     */
    public HouseFacilitiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, creating a table that already exists is skipped; with false, execSQL fails if
        // the table is there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table has no PRIMARY KEY or UNIQUE constraint, so inserting two entities with the
        // same id stores two rows.
        db.execSQL("CREATE TABLE " + constraint + "\"HOUSE_FACILITIES\" (" + //
                "\"ID\" TEXT," + // 0: id
                "\"CODE_NAME\" TEXT);"); // 1: codeName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOUSE_FACILITIES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HouseFacilities entity) {
        // Clearing first matters when a statement is reused. Without it, a field that is null now
        // would keep the previous entity's bound value; with it, a skipped null is written as
        // NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            // SQLite bind indices start at 1, so property ordinal 0 binds at index 1 and ordinal 1
            // at index 2.
            stmt.bindString(1, id);
        }
 
        String codeName = entity.getCodeName();
        if (codeName != null) {
            stmt.bindString(2, codeName);
        }
    }

    /**
     * This binds the same values as the overload above, but to an Android SQLiteStatement; the two
     * bodies must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HouseFacilities entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String codeName = entity.getCodeName();
        if (codeName != null) {
            stmt.bindString(2, codeName);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is never a key to read, whatever the cursor holds.
        return null;
    }    

    @Override
    public HouseFacilities readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. With offset 0, id comes
        // from column 0 and codeName from column 1; with offset 4, from columns 4 and 5. isNull
        // keeps an SQL NULL as a Java null.
        HouseFacilities entity = new HouseFacilities( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // codeName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HouseFacilities entity, int offset) {
        // Overwrites both fields of an existing instance, using the same column mapping as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCodeName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(HouseFacilities entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(HouseFacilities entity) {
        // null for every entity, so the base class has no key to cache or find these rows by.
        return null;
    }

    @Override
    public boolean hasKey(HouseFacilities entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true tells the base class that an entity's fields may be set after construction, as the
        // refill form of readEntity does.
        return true;
    }
    
}
