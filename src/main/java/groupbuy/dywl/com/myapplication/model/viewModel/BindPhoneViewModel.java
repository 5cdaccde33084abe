/*
 * Drives a phone-binding screen for an account signed in through a third party: the user types a
 * phone number, requests an SMS code, enters it and submits. GetValidCodeCommand sends the code
 * and starts a countdown that rewrites the button text. BindPhoneCommand sends the binding, then
 * either opens SetThreePwdActivity or logs in to the server and hands off to handleLoginSuccess,
 * which may upload the third-party avatar, nickname and gender before reporting to the view. Most
 * server callbacks read the shared mView, which Dispose sets to null, so they return early once
 * the screen is gone. setNickName, setGender and setProfileImage must be called before binding for
 * those values to be sent.
 */
package groupbuy.dywl.com.myapplication.model.viewModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.Bindable;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenrofen.base.binding.command.BaseCommand;
import com.zenrofen.base.binding.command.ICommand;
import com.zenrofen.base.cache.images.GlideCommonModule;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestException;
import com.zenrofen.base.http.HttpRequestHelper;
import com.zenrofen.base.model.bean.BaseResponseBean;
import com.zenrofen.base.model.viewModel.BaseViewModel;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.common.utils.AccountUtils;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.model.bean.BindPhoneBean;
import groupbuy.dywl.com.myapplication.model.bean.ChangeHeadImgBean;
import groupbuy.dywl.com.myapplication.model.bean.LoginBean;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;
import groupbuy.dywl.com.myapplication.model.viewModel.interfaces.IBindPhoneView;
import groupbuy.dywl.com.myapplication.ui.activities.SetThreePwdActivity;

import java.io.File;
import java.io.FileOutputStream;

public class BindPhoneViewModel extends BaseViewModel {
    /**
     * Third-party account id; sent with the binding request and reused as the login account and as
     * the account extra for SetThreePwdActivity.
     */
    private String mThirdUid;
    /**
     * Binding type passed to the server; also mapped to the state value used for the login or
     * password step.
     */
    private int mType;
    private String mNickName;
    private String mGender;
    private String mProfileImage;
    private String phoneNum;
    private String validCode;
    /**
     * Countdown behind the get-code button label; Dispose sets it to null.
     */
    private CountDownTimer mTimer;
    private String txtGetValidCode;
    private IBindPhoneView mView;
    private Context context;
    /**
     * Set once a code has been sent successfully and cleared when a binding is submitted; read by
     * isWaitingValidateCode.
     */
    private boolean mIsRequestedValidCode;

    public int getType() {
        return mType;
    }

    public String getThirdUid() {
        return mThirdUid;
    }

    public BindPhoneViewModel(IBindPhoneView mView, String mThirdUid, int mType, Context context) {
        this.mView = mView;
        this.mThirdUid = mThirdUid;
        this.mType = mType;
        this.context = context;

        // Fills the idle button text first, so the bound label has a value before any countdown
        // runs.
        setTxtGetValidCode(this.mView.getString(R.string.txt_getValidCode));
        // Runs for 79999 ms with a tick every 1000 ms; the first tick reports about 79999 ms,
        // which the integer division shows as 79 seconds, and later ticks count down from there.
        mTimer = new CountDownTimer(79999, 1000) {
            @Override
            public void onTick(long l) {
                setTxtGetValidCode(String.format(BindPhoneViewModel.this.mView.getString(R.string.txt_reGetValidCode), l / 1000));
            }

            @Override
            public void onFinish() {
                setTxtGetValidCode(BindPhoneViewModel.this.mView.getString(R.string.txt_getValidCode));
                // Clears the command's refreshing flag so isValidCodeButtonEnable can return true
                // again, then raises property 14.
                GetValidCodeCommand.isRefreshing(false);
                notifyPropertyChanged(14);
            }
        };

    }

    /**
     * 获取手机号码
     */
    @Bindable
    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * 设置手机号码
     */
    public void setPhoneNum(String phoneNum) {
        // Notifies only when a different String reference arrives; raises id 7 and also id 14,
        // which the countdown and the send-code success raise as well, since the get-code state
        // depends on the phone number.
        if (this.phoneNum != phoneNum) {
            this.phoneNum = phoneNum;
            notifyPropertyChanged(7);
            notifyPropertyChanged(14);
        }
    }

