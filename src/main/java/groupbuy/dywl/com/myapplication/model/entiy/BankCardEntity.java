/*
 * Holds one bank card as Gson reads it from JSON; the SerializedName annotations map the keys
 * cardID, number, bank, isDefault and branch_bank onto differently named fields. Fields without an
 * annotation, limit_money and idInUserTable, are matched by their own names. It implements
 * Serializable so instances can be written with Java serialization, and getShowCardNum derives a
 * short display label from the stored card number.
 */
package groupbuy.dywl.com.myapplication.model.entiy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 文件说明：银行卡实体类对象
 */

public class BankCardEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("cardID")
    private String cardID;

    /**
     * No SerializedName here, so Gson reads this from a JSON key spelled exactly limit_money; it
     * is kept as a String like the other fields.
     */
    private String limit_money;

    public String getLimit_money() {
        return limit_money;
    }

    public void setLimit_money(String limit_money) {
        this.limit_money = limit_money;
    }

    @SerializedName("number")
    private String cardNumber;
    @SerializedName("bank")
    private String cardBankName;
    @SerializedName("isDefault")
    private String isdefault;
    /**
     * Has no SerializedName, so Gson fills it only from a key named idInUserTable; otherwise it is
     * set through the constructor or its setter.
     */
    private String idInUserTable;
    @SerializedName("branch_bank")
    private String bankInfo;

    /**
     * The id argument is stored in cardID and limit_money is left null.
     */
    public BankCardEntity(String id, String cardNumber, String cardBankName, String isdefault, String idInUserTable, String bankInfo) {
        this.cardID = id;
        this.cardNumber = cardNumber;
        this.cardBankName = cardBankName;
        this.isdefault = isdefault;
        this.idInUserTable = idInUserTable;
        this.bankInfo = bankInfo;
    }

    public BankCardEntity() {

    }

    /**
     * 显示用卡号
     */
    public String getShowCardNum() {
        // Spaces are removed first so grouped input keeps the right digits, e.g. "6222 0210 0112
        // 3456" becomes "6222021001123456" and the result is "尾号3456". cardNumber must be non-null
        // and hold at least four characters once spaces are removed, or the call throws.
        String tempNum = cardNumber.replaceAll(" ", "");
        return "尾号" + tempNum.substring(tempNum.length() - 4, tempNum.length());

    }


    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardBankName() {
        return cardBankName;
    }

    public void setCardBankName(String cardBankName) {
        this.cardBankName = cardBankName;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }

    public String getIdInUserTable() {
        return idInUserTable;
    }

    public void setIdInUserTable(String idInUserTable) {
        this.idInUserTable = idInUserTable;
    }

    public String getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(String bankInfo) {
        this.bankInfo = bankInfo;
    }
}
