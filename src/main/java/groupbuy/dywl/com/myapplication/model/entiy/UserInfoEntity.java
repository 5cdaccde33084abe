/*
 * Holds one user's profile and session state as plain fields, each with a getter and a setter, and
 * no logic of its own. The full constructor takes every field in declaration order, from id
 * through isLoginOnOtherDevice. The empty constructor leaves every reference null and every flag
 * false. Other screens read the current user's userid and token from it and pass them with
 * requests, as the group name and notice screens do when they call manageGroups.
 */
package groupbuy.dywl.com.myapplication.model.entiy;

import java.io.Serializable;

/**
 * The logged-in user as the server returns it on login (LoginBean.list) and as it is kept in
 * the local database (tb_user_info, one row per login, id assigned on insert); isLogin tells
 * whether the stored user is still logged in.
 */
public class UserInfoEntity implements Serializable {
    /**
     * A fixed serialization id keeps the class's serialized form stable. This matters because the
     * object is Serializable and can travel in an Intent or Bundle.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so it can stay null until the database assigns the row id.
     */
    private Long id;
    private String userid;
    /**
     * Session value sent with userid on requests; it is filled from the login reply, so it is null
     * on an object built with the empty constructor.
     */
    private String token;
    private String phone;
    private String nickname;
    private String headimg;
    /**
     * Kept as text, so checks must compare against the strings "1" and "2", not against numbers.
     */
    private String sex;    //1 男, 2 女
    private String account;
    private String realname;
    private String attestation;    //认证状态
    private String autonym;    //实名认证状态
    /**
     * Points arrive as text, and no parsing happens here. Callers that do arithmetic must handle
     * null or non-numeric values themselves.
     */
    private String integral;    //积分
    private String is_approve;    //创客认证状态
    private String pay_code;    //是否设置了支付密码, 0 未设置
    private String PID;
    private String ptype;
    private String type;    //账号类型
    private String sign;    //邀请/分享签名
    private boolean isShowMoney;    //是否显示金额
    /**
     * Starts false on an empty object; nothing in this class links it to isLoginOnOtherDevice, so
     * code that changes one flag has to set the other itself.
     */
    private boolean isLogin;
    private boolean isLoginOnOtherDevice;    //是否在其他设备登录(被挤)

    /**
     * Most parameters are Strings in a long row, so swapping two arguments still compiles and only
     * shows up as wrong data; keep the call sites in this exact order.
     */
    public UserInfoEntity(Long id, String userid, String token, String phone, String nickname,
            String headimg, String sex, String account, String realname, String attestation,
            String autonym, String integral, String is_approve, String pay_code, String PID,
            String ptype, String type, String sign, boolean isShowMoney, boolean isLogin,
            boolean isLoginOnOtherDevice) {
        this.id = id;
        this.userid = userid;
        this.token = token;
        this.phone = phone;
        this.nickname = nickname;
        this.headimg = headimg;
        this.sex = sex;
        this.account = account;
        this.realname = realname;
        this.attestation = attestation;
        this.autonym = autonym;
        this.integral = integral;
        this.is_approve = is_approve;
        this.pay_code = pay_code;
        this.PID = PID;
        this.ptype = ptype;
        this.type = type;
        this.sign = sign;
        this.isShowMoney = isShowMoney;
        this.isLogin = isLogin;
        this.isLoginOnOtherDevice = isLoginOnOtherDevice;
    }

    public UserInfoEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAttestation() {
        return attestation;
    }

    public void setAttestation(String attestation) {
        this.attestation = attestation;
    }

    public String getAutonym() {
        return autonym;
    }

    public void setAutonym(String autonym) {
        this.autonym = autonym;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getIs_approve() {
        return is_approve;
    }

    public void setIs_approve(String is_approve) {
        this.is_approve = is_approve;
    }

    public String getPay_code() {
        return pay_code;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Boolean accessors are named getIs…/setIs… after the fields rather than the usual is… form,
     * so any code that looks them up by name must use these spellings.
     */
    public boolean getIsShowMoney() {
        return isShowMoney;
    }

    public void setIsShowMoney(boolean isShowMoney) {
        this.isShowMoney = isShowMoney;
    }

    public boolean getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean getIsLoginOnOtherDevice() {
        return isLoginOnOtherDevice;
    }

    public void setIsLoginOnOtherDevice(boolean isLoginOnOtherDevice) {
        this.isLoginOnOtherDevice = isLoginOnOtherDevice;
    }
}