    @Bindable
    public String getValidCode() {
        return validCode;
    }

    /**
     * 设置验证码
     */
    public void setValidCode(String validCode) {
        if (this.validCode != validCode) {
            this.validCode = validCode;
            notifyPropertyChanged(13);
        }
    }

    /**
     * 获取验证码按钮是否可用
     */
    @Bindable
    public boolean isValidCodeButtonEnable() {
        // True only when the get-code command is not refreshing and the phone number is non-empty;
        // a null or empty number disables the button.
        return !GetValidCodeCommand.isRefreshing() && !TextUtils.isEmpty(phoneNum);
    }

    /**
     * 获取验证码按钮文字
     */
    @Bindable
    public String getTxtGetValidCode() {
        return txtGetValidCode;
    }

    /***
     * 设置验证码按钮文字
     */
    public void setTxtGetValidCode(String txtGetValidCode) {
        if (this.txtGetValidCode != txtGetValidCode) {
            this.txtGetValidCode = txtGetValidCode;
            notifyPropertyChanged(12);
        }
    }

    /**
     * 获取验证码命令
     */
    public ICommand GetValidCodeCommand = new BaseCommand<Object>() {
        @Override
        public boolean canExecute(Object parameter) {
            // Only checks that a number is present; its format is checked later, in execute.
            return !TextUtils.isEmpty(phoneNum) && super.canExecute(parameter);
        }

        @Override
        public void execute(Object parameter) {
            // A number that fails the mobile format check never reaches the network and only shows
            // the format tip.
            if (StringUtils.isMobile(phoneNum)) {
                HttpRequestHelper.sendValidCode(phoneNum, 9, new CustomHttpResponseCallback<BaseResponseBean>() {
                    @Override
                    public void onPreExecute() {
                        if (null == mView) return;
                        mView.setLoading(true);
                    }

                    @Override
                    public void onFinish() {
                        if (null == mView) return;
                        mView.setLoading(false);
                    }

                    @Override
                    public void onSuccess() {
                        if (null == mView) return;
                        // Only a true status starts the countdown and marks a code as requested;
                        // otherwise the server message is shown, or a generic error when that
                        // message is empty.
                        if (getResponseBean().isStatus()) {
                            mView.showMessage("已发送验证码");
                            mTimer.start();
                            isRefreshing(true);
                            notifyPropertyChanged(14);
                            mIsRequestedValidCode = true;
                        } else {
                            mView.showMessage(TextUtils.isEmpty(getResponseBean().getMsg()) ? mView.getString(R.string.tip_responseError)
                                    : getResponseBean().getMsg());
                        }
                    }

                    @Override
                    public void onError(HttpRequestException exception) {
                        if (null == mView) return;
                        mView.showMessage(R.string.tip_requestError);
                    }
                });
            } else {
                mView.showMessage(R.string.tip_phoneFormat);
            }
        }
    };

