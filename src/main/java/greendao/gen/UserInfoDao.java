/*
 * Maps UserInfo entities to a table with an integer row id key and twenty-two optional text
 * columns. On insert, bindValues fills the statement parameters, and SQLite assigns the id when
 * the entity has none. updateKeyAfterInsert copies that id back into the entity. readKey and both
 * readEntity forms read the same twenty-three columns from a cursor, and getKey and hasKey expose
 * the id to the base AbstractDao. Adding or moving a field means changing the Property list,
 * createTable, both bindValues overloads and both readEntity forms in the same order.
 */
package greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.dorvarel.entity.UserInfo;

/** 
 * DAO for table "USER_INFO".
*/
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in column _id. A null value means the entity has no row
         * yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Every field from here on is a String in a TEXT column with no NOT NULL or UNIQUE
         * constraint. Any of them may be null, and several rows may share a value, including the
         * same uid.
         */
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Token = new Property(2, String.class, "token", false, "TOKEN");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property NationalNumber = new Property(4, String.class, "nationalNumber", false, "NATIONAL_NUMBER");
        public final static Property Huanxin = new Property(5, String.class, "huanxin", false, "HUANXIN");
        public final static Property Nickname = new Property(6, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar = new Property(7, String.class, "avatar", false, "AVATAR");
        public final static Property Gender = new Property(8, String.class, "gender", false, "GENDER");
        public final static Property Birthday = new Property(9, String.class, "birthday", false, "BIRTHDAY");
        public final static Property AboutMe = new Property(10, String.class, "aboutMe", false, "ABOUT_ME");
        public final static Property Location = new Property(11, String.class, "location", false, "LOCATION");
        public final static Property CityName = new Property(12, String.class, "cityName", false, "CITY_NAME");
        public final static Property Identity = new Property(13, String.class, "identity", false, "IDENTITY");
        public final static Property Auth = new Property(14, String.class, "auth", false, "AUTH");
        public final static Property Name = new Property(15, String.class, "name", false, "NAME");
        public final static Property Number = new Property(16, String.class, "number", false, "NUMBER");
        public final static Property NumberPic = new Property(17, String.class, "numberPic", false, "NUMBER_PIC");
        public final static Property BindAliPay = new Property(18, String.class, "bindAliPay", false, "BIND_ALI_PAY");
        public final static Property ZhimaAuthentication = new Property(19, String.class, "zhimaAuthentication", false, "ZHIMA_AUTHENTICATION");
        public final static Property ZhimaScore = new Property(20, String.class, "zhimaScore", false, "ZHIMA_SCORE");
        public final static Property Gross = new Property(21, String.class, "gross", false, "GROSS");
        /**
         * The last property has ordinal 22, giving twenty-three columns in all. Its bind index is
         * 23 and its cursor position is offset+22.
         */
        public final static Property CouponUrl = new Property(22, String.class, "couponUrl", false, "COUPON_URL");
    }


    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this form; the one-argument constructor builds a DAO without a session.
     */
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, so repeating the call on an existing table is a no-op. false
        // makes execSQL fail if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Property ordinals, because readEntity reads by
        // position and not by column name. Moving one column would shift every later field by one.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"TOKEN\" TEXT," + // 2: token
                "\"MOBILE\" TEXT," + // 3: mobile
                "\"NATIONAL_NUMBER\" TEXT," + // 4: nationalNumber
                "\"HUANXIN\" TEXT," + // 5: huanxin
                "\"NICKNAME\" TEXT," + // 6: nickname
                "\"AVATAR\" TEXT," + // 7: avatar
                "\"GENDER\" TEXT," + // 8: gender
                "\"BIRTHDAY\" TEXT," + // 9: birthday
                "\"ABOUT_ME\" TEXT," + // 10: aboutMe
                "\"LOCATION\" TEXT," + // 11: location
                "\"CITY_NAME\" TEXT," + // 12: cityName
                "\"IDENTITY\" TEXT," + // 13: identity
                "\"AUTH\" TEXT," + // 14: auth
                "\"NAME\" TEXT," + // 15: name
                "\"NUMBER\" TEXT," + // 16: number
                "\"NUMBER_PIC\" TEXT," + // 17: numberPic
                "\"BIND_ALI_PAY\" TEXT," + // 18: bindAliPay
                "\"ZHIMA_AUTHENTICATION\" TEXT," + // 19: zhimaAuthentication
                "\"ZHIMA_SCORE\" TEXT," + // 20: zhimaScore
                "\"GROSS\" TEXT," + // 21: gross
                "\"COUPON_URL\" TEXT);"); // 22: couponUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // true adds IF EXISTS, so dropping a missing table does nothing. false makes execSQL fail
        // if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // With twenty-three optional values, clearing is what keeps a reused statement from
        // carrying over any field that is null for this entity. Each skipped field then reaches
        // the row as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so SQLite assigns the next row id on insert. A set id is
            // written as is, and a plain insert fails if it is already taken.
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            // Each bind index is the property ordinal plus one, because SQLite parameters start at
            // 1. uid, ordinal 1, binds at 2.
            stmt.bindString(2, uid);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
 
        String nationalNumber = entity.getNationalNumber();
        if (nationalNumber != null) {
            stmt.bindString(5, nationalNumber);
        }
 
        String huanxin = entity.getHuanxin();
        if (huanxin != null) {
            // huanxin, ordinal 5, binds at index 6.
            stmt.bindString(6, huanxin);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(7, nickname);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(8, avatar);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(9, gender);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            // The same pattern holds in the middle of the list: birthday, ordinal 9, binds at
            // index 10.
            stmt.bindString(10, birthday);
        }
 
        String aboutMe = entity.getAboutMe();
        if (aboutMe != null) {
            stmt.bindString(11, aboutMe);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(12, location);
        }
 
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(13, cityName);
        }
 
        String identity = entity.getIdentity();
        if (identity != null) {
            stmt.bindString(14, identity);
        }
 
        String auth = entity.getAuth();
        if (auth != null) {
            stmt.bindString(15, auth);
        }
 
        String name = entity.getName();
        if (name != null) {
            // name, ordinal 15, binds at 16. Fields of the same type are easy to swap by mistake
            // here, and a wrong index stores the value silently in another column.
            stmt.bindString(16, name);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(17, number);
        }
 
        String numberPic = entity.getNumberPic();
        if (numberPic != null) {
            stmt.bindString(18, numberPic);
        }
 
        String bindAliPay = entity.getBindAliPay();
        if (bindAliPay != null) {
            stmt.bindString(19, bindAliPay);
        }
 
        String zhimaAuthentication = entity.getZhimaAuthentication();
        if (zhimaAuthentication != null) {
            // zhimaAuthentication, ordinal 19, binds at index 20.
            stmt.bindString(20, zhimaAuthentication);
        }
 
        String zhimaScore = entity.getZhimaScore();
        if (zhimaScore != null) {
            stmt.bindString(21, zhimaScore);
        }
 
        String gross = entity.getGross();
        if (gross != null) {
            stmt.bindString(22, gross);
        }
 
        String couponUrl = entity.getCouponUrl();
        if (couponUrl != null) {
            // couponUrl, ordinal 22, binds at index 23, the last parameter.
            stmt.bindString(23, couponUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // Same twenty-three bindings for an Android SQLiteStatement. Every change to the
        // DatabaseStatement overload must be repeated here with the same indices.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
 
        String nationalNumber = entity.getNationalNumber();
        if (nationalNumber != null) {
            stmt.bindString(5, nationalNumber);
        }
 
        String huanxin = entity.getHuanxin();
        if (huanxin != null) {
            stmt.bindString(6, huanxin);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(7, nickname);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(8, avatar);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(9, gender);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(10, birthday);
        }
 
        String aboutMe = entity.getAboutMe();
        if (aboutMe != null) {
            stmt.bindString(11, aboutMe);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(12, location);
        }
 
        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(13, cityName);
        }
 
        String identity = entity.getIdentity();
        if (identity != null) {
            stmt.bindString(14, identity);
        }
 
        String auth = entity.getAuth();
        if (auth != null) {
            stmt.bindString(15, auth);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(16, name);
        }
 
        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(17, number);
        }
 
        String numberPic = entity.getNumberPic();
        if (numberPic != null) {
            stmt.bindString(18, numberPic);
        }
 
        String bindAliPay = entity.getBindAliPay();
        if (bindAliPay != null) {
            stmt.bindString(19, bindAliPay);
        }
 
        String zhimaAuthentication = entity.getZhimaAuthentication();
        if (zhimaAuthentication != null) {
            stmt.bindString(20, zhimaAuthentication);
        }
 
        String zhimaScore = entity.getZhimaScore();
        if (zhimaScore != null) {
            stmt.bindString(21, zhimaScore);
        }
 
        String gross = entity.getGross();
        if (gross != null) {
            stmt.bindString(22, gross);
        }
 
        String couponUrl = entity.getCouponUrl();
        if (couponUrl != null) {
            stmt.bindString(23, couponUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; an SQL NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the UserInfo constructor's parameter order, column offset+0 through
        // offset+22. With offset 0, cityName is column 12 and couponUrl column 22; with offset 5,
        // couponUrl would be column 27. Every isNull check turns SQL NULL into a Java null.
        UserInfo entity = new UserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // token
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nationalNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // huanxin
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nickname
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // avatar
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // gender
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // birthday
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // aboutMe
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // location
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // cityName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // identity
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // auth
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // name
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // number
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // numberPic
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // bindAliPay
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // zhimaAuthentication
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // zhimaScore
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // gross
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // couponUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Refills an existing instance field by field, with the same offsets and null handling as
        // the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNationalNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHuanxin(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNickname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAvatar(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGender(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBirthday(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAboutMe(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLocation(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCityName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIdentity(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAuth(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNumber(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setNumberPic(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBindAliPay(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setZhimaAuthentication(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setZhimaScore(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setGross(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // The last setter reads offset+22, matching ordinal 22 and bind index 23.
        entity.setCouponUrl(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Copies SQLite's new row id into the entity. If the table's highest id is 9, an insert
        // with a null id gets 10, and getId() then returns 10.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserInfo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // Reads the id directly, so the entity must not be null. A null id marks an entity that
        // has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true tells the base class that fields, including the id written back after insert, can
        // be set after construction.
        return true;
    }
    
}
