/*
 * Holds a response with the user's integral balance and a list of coupon records. CouponsBean and
 * its nested CouponBean implement Android's Parcelable so they can travel inside a Parcel.
 * writeToParcel writes every field in a fixed order, and the protected Parcel constructor reads
 * them back in that same order; CouponsBean writes its CouponBean as a nested parcelable. Each of
 * the two classes exposes a CREATOR, which the Parcel machinery uses to rebuild single instances
 * and arrays.
 */
package groupbuy.dywl.com.myapplication.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrofen.base.model.bean.BaseResponseBean;

import java.util.List;

public class AvailableScoreBean extends BaseResponseBean {

    public ListBean list;

    public static class ListBean {

        public int integral;
        public String userID;
        public List<CouponsBean> coupons;

        /**
         * ListBean itself is not Parcelable; only the coupon entries are, so a single coupon can
         * be parceled without its surrounding ListBean.
         */
        public static class CouponsBean implements Parcelable {

            public String user_coupon_id;
            public String order_id;
            public String user_id;
            public String coupon_id;
            /**
             * is_used, is_delete and available are ints and travel through writeInt and readInt.
             * Every other scalar field in this class goes as a string.
             */
            public int is_used;
            public String use_time;
            public String create_time;
            public int is_delete;
            public int available;
            public CouponBean coupon;

            /**
             * Reads in exactly the order writeToParcel writes. Reordering either side shifts every
             * later value into the wrong field, and a string read where an int was written reads
             * the wrong bytes.
             */
            protected CouponsBean(Parcel in) {
                user_coupon_id = in.readString();
                order_id = in.readString();
                user_id = in.readString();
                coupon_id = in.readString();
                is_used = in.readInt();
                use_time = in.readString();
                create_time = in.readString();
                is_delete = in.readInt();
                available = in.readInt();
                // The class loader lets the Parcel locate CouponBean while unmarshalling. A null
                // coupon written through writeParcelable comes back as null.
                coupon = in.readParcelable(CouponBean.class.getClassLoader());
            }

            @Override
            public int describeContents() {
                // Returns 0 because no field holds a file descriptor.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(user_coupon_id);
                dest.writeString(order_id);
                dest.writeString(user_id);
                dest.writeString(coupon_id);
                dest.writeInt(is_used);
                dest.writeString(use_time);
                dest.writeString(create_time);
                dest.writeInt(is_delete);
                dest.writeInt(available);
                // The flags are passed through unchanged, so the nested CouponBean is written
                // under the same context.
                dest.writeParcelable(coupon, flags);
            }

            /**
             * Required by the Parcelable contract; without it a CouponsBean could not be recreated
             * from a Parcel.
             */
            public static final Creator<CouponsBean> CREATOR = new Creator<CouponsBean>() {
                @Override
                public CouponsBean createFromParcel(Parcel in) {
                    return new CouponsBean(in);
                }

                @Override
                public CouponsBean[] newArray(int size) {
                    // Only allocates an array of nulls; the elements are filled in separately.
                    return new CouponsBean[size];
                }
            };

            public static class CouponBean implements Parcelable {

                public String coupon_id;
                public String coupon_name;
                public int coupon_type;
                public String introduce;
                public String num;
                public String limit_num;
                /**
                 * money and limit_money are strings, so numeric comparisons between them need
                 * parsing first.
                 */
                public String money;
                public String limit_money;
                public String range_type;
                public String range_name;
                public String id;
                public String photo;
                public String details;
                public int closed;
                public int status;
                public String bg_time;
                public String end_time;
                public String admin_id;
                public String create_time;
                public String use_limit;

                /**
                 * Reads twenty fields in the same sequence as writeToParcel below. coupon_type,
                 * closed and status are the only ints among them.
                 */
                protected CouponBean(Parcel in) {
                    coupon_id = in.readString();
                    coupon_name = in.readString();
                    coupon_type = in.readInt();
                    introduce = in.readString();
                    num = in.readString();
                    limit_num = in.readString();
                    money = in.readString();
                    limit_money = in.readString();
                    range_type = in.readString();
                    range_name = in.readString();
                    id = in.readString();
                    photo = in.readString();
                    details = in.readString();
                    closed = in.readInt();
                    status = in.readInt();
                    bg_time = in.readString();
                    end_time = in.readString();
                    admin_id = in.readString();
                    create_time = in.readString();
                    use_limit = in.readString();
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(coupon_id);
                    dest.writeString(coupon_name);
                    dest.writeInt(coupon_type);
                    dest.writeString(introduce);
                    dest.writeString(num);
                    dest.writeString(limit_num);
                    dest.writeString(money);
                    dest.writeString(limit_money);
                    dest.writeString(range_type);
                    dest.writeString(range_name);
                    dest.writeString(id);
                    dest.writeString(photo);
                    dest.writeString(details);
                    dest.writeInt(closed);
                    dest.writeInt(status);
                    dest.writeString(bg_time);
                    dest.writeString(end_time);
                    dest.writeString(admin_id);
                    dest.writeString(create_time);
                    dest.writeString(use_limit);
                }

                /**
                 * Used both directly and by readParcelable when CouponsBean unpacks its nested
                 * coupon.
                 */
                public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
                    @Override
                    public CouponBean createFromParcel(Parcel in) {
                        return new CouponBean(in);
                    }

                    @Override
                    public CouponBean[] newArray(int size) {
                        return new CouponBean[size];
                    }
                };
            }
        }

    }

}