    /**
     * 绑定手机号命令
     */
    public ICommand BindPhoneCommand = new BaseCommand() {
        @Override
        public boolean canExecute(Object parameter) {
            // Both the code and the phone number must be non-empty before the base rule is
            // consulted.
            return !TextUtils.isEmpty(validCode) && !TextUtils.isEmpty(phoneNum) && super.canExecute(parameter);
        }

        @Override
        public void execute(Object parameter) {
            // Sends nothing while the command is refreshing, so a tap during a pending bind is
            // ignored.
            if (!isRefreshing()){
                // Clears the requested flag so that, once a bind is submitted,
                // isWaitingValidateCode no longer counts a code that was never typed.
                mIsRequestedValidCode =false;
                // A nickname longer than 20 characters is cut to its first 21 (a 25-character name
                // sends 21). An empty nickname or gender sends null. A gender that equals "男"
                // after trimming sends 1, and any other non-empty value sends 2.
                HttpRequestHelper.bindPhone(phoneNum, mType, validCode, mThirdUid, mProfileImage, TextUtils.isEmpty(mNickName) ? null :
                        (mNickName.length() > 20 ? mNickName.substring(0,21) : mNickName), TextUtils.isEmpty(mGender) ? null :
                        "男".equals(mGender.trim()) ? 1 : 2, new CustomHttpResponseCallback<BindPhoneBean>() {
                    @Override
                    public void onPreExecute() {
                        if (null == mView) return;
                        mView.setLoading(true);
                        isRefreshing(true);
                    }

                    // Loading is not cleared here: the indicator stays on through the chained
                    // login and avatar upload, so each final branch below clears it itself.
                    @Override
                    public void onFinish() {
                        isRefreshing(false);
                    }

                    @Override
                    public void onSuccess() {
                        if (null == mView) return;
                        if (isSuccess()) {
                            // Maps mType to the state value: 1 gives 3, 2 gives 4, and any other
                            // value gives 5.
                            int state = mType == 1 ? 3 : (mType == 2 ? 4 : 5);
                            // A list.type of 1 opens SetThreePwdActivity with the state, account,
                            // user id and token, then finishes the current screen; context must be
                            // an Activity for this cast.
                            if (getResponseBean().list.type == 1) {
                                mView.setLoading(false);
                                Intent intent = new Intent(context, SetThreePwdActivity.class);
                                intent.putExtra("state", state);
                                intent.putExtra("account", mThirdUid);
                                intent.putExtra("intent_id", getResponseBean().list.userID);
                                intent.putExtra("intent_data", getResponseBean().list.token);
                                context.startActivity(intent);
                                ((Activity) context).finish();
                                return;
                            }
                            // Otherwise logs in with the third-party account, a fixed type of 1
                            // and the device id.
                            HttpParams params = new HttpParams();

                            params.put("state", state);

                            params.put("account", mThirdUid);
                            params.put("type", 1);

                            HttpRequestHelper.loginToMyWebServer(AccountUtils.getDeviceUniqueId(context), params, new CustomHttpResponseCallback<LoginBean>() {
                                @Override
                                public void onFinish() {
                                }

                                @Override
                                public boolean isSuccess() {
                                    // Success here means the status string is exactly "1".
                                    return getResponseBean().getStatus().equals("1");
                                }

                                @Override
                                public void onSuccess() {
                                    if (null == mView) return;
                                    if (isSuccess()) {
                                        // A "binding" property equal to 1 in the raw JSON is
                                        // reported as a failed bind, even though the login itself
                                        // succeeded.
                                        if ("1".equals(String.valueOf((Object) getPropertyInJson("binding")))) {
                                            mView.setLoading(false);
                                            mView.showMessage(R.string.tip_bindFailed);
                                        } else {
                                            // A missing user entity is reported as a response
                                            // error instead of being passed on.
                                            if (getResponseBean().getList() == null) {
                                                mView.setLoading(false);
                                                mView.showMessage(R.string.tip_responseError);
                                            } else {
                                                handleLoginSuccess(getResponseBean().getList());
                                            }
                                        }
                                    } else {
                                        mView.setLoading(false);
                                        mView.showMessage(TextUtils.isEmpty(getResponseBean().getMsg()) ? mView.getString(R.string.tip_responseError)
                                                : getResponseBean().getMsg());
                                    }
                                }

                                @Override
                                public void onError(HttpRequestException exception) {
                                    if (null == mView) return;
                                    mView.setLoading(false);
                                    mView.showMessage(R.string.tip_requestError);
                                }
                            });
                        } else {
                            mView.setLoading(false);
                            mView.showMessage(TextUtils.isEmpty(getResponseBean().getMsg()) ? mView.getString(R.string.tip_responseError)
                                    : getResponseBean().getMsg());
                        }
                    }

                    @Override
                    public void onError(HttpRequestException exception) {
                        if (null == mView) return;
                        mView.setLoading(false);
                        mView.showMessage(R.string.tip_requestError);
                    }
                });
            }
        }
    };

