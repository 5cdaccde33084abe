/*
 * Turns one transaction record into display strings for a detail screen, choosing labels, sign,
 * times and card text by the record's type and status. Type 2 is the bank-card withdrawal case:
 * only it gets a card line and an update time, and it uses the deposit time as its creation time.
 */
package groupbuy.dywl.com.myapplication.model.viewModel;

import android.text.TextUtils;

import com.zenrofen.base.model.viewModel.BaseViewModel;

import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.TransactionBean;

/**
 * 类功能描述：交易详情页
 *
 */

public class TransactionDetailsViewModel extends BaseViewModel {
    private TransactionBean.ListBean mData;

    public TransactionDetailsViewModel(TransactionBean.ListBean mData) {
        this.mData = mData;
    }

    public int getStatus() {
        return mData.status;
    }

    /**
     * icon
     * @return
     */
    public String getLogo() {
        return mData.logo;
    }

    /**
     * 标题
     * @return
     */
    public String getTitle() {
        return mData.type == 1 ? "示例商城基金" : mData.type == 2 ? "银行卡提现" : "示例商城";
    }

    /**
     * 描述
     * @return
     */
    public String getContent() {
        // Types 1 and 2 show fixed text, and every other type shows the record's own note.
        return mData.type == 1 ? "示例商城基金" : mData.type == 2 ? "提现至银行卡" : mData.note;
    }

    /**
     * 金额
     * @return
     */
    public String getMoney() {
        String sign = "";
        // Worked numbers: type 1 with fees 1250 gives "+" before the formatted amount, types 2, 3
        // and 6 get "-", and any other type has no sign.
        switch (mData.type) {
            case 1:
                sign = "+";
                break;
            case 2:
            case 3:
            case 6:
                sign = "-";
                break;
        }
        return sign + StringUtils.setMoney(mData.fees, 2);
    }

    /**
     * 申请时间
     * @return
     */
    public String getCreateTime() {
        // Type 2 reads depost_time, and all other types read time, in the same date-and-minute
        // format.
        return StringUtils.formatDateTimeFromString("yyyy-MM-dd HH:mm", mData.type == 2 ? mData.depost_time : mData.time);
    }

    /**
     * 完成/预计时间
     * @return
     */
    public String getUpdateTime() {
        String updateTime = "";
        if (mData.type == 2) {
            // Status 1 adds the "预计" prefix and shows the date only, while other statuses show
            // date and time.
            updateTime = mData.status == 1 ? "预计" + StringUtils.formatDateTimeFromString("yyyy-MM-dd", mData.audit_time)
                    : StringUtils.formatDateTimeFromString("yyyy-MM-dd HH:mm", mData.audit_time);
        }
        return updateTime;
    }

    /**
     * 流水号
     * @return
     */
    public String getOrderNum() {
        return mData.ordernum;
    }

    /**
     * 银行卡详情(银行卡提现)
     * @return
     */
    public String getBankCardDetails() {
        // Keeps the last four characters of the card number, so "12345678" gives "5678", followed
        // by the record's name.
        return mData.type == 2 ? "尾号 (" + mData.card_number.substring(mData.card_number.length() - 4) + ") " + mData.name : "";
    }

    /**
     * 提现状态
     * @return
     */
    public String getStatusStr() {
        // Status 1 and status 3 have their own labels, and every other status gets the failure
        // label.
        return mData.status == 1 ? "处理中" : mData.status == 3 ? "提现成功" : "提现审核失败";
    }

    /**
     * 失败原因
     * @return
     */
    public String getFailNote() {
        // Only status 3 shows a note, using "无" when the note is empty; other statuses return an
        // empty string.
        return mData.status == 3 ? TextUtils.isEmpty(mData.note) ? "无" : mData.note : "";
    }
}
