/*
 * Runs the phone-binding screen on top of a data-bound view model. The activity builds a
 * BindPhoneViewModel from the intent's id and type and binds it to the layout. It then copies the
 * third-party nickname, gender and profile image extras into the model and registers with
 * EventBus. Back presses ask for confirmation before closing. The view model reports success
 * through onBindSuccess, whose popup logs the user in; the screen then closes either when that
 * login fails or when a successful LoginMessageEvent arrives. onDestroy disposes the view model
 * and unregisters from EventBus.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.databinding.BaseObservable;
import android.databinding.ViewDataBinding;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.binding.ActivityBindPhoneBinding;
import groupbuy.dywl.com.myapplication.base.BindingBaseActivity;
import groupbuy.dywl.com.myapplication.common.utils.AccountUtils;
import groupbuy.dywl.com.myapplication.model.entiy.UserInfoEntity;
import groupbuy.dywl.com.myapplication.model.messageEvent.LoginMessageEvent;
import groupbuy.dywl.com.myapplication.model.viewModel.BindPhoneViewModel;
import groupbuy.dywl.com.myapplication.model.viewModel.interfaces.IBindPhoneView;
import groupbuy.dywl.com.myapplication.ui.controls.BasePopup;
import groupbuy.dywl.com.myapplication.ui.controls.CommonForcedInteractivePopup;
import groupbuy.dywl.com.myapplication.ui.controls.CommonUnforcedInteractivePopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
* @describe 绑定手机视图
*/

public class BindPhoneActivity extends BindingBaseActivity implements IBindPhoneView {

    /**
     * Set by initViewModel. setupBinding and onBackClick read this field rather than any argument,
     * so initViewModel must have run before either of them.
     */
    private BindPhoneViewModel viewModel;

    @Override
    protected BaseObservable onCreateViewModel() {
        return initViewModel();
    }

    @Override
    protected void setVariable(ViewDataBinding binding, BaseObservable viewModel) {
        setupBinding((ActivityBindPhoneBinding) binding, (BindPhoneViewModel) viewModel);
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_bind_phone;
    }

    protected BindPhoneViewModel initViewModel() {
        // intent_type falls back to 1 when the extra is missing. The activity is passed both as
        // the context and as the IBindPhoneView callback that receives onBindSuccess.
        viewModel = new BindPhoneViewModel(this, getIntent().getStringExtra("intent_id"),
                getIntent().getIntExtra("intent_type", 1), this);
        return viewModel;
    }

    @Override
    protected boolean onBackClick() {
        // The message and button labels depend on whether a validation code is pending. finish is
        // called only from the popup's click listener.
        new CommonUnforcedInteractivePopup(this)
                .setContent(getString(viewModel.isWaitingValidateCode() ? R.string.tip_exitWaitingValidateCode : R.string.tip_exitBindPhone))
                .setButtons(1, getResources().getStringArray(viewModel.isWaitingValidateCode() ? R.array.popup_exitWaitingValidateCode : R.array.popup_exitBindPhone), new BasePopup.OnClickListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                }).showWithAnimator();
        return true;
    }

    protected void setupBinding(ActivityBindPhoneBinding binding, BindPhoneViewModel model) {
        // bind the view model to the layout
        binding.setVariable(15, model);

        setTitle("绑定手机");

        viewModel.setNickName(getIntent().getStringExtra("THIRD_NICKNAME"));
        viewModel.setGender(getIntent().getStringExtra("THIRD_GENDER"));
        viewModel.setProfileImage(getIntent().getStringExtra("THIRD_PROFILE_IMAGE"));

        // Paired with the unregister in onDestroy. Registration is what lets onMessageEvent
        // receive login results.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBindSuccess(final UserInfoEntity userInfo) {
        new CommonForcedInteractivePopup(getCurrentActivity())
                .setTipIcon(R.mipmap.img_tip_success)
                .setContent(getString(R.string.tip_bindSuccess))
                .setButton(getString(R.string.txt_sure), new BasePopup.OnClickListener() {
                    @Override
                    public void onClick() {
                        AccountUtils.loginUserWithCallback(BindPhoneActivity.this.getContext(), userInfo, new AccountUtils.LoginCallback() {
                            @Override
                            public void onResult(boolean isLoginSuccess) {
                                // Only a failed login closes the screen here. After a successful
                                // login the activity stays open until a successful
                                // LoginMessageEvent reaches onMessageEvent.
                                if (!isLoginSuccess) {
                                    finish();
                                }
                            }
                        });
                    }
                }).showWithAnimator();
    }

    @Override
    protected void onDestroy() {
        viewModel.Dispose();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN delivers the event on the UI thread, so finish runs there whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginMessageEvent event) {
        if (event.isLoginSuccess()) {
            finish();
        }
    }

}
