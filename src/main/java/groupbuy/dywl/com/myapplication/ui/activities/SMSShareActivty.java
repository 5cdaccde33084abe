/*
 * Builds an invitation message from the share type and the current user's sign, then lists the
 * phone's contacts once READ_CONTACTS is granted, asking for it first when needed. initViews must
 * run before initData, because the contact list it creates is shared with the adapter and filled
 * in place by readLocalContacts. Tapping a row's invite button opens the messaging app addressed
 * to that contact with the invitation already written.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zenrofen.base.cache.database.GreenDaoHelper;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.SmsShareAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信分享：列出手机联系人，点"邀请"打开写好邀请文字的短信。The "intent_id" extra is the share type of
 * ShareHelper (1 会员, 2 商家, 3 创客), which picks the invitation link.
 */
public class SMSShareActivty extends BaseLoadDataActivity {

    /**
     * Matched in onRequestPermissionsResult to pick out this screen's contacts request.
     */
    private static final int REQUEST_CONTACTS = 16;
    /**
     * The order matters: readLocalContacts reads column 0 as the name and column 1 as the number.
     */
    private static final String[] CONTACT_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
    };

    private List<Contact.ListBean> contacts;
    private SmsShareAdapter adapter;
    /**
     * Built once in initData and read by every invite click.
     */
    private String inviteText;

    @Override
    protected int layoutResId() {
        return R.layout.activity_sms_share;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "短信邀请", "");
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        contacts = new ArrayList<>();
        adapter = new SmsShareAdapter(this, contacts);
        // Set before the holders are made, which take the listener when built.
        adapter.setOnClickListener(inviteClickListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // A missing extra falls back to type 1.
        inviteText = "我在示例商城吃喝玩乐享优惠，送你新人福利，快来加入吧~ " + inviteUrl(getIntent().getIntExtra("intent_id", 1));
        if (hasPermission(Manifest.permission.READ_CONTACTS)) {
            readLocalContacts();
        } else {
            // The answer arrives in onRequestPermissionsResult, which then reads the contacts or
            // shows the empty state.
            requestPermission(REQUEST_CONTACTS, Manifest.permission.READ_CONTACTS);
        }
    }

    /**
     * The same register links ShareHelper shares for each type.
     */
    private String inviteUrl(int type) {
        // Without a logged-in user the sign is empty, so the link ends where the sign would go.
        String sign = GreenDaoHelper.getInstance().getCurrentLoginedUser() == null ? ""
                : GreenDaoHelper.getInstance().getCurrentLoginedUser().getSign();
        // Type 2 and type 3 have their own links, and type 3 also appends "/type/3"; type 1 and
        // any unknown value get the register link.
        if (type == 2) {
            return "https://api.shop.example/sapiv100/web/share/sign/" + sign;
        } else if (type == 3) {
            return "https://api.shop.example/apiv200/web/currency_not/viewname/reg/sign/" + sign + "/type/" + type;
        }
        return "https://api.shop.example/apiv230/web/currency_not/viewname/register/sign/" + sign;
    }

    private void readLocalContacts() {
        // Cleared so reading again after a grant does not duplicate rows.
        contacts.clear();
        // The phone-number table has one row per number, so a contact with two numbers appears
        // twice; a null cursor leaves the list empty.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, CONTACT_PROJECTION, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String phone = cursor.getString(1);
                // Rows without a number are skipped, since an invite needs one.
                if (TextUtils.isEmpty(phone)) {
                    continue;
                }
                Contact.ListBean contact = new Contact.ListBean();
                contact.setName(cursor.getString(0));
                // Spaces and dashes are stripped, e.g. "12-34 56" becomes "123456".
                contact.setPhone(phone.replaceAll(" ", "").replaceAll("-", ""));
                contacts.add(contact);
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
        // The screen shows its empty state when no contact had a number.
        if (contacts.isEmpty()) {
            loadEmpty();
        } else {
            loadCompleted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CONTACTS) {
            // A denied or cancelled request, where grantResults is empty, leaves the empty state
            // plus a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                readLocalContacts();
            } else {
                loadEmpty();
                ToastUtils.show(this, "尚未开通读取联系人权限");
            }
        }
    }

    /**
     * 0x101 is the invite button of a row.
     */
    private ViewTagUtils.OnTaggedClickListener inviteClickListener = new ViewTagUtils.OnTaggedClickListener() {
        @Override
        public void onClick(View v, int type, int position, int viewId) {
            // The position is checked against the current list, so a stale row index does nothing.
            if (type == 0x101 && position >= 0 && position < contacts.size()) {
                // The smsto URI addresses the messaging app to the contact, and the sms_body extra
                // fills in the text.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + contacts.get(position).getPhone()));
                intent.putExtra("sms_body", inviteText);
                startActivity(intent);
            }
        }
    };
}
