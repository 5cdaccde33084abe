/*
 * Maps UserInfoEntity objects to tb_user_info rows for greenDAO: a generated Long key, 17 nullable
 * text columns, then three flags stored as INTEGER 0 or 1. The base DAO binds an entity through
 * one of the bindValues overloads and reads rows back through readKey and readEntity. After an
 * insert it calls updateKeyAfterInsert to copy SQLite's new _id into the entity. Each field's
 * position is repeated in Properties, the CREATE statement, the bind indexes 1 to 21 and the
 * cursor offsets 0 to 20, and these must agree or values land in the wrong columns.
 */
package groupbuy.dywl.com.myapplication.model.dbdao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for tb_user_info; the Long id is assigned by SQLite on insert, so a larger id is a later
 * login.
 */
public class UserInfoEntityDao extends AbstractDao<UserInfoEntity, Long> {

    public static final String TABLENAME = "tb_user_info";

    /**
     * Each Property carries its ordinal, Java type, field name, primary-key flag and column name;
     * the ordinal is the cursor position after offset, so Sign has ordinal 17, is bound at index
     * 18 and read from offset + 17.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Userid = new Property(1, String.class, "userid", false, "USERID");
        public final static Property Token = new Property(2, String.class, "token", false, "TOKEN");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property Headimg = new Property(5, String.class, "headimg", false, "HEADIMG");
        public final static Property Sex = new Property(6, String.class, "sex", false, "SEX");
        public final static Property Account = new Property(7, String.class, "account", false, "ACCOUNT");
        public final static Property Realname = new Property(8, String.class, "realname", false, "REALNAME");
        public final static Property Attestation = new Property(9, String.class, "attestation", false, "ATTESTATION");
        public final static Property Autonym = new Property(10, String.class, "autonym", false, "AUTONYM");
        public final static Property Integral = new Property(11, String.class, "integral", false, "INTEGRAL");
        public final static Property Is_approve = new Property(12, String.class, "is_approve", false, "IS_APPROVE");
        public final static Property Pay_code = new Property(13, String.class, "pay_code", false, "PAY_CODE");
        /**
         * PID keeps its upper-case field name, so the entity's accessors are getPID and setPID,
         * which is how the bind and read code below call them.
         */
        public final static Property PID = new Property(14, String.class, "PID", false, "PID");
        public final static Property Ptype = new Property(15, String.class, "ptype", false, "PTYPE");
        public final static Property Type = new Property(16, String.class, "type", false, "TYPE");
        public final static Property Sign = new Property(17, String.class, "sign", false, "SIGN");
        /**
         * The last three properties are primitive boolean and can never be null; the table stores
         * them as INTEGER NOT NULL, and the code binds and reads them without null checks.
         */
        public final static Property IsShowMoney = new Property(18, boolean.class, "isShowMoney", false, "IS_SHOW_MONEY");
        public final static Property IsLogin = new Property(19, boolean.class, "isLogin", false, "IS_LOGIN");
        public final static Property IsLoginOnOtherDevice = new Property(20, boolean.class, "isLoginOnOtherDevice", false, "IS_LOGIN_ON_OTHER_DEVICE");
    }

    public UserInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public UserInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the CREATE becomes a no-op on a database that already has the
        // table, instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every text column accepts NULL, but the three flag columns are NOT NULL; bindValues
        // binds them unconditionally, so an insert never leaves them empty.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_user_info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"USERID\" TEXT," +
                "\"TOKEN\" TEXT," +
                "\"PHONE\" TEXT," +
                "\"NICKNAME\" TEXT," +
                "\"HEADIMG\" TEXT," +
                "\"SEX\" TEXT," +
                "\"ACCOUNT\" TEXT," +
                "\"REALNAME\" TEXT," +
                "\"ATTESTATION\" TEXT," +
                "\"AUTONYM\" TEXT," +
                "\"INTEGRAL\" TEXT," +
                "\"IS_APPROVE\" TEXT," +
                "\"PAY_CODE\" TEXT," +
                "\"PID\" TEXT," +
                "\"PTYPE\" TEXT," +
                "\"TYPE\" TEXT," +
                "\"SIGN\" TEXT," +
                "\"IS_SHOW_MONEY\" INTEGER NOT NULL," +
                "\"IS_LOGIN\" INTEGER NOT NULL," +
                "\"IS_LOGIN_ON_OTHER_DEVICE\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error from
        // execSQL; IF EXISTS turns that case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_user_info\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoEntity entity) {
        // Clearing first turns every parameter to NULL, so each null text field skipped below is
        // written as NULL rather than keeping a value bound for an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // With no id, the _id parameter stays NULL and SQLite assigns the next AUTOINCREMENT id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }
        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(6, headimg);
        }
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(7, sex);
        }
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(8, account);
        }
        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(9, realname);
        }
        String attestation = entity.getAttestation();
        if (attestation != null) {
            stmt.bindString(10, attestation);
        }
        String autonym = entity.getAutonym();
        if (autonym != null) {
            stmt.bindString(11, autonym);
        }
        String integral = entity.getIntegral();
        if (integral != null) {
            stmt.bindString(12, integral);
        }
        String is_approve = entity.getIs_approve();
        if (is_approve != null) {
            stmt.bindString(13, is_approve);
        }
        String pay_code = entity.getPay_code();
        if (pay_code != null) {
            stmt.bindString(14, pay_code);
        }
        String PID = entity.getPID();
        if (PID != null) {
            stmt.bindString(15, PID);
        }
        String ptype = entity.getPtype();
        if (ptype != null) {
            stmt.bindString(16, ptype);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(17, type);
        }
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(18, sign);
        }
        // The flags are bound without a null check because a primitive boolean has no null; for
        // example, isShowMoney true writes 1 into parameter 19, the IS_SHOW_MONEY column.
        stmt.bindLong(19, entity.getIsShowMoney() ? 1L : 0L);
        stmt.bindLong(20, entity.getIsLogin() ? 1L : 0L);
        stmt.bindLong(21, entity.getIsLoginOnOtherDevice() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoEntity entity) {
        // Identical bindings for the Android SQLiteStatement form; any change to the
        // DatabaseStatement overload has to be repeated here.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String userid = entity.getUserid();
        if (userid != null) {
            stmt.bindString(2, userid);
        }
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(3, token);
        }
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }
        String headimg = entity.getHeadimg();
        if (headimg != null) {
            stmt.bindString(6, headimg);
        }
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(7, sex);
        }
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(8, account);
        }
        String realname = entity.getRealname();
        if (realname != null) {
            stmt.bindString(9, realname);
        }
        String attestation = entity.getAttestation();
        if (attestation != null) {
            stmt.bindString(10, attestation);
        }
        String autonym = entity.getAutonym();
        if (autonym != null) {
            stmt.bindString(11, autonym);
        }
        String integral = entity.getIntegral();
        if (integral != null) {
            stmt.bindString(12, integral);
        }
        String is_approve = entity.getIs_approve();
        if (is_approve != null) {
            stmt.bindString(13, is_approve);
        }
        String pay_code = entity.getPay_code();
        if (pay_code != null) {
            stmt.bindString(14, pay_code);
        }
        String PID = entity.getPID();
        if (PID != null) {
            stmt.bindString(15, PID);
        }
        String ptype = entity.getPtype();
        if (ptype != null) {
            stmt.bindString(16, ptype);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(17, type);
        }
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(18, sign);
        }
        // Indexes 19 to 21 must match the last three columns of the CREATE statement, in the same
        // order, or the flags are swapped on save.
        stmt.bindLong(19, entity.getIsShowMoney() ? 1L : 0L);
        stmt.bindLong(20, entity.getIsLogin() ? 1L : 0L);
        stmt.bindLong(21, entity.getIsLoginOnOtherDevice() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns the _id at offset + 0, or null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserInfoEntity readEntity(Cursor cursor, int offset) {
        // Arguments go in column order: the Long id, the 17 text columns at offset + 1 to offset +
        // 17 (each NULL becoming null), then the three flags. The flags are decoded with
        // getShort(...) != 0 and no isNull check, which the NOT NULL columns allow, so a stored 1
        // becomes true and 0 becomes false.
        return new UserInfoEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
            cursor.getShort(offset + 18) != 0,
            cursor.getShort(offset + 19) != 0,
            cursor.getShort(offset + 20) != 0
        );
    }

    @Override
    public void readEntity(Cursor cursor, UserInfoEntity entity, int offset) {
        // Overwrites every field of the given entity, id included, from the same offsets as the
        // two-argument readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeadimg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSex(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAccount(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRealname(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAttestation(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAutonym(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIntegral(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIs_approve(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPay_code(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPID(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPtype(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setType(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSign(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // Same decoding as in the constructor call: any non-zero value reads as true, so a stored
        // 2 would also give true.
        entity.setIsShowMoney(cursor.getShort(offset + 18) != 0);
        entity.setIsLogin(cursor.getShort(offset + 19) != 0);
        entity.setIsLoginOnOtherDevice(cursor.getShort(offset + 20) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(UserInfoEntity entity, long rowId) {
        // rowId is the new _id; under AUTOINCREMENT it is one more than the largest _id the table
        // has ever held, so after rows 5 and 6 the next insert gets 7, even if row 6 was deleted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserInfoEntity entity) {
        // Tolerates a null entity by returning a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfoEntity entity) {
        // Dereferences entity, so the argument must not be null; it returns true once an id is
        // set, whether or not that row still exists.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because UserInfoEntity has setters, which updateKeyAfterInsert and the
        // three-argument readEntity use to change an existing object.
        return true;
    }
}
