/*
 * Maps BankCardEntity objects to rows of tb_bank_card through greenDAO, keyed by the string
 * cardID. createTable and dropTable manage the table, bindValues writes an entity's six string
 * fields into a statement for insert or update, and the readEntity overloads turn cursor rows back
 * into entities. Column order is shared by Properties, the CREATE statement, the bind indexes and
 * the cursor reads, so any column change must be made in all four places in the same order.
 */
package groupbuy.dywl.com.myapplication.model.dbdao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import groupbuy.dywl.com.myapplication.model.entiy.BankCardEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BankCardEntityDao extends AbstractDao<BankCardEntity, String> {

    public static final String TABLENAME = "tb_bank_card";

    /**
     * Each Property's first argument is its column ordinal: the bind index is ordinal plus one,
     * and the cursor reads column offset plus ordinal. Only CardID is the primary key, held in
     * column CARD_ID.
     */
    public static class Properties {
        public final static Property CardID = new Property(0, String.class, "cardID", true, "CARD_ID");
        public final static Property CardNumber = new Property(1, String.class, "cardNumber", false, "CARD_NUMBER");
        public final static Property CardBankName = new Property(2, String.class, "cardBankName", false, "CARD_BANK_NAME");
        public final static Property Isdefault = new Property(3, String.class, "isdefault", false, "ISDEFAULT");
        public final static Property IdInUserTable = new Property(4, String.class, "idInUserTable", false, "ID_IN_USER_TABLE");
        public final static Property BankInfo = new Property(5, String.class, "bankInfo", false, "BANK_INFO");
    }


    public BankCardEntityDao(DaoConfig config) {
        super(config);
    }
    
    public BankCardEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "tb_bank_card"
        // (...), so calling it when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"tb_bank_card\" (" +
                "\"CARD_ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"CARD_NUMBER\" TEXT," +
                "\"CARD_BANK_NAME\" TEXT," +
                "\"ISDEFAULT\" TEXT," +
                "\"ID_IN_USER_TABLE\" TEXT," +
                "\"BANK_INFO\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_bank_card\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BankCardEntity entity) {
        // Clearing first matters because null fields are skipped below: a reused statement would
        // otherwise keep the previous entity's value at that index instead of binding NULL.
        stmt.clearBindings();
 
        String cardID = entity.getCardID();
        if (cardID != null) {
            stmt.bindString(1, cardID);
        }
 
        String cardNumber = entity.getCardNumber();
        if (cardNumber != null) {
            stmt.bindString(2, cardNumber);
        }
 
        String cardBankName = entity.getCardBankName();
        if (cardBankName != null) {
            stmt.bindString(3, cardBankName);
        }
 
        String isdefault = entity.getIsdefault();
        if (isdefault != null) {
            stmt.bindString(4, isdefault);
        }
 
        String idInUserTable = entity.getIdInUserTable();
        if (idInUserTable != null) {
            stmt.bindString(5, idInUserTable);
        }
 
        String bankInfo = entity.getBankInfo();
        if (bankInfo != null) {
            stmt.bindString(6, bankInfo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BankCardEntity entity) {
        stmt.clearBindings();
 
        String cardID = entity.getCardID();
        if (cardID != null) {
            stmt.bindString(1, cardID);
        }
 
        String cardNumber = entity.getCardNumber();
        if (cardNumber != null) {
            stmt.bindString(2, cardNumber);
        }
 
        String cardBankName = entity.getCardBankName();
        if (cardBankName != null) {
            stmt.bindString(3, cardBankName);
        }
 
        String isdefault = entity.getIsdefault();
        if (isdefault != null) {
            stmt.bindString(4, isdefault);
        }
 
        String idInUserTable = entity.getIdInUserTable();
        if (idInUserTable != null) {
            stmt.bindString(5, idInUserTable);
        }
 
        String bankInfo = entity.getBankInfo();
        if (bankInfo != null) {
            stmt.bindString(6, bankInfo);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns null when the key column holds SQL NULL rather than reading it as a string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public BankCardEntity readEntity(Cursor cursor, int offset) {
        BankCardEntity entity = new BankCardEntity(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BankCardEntity entity, int offset) {
        entity.setCardID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCardNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCardBankName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsdefault(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIdInUserTable(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBankInfo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final String updateKeyAfterInsert(BankCardEntity entity, long rowId) {
        return entity.getCardID();
    }
    
    @Override
    public String getKey(BankCardEntity entity) {
        // Null-safe, unlike hasKey below, which dereferences the entity directly.
        if(entity != null) {
            return entity.getCardID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BankCardEntity entity) {
        // An entity counts as keyed as soon as cardID is set, whether or not that row is already
        // stored.
        return entity.getCardID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