    /**
     * Finishes the flow for a logged-in user. When the server has no avatar but a third-party
     * image URL exists, it downloads the image, caches it as a JPEG and uploads it with the
     * nickname and gender. Every path that still has a view ends with onBindSuccess, and loading
     * is cleared along each path.
     */
    private void handleLoginSuccess(final UserInfoEntity loginedUser) {
        if (TextUtils.isEmpty(loginedUser.getHeadimg()) && !TextUtils.isEmpty(mProfileImage)) {
            Glide.with(mView.getContext())
                    .setDefaultRequestOptions(new RequestOptions()
                            .priority(Priority.HIGH))
                    .asBitmap()
                    .load(mProfileImage)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                            // Names the file after the SHA-1 of the URL, so the same image always
                            // maps to the same cache file and replaces an earlier copy.
                            final String fileName = StringUtils.generateSHA1(mProfileImage) + ".jpg";
                            File filePath = new File(GlideCommonModule.getImageCachePath());
                            if (!filePath.exists())
                                filePath.mkdirs();
                            final File targetFile = new File(filePath, fileName);
                            // A failed write is only printed; the upload still goes ahead with the
                            // target file.
                            try {
                                FileOutputStream out = new FileOutputStream(targetFile);
                                resource.compress(Bitmap.CompressFormat.JPEG, 90, out);//将图片压缩成jpg格式存储
                                out.flush();
                                out.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Same truncation as the bind request: a name over 20 characters keeps
                            // its first 21.
                            final String nickToSubmit = !TextUtils.isEmpty(mNickName) ? (mNickName.length() > 20 ? mNickName.substring(0,21) : mNickName) : null;
                            // Unlike the bind request, gender is not trimmed here, and an empty
                            // gender sends 2.
                            HttpRequestHelper.saveUserBaseInfo(loginedUser.getUserid(), loginedUser.getToken(), targetFile, nickToSubmit,
                                    "男".equals(mGender) ? 1 : 2, new CustomHttpResponseCallback<ChangeHeadImgBean>() {
                                        @Override
                                        public void onFinish() {
                                            if (null == mView) return;
                                            mView.setLoading(false);
                                        }

                                        @Override
                                        public void onSuccess() {
                                            if (null == mView) return;
                                            // Copies the returned avatar URL, the submitted gender
                                            // and the nickname into the local entity only on
                                            // success; onBindSuccess runs either way.
                                            if (isSuccess()) {
                                                loginedUser.setHeadimg(getResponseBean().list.headimg);
                                                loginedUser.setSex(String.valueOf("男".equals(mGender) ? 1 : 2));
                                                if (!TextUtils.isEmpty(nickToSubmit))
                                                    loginedUser.setNickname(nickToSubmit);
                                            }
                                            mView.onBindSuccess(loginedUser);
                                        }

                                        @Override
                                        public void onError(HttpRequestException exception) {
                                            if (null == mView) return;
                                            mView.onBindSuccess(loginedUser);
                                        }
                                    });
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            if (null == mView) return;
                            mView.setLoading(false);
                            // A failed download still completes the bind, only without an uploaded
                            // avatar.
                            mView.onBindSuccess(loginedUser);//不处理失败的情况
                        }
                    });
        } else {
            mView.setLoading(false);
            mView.onBindSuccess(loginedUser);
        }
    }

    /**
     * True while the get-code command is refreshing, or when a code was requested but nothing has
     * been typed yet.
     */
    public boolean isWaitingValidateCode() {
        return GetValidCodeCommand.isRefreshing() || (mIsRequestedValidCode && TextUtils.isEmpty(validCode));
    }

    /**
     * Cancels the timer only while the command is refreshing, then drops both the timer and the
     * view; most callbacks that arrive later see a null mView and return early.
     */
    public void Dispose() {
        if (null != mTimer) {
            if (GetValidCodeCommand.isRefreshing())
                mTimer.cancel();
            mTimer = null;
        }
        mView = null;
    }

    public void setNickName(String nickName) {
        this.mNickName = nickName;
    }

    /**
     * Null becomes an empty string, which the bind request then sends as a null gender.
     */
    public void setGender(String gender) {
        this.mGender = gender;
        if (null == mGender) this.mGender = "";
    }

    public void setProfileImage(String profileImage) {
        this.mProfileImage = profileImage;
    }
}
