/*
 * Lists the phone's contacts with their status from the server, so the user can text an invitation
 * to some numbers or send a friend request to others. initAdapterAndData reads the logged-in
 * user's details, binds the adapter to contactEntities, reads device contacts into localContacts
 * when READ_CONTACTS is held, shows the cached rows from ContactEntityDao, then posts every local
 * number to phoneContactList. A non-empty reply replaces the cached table through saveContacts,
 * and refreshContactList reloads contactEntities from that table, so the adapter shows the
 * database copy. If permission has to be requested first, onRequestPermissionsResult repeats the
 * read and the request after a grant.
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
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.json.JsonUtil;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.adapter.FriendRequestAdapter;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.ContactComparator;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.common.utils.ViewTagUtils;
import groupbuy.dywl.com.myapplication.model.bean.Contact;
import groupbuy.dywl.com.myapplication.model.bean.ContactEntity;
import groupbuy.dywl.com.myapplication.model.dbdao.gen.ContactEntityDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 手机联系人列表
 */

public class AddPhoneContactActivity extends BaseLoadDataActivity {
    private RecyclerView recyclerView;

    // 联系人显示名称
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    /**
     * Columns read from each phone row; the display name must stay first to match
     * PHONES_DISPLAY_NAME_INDEX.
     */
    private static final String[] CONTACT_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
    };

    // User infos
    private String userId;
    private String token;
    private String nickname;
    private String phone;
    /**
     * Invitation text prefilled in the SMS to contacts of type 2; built from the user's own phone
     * number in initAdapterAndData.
     */
    private String inviteText;
    private FriendRequestAdapter adapter;
    /**
     * Server reply entries after parseContactJson, with names copied from localContacts and sorted
     * by ContactComparator.
     */
    private List<Contact.ListBean> serverContacts;
    /**
     * Device contacts in cursor order. Index i is the key for phone[i] in the request, and
     * saveContacts and parseContactJson pair reply entry i with local entry i.
     */
    private List<Contact.ListBean> localContacts;
    private int[] matchStates;

    private ContactEntityDao contactDao;
    /**
     * Rows shown by the adapter; refreshContactList refills it from contactDao.
     */
    private List<ContactEntity> contactEntities;

    @Override
    protected int layoutResId() {
        return R.layout.activity_add_phone_contact;
    }

    @Override
    protected void initViews() {
        setTitle(R.mipmap.app_back, "手机联系人", "");
        initAdapterAndData();
    }

    @Override
    protected void initData() {
    }

    private void initAdapterAndData() {
        contactDao = GreenDaoHelper.getInstance().getDaoSession().getContactEntityDao();
        serverContacts = new ArrayList<>();
        localContacts = new ArrayList<>();
        contactEntities = new ArrayList<>();
        userId = GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid();
        token = GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken();
        nickname = GreenDaoHelper.getInstance().getCurrentLoginedUser().getNickname();
        phone = GreenDaoHelper.getInstance().getCurrentLoginedUser().getPhone();
        inviteText = "送你超值创客身份，坐享收益，行动越早，收益越好，赶快和小伙伴们一起行动起来吧~ " +
                "https://api.shop.example/apiv200/web/register/phone/" + phone + "/type/3";

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new FriendRequestAdapter(this, contactEntities);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(itemClickListener);

        // Order matters: local contacts must be read before requestContactList builds its phone
        // parameters, and the cached rows are shown before the request goes out. If the permission
        // is not yet held, this request carries no phone parameters.
        checkContactPermission();
        refreshContactList();
        loadCompleted();
        requestContactList();
    }

    private void checkContactPermission() {
        // 读取通讯录
        if (hasPermission(Manifest.permission.READ_CONTACTS))
            readLocalContacts();
        else
            requestPermission(16, Manifest.permission.READ_CONTACTS);
    }

    private void readLocalContacts() {
        // Phone.CONTENT_URI returns one row per phone number, so a contact with two numbers
        // appears twice in localContacts.
        Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, CONTACT_PROJECTION, null, null, null);
        if (phoneCursor != null) {
            serverContacts.clear();
            while (phoneCursor.moveToNext()) {
                //得到手机号码   
                String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                //当手机号码为空的或者为空字段 跳过当前循环  
                if (TextUtils.isEmpty(phoneNumber))
                    continue;
                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

                //得到联系人ID   
                Long contactId = phoneCursor.getLong(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

                //得到联系人头像ID
                Long photoId = phoneCursor.getLong(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));

                // Contacts with this exact display name are left out.
                if (contactName.equals("钉钉免费电话"))
                    continue;
                Contact.ListBean mContact = new Contact.ListBean();
                mContact.setName(contactName);
                // Spaces and dashes are stripped, so "123-456 7890" becomes "1234567890".
                phoneNumber = phoneNumber.replaceAll(" ", "").replaceAll("-", "");
                mContact.setPhone(phoneNumber);
                localContacts.add(mContact);
            }
            phoneCursor.close();
            if (SystemUtils.isCollectionEmpty(localContacts) && SystemUtils.isCollectionEmpty(serverContacts)) {
            }
        }
    }

    private void requestContactList() {
        HttpParams params = new HttpParams();
        params.put("userid", userId);
        params.put("token", token);
        matchStates = new int[serverContacts.size()];
        for (int i = 0; i < localContacts.size(); i++) {
            // Numbers go out as indexed parameters phone[0], phone[1] and so on, in localContacts
            // order.
            params.put("phone[" + i + "]", localContacts.get(i).getPhone());
        }
        HttpRequestHelper.phoneContactList(params, new CustomHttpResponseCallback<Contact>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                setLoading(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }

            @Override
            public void onSuccess() {
                // A non-empty list is cached and parsed. A successful empty list shows the empty
                // state with a fixed message. Any other reply changes nothing here apart from
                // hiding the loading indicator.
                if (isSuccess() && getResponseBean().list != null && getResponseBean().list.size() > 0) {
                    loadCompleted();
                    saveContacts(getResponseBean().list);
                    parseContactJson(getResponseJsonStr());
                } else if (isSuccess() && getResponseBean().list != null && getResponseBean().list.size() == 0) {
                    getResponseBean().setMsg("您尚未开通访问通讯录权限");
                    loadEmpty(getResponseBean());
                }
            }

            @Override
            public void onError(HttpRequestException e) {
                super.onError(e);
                loadError();
            }
        });
    }

    public void saveContacts(List<Contact.ListBean> contacts) {
        // The table is cleared first so only rows from the latest reply remain. Each row takes its
        // name from localContacts at the same index, and its phone, image, type and user id from
        // the reply.
        contactDao.deleteAll(); // 先清空缓存列表
        for (int i = 0; i < contacts.size(); i++) {
            ContactEntity contact = new ContactEntity(localContacts.get(i).getName(), contacts.get(i).getPhone(),
                    contacts.get(i).img, contacts.get(i).type, contacts.get(i).userid);
            contactDao.insert(contact);
        }
        refreshContactList();
    }

    /**
     * Reloads the adapter's rows from the database rather than from the reply, so the list matches
     * the cached table.
     */
    public void refreshContactList() {
        contactEntities.clear();
        contactEntities.addAll(contactDao.loadAll());
        adapter.notifyDataSetChanged();
    }

    /**
     * Converts the raw reply JSON into serverContacts again, copies local names onto its entries
     * by index and sorts them with ContactComparator.
     */
    private void parseContactJson(String jsonStr) {
        try {
            Contact mContacts = JsonUtil.convertJsonToObject(jsonStr, Contact.class);
            serverContacts.clear();
            serverContacts.addAll(mContacts.list);
            if (!SystemUtils.isCollectionEmpty(localContacts)) {
                for (int i = 0; i < localContacts.size(); i++) {
                    serverContacts.get(i).setName(localContacts.get(i).getName());
                }

            }
            Collections.sort(serverContacts, new ContactComparator());

            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // A failure is printed and otherwise ignored.
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 16:
                // After a grant, contacts are read and the request is sent again, now with phone
                // numbers. On denial the screen is marked loaded and a toast explains why.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 询问通讯录权限返回信息
                    readLocalContacts();
                    requestContactList();
                } else {
                    loadCompleted();
                    ToastUtils.show(this, "尚未开通读取联系人权限");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles adapter taps tagged 256; position indexes contactEntities.
     */
    ViewTagUtils.OnTaggedClickListener itemClickListener = new ViewTagUtils.OnTaggedClickListener() {
        @Override
        public void onClick(View view, int viewTag, int position, int value) {
            switch (viewTag) {
                case 256:
                    // type 2 发短信邀请注册，type 1 发送好友请求
                    if (contactEntities.get(position).getType() == 2) {
                        Uri smsToUri = Uri.parse("smsto:" + contactEntities.get(position).getPhone());
                        Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
                        intent.putExtra("sms_body", inviteText);
                        startActivity(intent);
                    } else if (contactEntities.get(position).getType() == 1) {
                        Intent intent = new Intent(AddPhoneContactActivity.this, SendRequestMsgActivity.class);
                        intent.putExtra("fuserid", contactEntities.get(position).getUserid());
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
