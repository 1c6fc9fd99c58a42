/*
 * Maps MessageUser entities to a table keyed by an integer row id, with a unique user_id column
 * and three further text columns. On insert, bindValues supplies the column values. When the id is
 * null, SQLite assigns one, and updateKeyAfterInsert writes it back into the entity. readKey and
 * the two readEntity forms read the same columns back from a cursor. getKey and hasKey tell the
 * base AbstractDao whether an entity already has a row id.
 */
package greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.dorvarel.entity.MessageUser;

/** 
 * DAO for table "MESSAGE_USER".
*/
public class MessageUserDao extends AbstractDao<MessageUser, Long> {

    public static final String TABLENAME = "MESSAGE_USER";

    /**
     * Properties of entity MessageUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true marks this as the primary key, stored in column _id. Its Long type lets null mean
         * that no row id has been assigned yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * USER_ID is declared UNIQUE in createTable, so at most one row can hold a given user_id.
         */
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property User_nick = new Property(2, String.class, "user_nick", false, "USER_NICK");
        public final static Property User_avatar = new Property(3, String.class, "user_avatar", false, "USER_AVATAR");
        public final static Property User_identity = new Property(4, String.class, "user_identity", false, "USER_IDENTITY");
    }


    public MessageUserDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession builds its DAO with this form; the one-argument form has no session.
     */
    public MessageUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true skips creation when the table already exists; false lets execSQL fail in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is SQLite's row id, so inserting with it NULL gives the next
        // free id. Because of UNIQUE on USER_ID, a plain insert with a user_id already present
        // fails. An INSERT OR REPLACE instead deletes the old row and adds the new one.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" TEXT UNIQUE ," + // 1: user_id
                "\"USER_NICK\" TEXT," + // 2: user_nick
                "\"USER_AVATAR\" TEXT," + // 3: user_avatar
                "\"USER_IDENTITY\" TEXT);"); // 4: user_identity
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageUser entity) {
        // Clearing keeps a reused statement from carrying the previous entity's values into fields
        // that are null now, such as a null id that should let SQLite choose.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A set id is written as is, and a plain insert fails if another row already has that
            // id. When id is null it stays unbound, so SQLite assigns one.
            stmt.bindLong(1, id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            // Bind indices run one above the Property ordinals: user_id ordinal 1 binds at 2, up
            // to user_identity ordinal 4 at 5.
            stmt.bindString(2, user_id);
        }
 
        String user_nick = entity.getUser_nick();
        if (user_nick != null) {
            stmt.bindString(3, user_nick);
        }
 
        String user_avatar = entity.getUser_avatar();
        if (user_avatar != null) {
            stmt.bindString(4, user_avatar);
        }
 
        String user_identity = entity.getUser_identity();
        if (user_identity != null) {
            stmt.bindString(5, user_identity);
        }
    }

    /**
     * Same bindings for an Android SQLiteStatement; the two overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageUser entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        String user_nick = entity.getUser_nick();
        if (user_nick != null) {
            stmt.bindString(3, user_nick);
        }
 
        String user_avatar = entity.getUser_avatar();
        if (user_avatar != null) {
            stmt.bindString(4, user_avatar);
        }
 
        String user_identity = entity.getUser_identity();
        if (user_identity != null) {
            stmt.bindString(5, user_identity);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first of this entity's columns; an SQL NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MessageUser readEntity(Cursor cursor, int offset) {
        // Columns offset through offset+4 give id, user_id, user_nick, user_avatar and
        // user_identity in order. With offset 0, user_avatar is read from column 3. NULLs become
        // null fields.
        MessageUser entity = new MessageUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_nick
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // user_avatar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // user_identity
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MessageUser entity, int offset) {
        // Overwrites all five fields of an existing instance, with the same offsets as above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_nick(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUser_avatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUser_identity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MessageUser entity, long rowId) {
        // The row id SQLite reports is copied into the entity. Example: inserting an entity with a
        // null id into an empty table gives rowId 1, so getId() then returns 1 and 1 is returned
        // as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MessageUser entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageUser entity) {
        // Reads entity.getId() directly, so the entity must not be null. An entity with a null id
        // counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class set fields after construction, such as the row id written back
        // by updateKeyAfterInsert.
        return true;
    }
    
}
