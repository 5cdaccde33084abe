/*
 * Runs a withdrawal form: on start it loads the user's bank cards and shows the first one, and it
 * caps the typed amount at the balance passed in the intent. On submit it checks the card, the
 * pay-password state, the minimum amount and the branch details, then opens a six-digit password
 * popup. When the sixth digit is entered, it sends the withdrawal request with the amount times
 * 100, and success opens TiXianTypeActivity. The chosen card can also change through
 * onActivityResult or a posted BankCardEntity, and these update the same cardId, hasCardFlag and
 * card views. The EventBus registration made in setupViews is released in onDestroy, and a
 * ChongZhiEvent, which the result screen posts, closes this form.
 */
package groupbuy.dywl.com.myapplication.ui.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrofen.base.cache.database.GreenDaoHelper;
import com.zenrofen.base.http.CustomHttpResponseCallback;
import com.zenrofen.base.http.HttpRequestHelper;
import com.lzy.okhttputils.model.HttpParams;

import groupbuy.dywl.com.myapplication.R;
import groupbuy.dywl.com.myapplication.base.BaseLoadDataActivity;
import groupbuy.dywl.com.myapplication.common.utils.DecimalMath;
import groupbuy.dywl.com.myapplication.common.utils.PayPasswordPopup;
import groupbuy.dywl.com.myapplication.common.utils.StringUtils;
import groupbuy.dywl.com.myapplication.common.utils.SystemUtils;
import groupbuy.dywl.com.myapplication.common.utils.ToastUtils;
import groupbuy.dywl.com.myapplication.model.bean.BankBean;
import groupbuy.dywl.com.myapplication.model.bean.TiXianBean;
import groupbuy.dywl.com.myapplication.model.entiy.BankCardEntity;
import groupbuy.dywl.com.myapplication.model.messageEvent.ChongZhiEvent;
import groupbuy.dywl.com.myapplication.ui.controls.BasePopup;
import groupbuy.dywl.com.myapplication.ui.controls.BaseTipPopup;
import groupbuy.dywl.com.myapplication.ui.controls.CommonUnforcedInteractivePopup;
import groupbuy.dywl.com.myapplication.ui.controls.GridPasswordView;
import groupbuy.dywl.com.myapplication.ui.controls.NumKeyView;
import groupbuy.dywl.com.myapplication.ui.controls.WPopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TiXianActivity extends BaseLoadDataActivity implements View.OnClickListener {
    // 控件
    private RelativeLayout addBankLayout;
    private TextView confirmText;
    private TextView titleText;
    private TextView numText;
    private TextView tipText;
    private EditText moneyEdit;
    private ImageView bankImage;
    /**
     * Trimmed text of the amount field, read again on every click. showPasswordDialog may append
     * ".0" to it, and requestWithdraw later sends this same field, so both work from one value.
     */
    private String moneyInput;

    /**
     * Card ID sent as cardid. It is set from the first listed card, from BankActivity's result
     * extras or from a posted BankCardEntity.
     */
    private String cardId;
    private String maxMoney;

    // 标志是否有银行卡
    private int hasCardFlag = 0;
    /**
     * Card checked for branch details on submit and handed to AddBankActivity. Only the card-list
     * reply and onBankInfoChangedEvent assign it.
     */
    private BankCardEntity bankCard;
    /**
     * Minimum withdrawal compared against the typed amount: the card's limit_money divided by 100,
     * so "1000" gives 10.0. It stays 0 until a card sets it.
     */
    private double limitMoney;
    // 支付密码键盘相关
    /**
     * 存储输入的密码
     */
    private StringBuffer passwordBuffer;
    /**
     * 支付密码框弹窗
     */
    private PayPasswordPopup passwordKeyboard;
	/**
	 * Refreshed from the logged-in user on each click. The value "0" sends submit to the
	 * set-password popup instead of the amount checks.
	 */
	private String payCode;

    @Override
    protected int layoutResId() {
        return R.layout.activity_tixian;
    }

    @Override
    protected void initViews() {
		setTitle(R.mipmap.app_back, "提现", "");
        setupViews();
    }

    @Override
    protected void initData() {
        // The card-list reply ends the loading state through loadCompleted.
        requestCardList();
    }

    @Override
    protected void registerViewEvent() {

    }

    /*
     * 方法：初始化视图、赋值并显示
     */
    private void setupViews() {
        // 注册EventBus
        EventBus.getDefault().register(this);
        // 初始化视图
        addBankLayout = (RelativeLayout) findViewById(R.id.rl_add);
        confirmText = (TextView) findViewById(R.id.tv_true);
        titleText = (TextView) findViewById(R.id.tv_title);
        numText = (TextView) findViewById(R.id.tv_num);
        tipText = (TextView) findViewById(R.id.tv);
        bankImage = (ImageView) findViewById(R.id.iv_bank);
        moneyEdit = (EditText) findViewById(R.id.et_money);

        // 视图监听事件
        addBankLayout.setOnClickListener(this);
        confirmText.setOnClickListener(this);

        // The balance arrives as a string extra. When it is missing or empty, no hint is set and
        // the input watcher skips its cap.
        maxMoney = getIntent().getStringExtra("intent_data");
        if (!TextUtils.isEmpty(maxMoney)) {
            // Formats the balance with two decimals for the hint. The watcher uses the same call
            // to get its upper limit.
            String money = StringUtils.setMoney(maxMoney,2);
            if (Integer.parseInt(maxMoney) < 100)
                moneyEdit.setHint("可提现金额" + money + "元");
            else
                moneyEdit.setHint("可提现金额" + money + "元");
        }

        // The watcher is attached only after maxMoney is read, because its cap depends on that
        // value.
        watchMoneyInput();
    }

    /*
     * 方法：金额输入框监听事件，控制输入的提现金额不大于可提现金额
     */
    private void watchMoneyInput() {
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cap runs only when StringUtils.setInputTypetoMoney(moneyEdit, 2) returns
                // true.
                if (StringUtils.setInputTypetoMoney(moneyEdit,2)) {
                    // Both sides are compared as floats. For example, typing 80 against a
                    // formatted balance of 50.00 replaces the text with 50.00.
                    if (s.length() > 0 && !TextUtils.isEmpty(maxMoney) &&
                            (Float.parseFloat(s.toString()) > (Float.parseFloat(StringUtils.setMoney(maxMoney,2))))) {
                        // setText fires this watcher again. The new text equals the cap, so the
                        // second pass is not greater, changes nothing, and the recursion stops.
                        moneyEdit.setText(StringUtils.setMoney(maxMoney,2));
                        Editable e = moneyEdit.getText();
                        // Puts the cursor back at the end, since replacing the text moves it.
                        Selection.setSelection(e, e.length());
                    }
                }
            }
        });
    }

    /*
     * 方法：获取银行列表
     */
    private void requestCardList() {
        final HttpParams params = new HttpParams();
        // Both values come from the stored logged-in user, so this request needs that user to
        // exist.
        params.put("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid());
        params.put("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken());
        HttpRequestHelper.cardList(params, new CustomHttpResponseCallback<BankBean>() {
            @Override
            public void onSuccess() {
                // Loading is cleared before the status check, so the screen leaves loading even
                // when isSuccess() is false.
                loadCompleted();
                if (isSuccess()) {
                    // With no cards, the tip and warning icon are shown and the name and number
                    // are hidden. hasCardFlag stays 0, so submit asks for a card.
                    if (SystemUtils.isCollectionEmpty(getResponseBean().list)) {
                        tipText.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.GONE);
                        numText.setVisibility(View.GONE);
                        bankImage.setImageResource(R.mipmap.gantanhao);
                    } else {
                        tipText.setVisibility(View.GONE);
                        titleText.setVisibility(View.VISIBLE);
                        numText.setVisibility(View.VISIBLE);
                        bankImage.setImageResource(R.mipmap.card);
                        // Only the first card in the reply is used for display, cardId, bankCard
                        // and the minimum.
                        titleText.setText(getResponseBean().list.get(0).getCardBankName());
                        cardId = getResponseBean().list.get(0).getCardID();
                        numText.setText(getResponseBean().list.get(0).getShowCardNum());
                        hasCardFlag = 1;
                        bankCard = getResponseBean().list.get(0);
                        // Divided by 100 to match the typed amount; for example, "500" gives a
                        // minimum of 5.0.
                        limitMoney = Double.parseDouble(getResponseBean().list.get(0).getLimit_money()) / 100;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    	
    	// The pay-code state, amount and real-name state are read fresh on every click, so changes
    	// made on other screens apply without reloading this one.
    	payCode=GreenDaoHelper.getInstance().getCurrentLoginedUser().getPay_code();
        moneyInput = moneyEdit.getText().toString().trim();
        String autonym = GreenDaoHelper.getInstance().getCurrentLoginedUser().getAutonym();
        switch (v.getId()) {
            case R.id.rl_add: // 添加银行卡
                // Adding a card requires the autonym value "4". Any other value shows a prompt
                // instead.
                if (!"4".equals(autonym)) {
                    showMessage("请先进行实名认证");
                } else {
                    Intent intent = new Intent(this, BankActivity.class);
                    // Request code 1 makes onActivityResult read the chosen card's name, number
                    // and ID from the returned extras.
                    intent.putExtra("intent_id", 1);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.tv_true:// 提交
                // Submit checks in order: a card is set, a pay password exists, an amount is
                // typed, the amount is not 0 or below limitMoney, and the card has branch info.
                // Only then does the password popup open.
                if (hasCardFlag == 0) {
                    ToastUtils.showToast(this, "请选择银行卡");
                } else if (payCode.equals("0")) {
                	showPasswordErrorPopup(0);
				} else {
                    if (!TextUtils.isEmpty(moneyInput)) {
                        // Example: with limitMoney 10.0, input "5" is rejected and the toast names
                        // 10.0. With limitMoney 0, only a zero amount is rejected.
                        if ((Float.parseFloat(moneyInput) == 0) || (Double.parseDouble(moneyInput) < limitMoney)) {
                            ToastUtils.showToast(this, "最低提现金额:" + limitMoney + "元");
                        } else {
                            // 判断银行卡是否完善
                            if (TextUtils.isEmpty(bankCard.getBankInfo())) {
                                //完善银行卡信息
                                BaseTipPopup popup3 = new CommonUnforcedInteractivePopup(getCurrentActivity());
                                popup3.setTitle("完善资料");
                                popup3.setContent("您绑定的银行卡资料尚未完善，无法提现，请前往完善支行信息。");
                                // The first listener opens BankActivity for a result with request
                                // code 1 so another card can be chosen. The second passes the
                                // current card to AddBankActivity so its branch details can be
                                // filled in.
                                popup3.setButtons(1, new String[]{"换张银行卡", "立即前往"}, new BasePopup.OnClickListener() {
                                    @Override
                                    public void onClick() {
                                        Intent intent = new Intent(getCurrentActivity(), BankActivity.class);
                                        intent.putExtra("intent_type", 2);
                                        startActivityForResult(intent, 1);
                                    }
                                }, new BasePopup.OnClickListener() {
                                    @Override
                                    public void onClick() {
                                        Intent intent = new Intent(getCurrentActivity(), AddBankActivity.class);
                                        // The entity travels as an intent extra, so BankCardEntity
                                        // has to be Serializable or Parcelable.
                                        intent.putExtra("intent_data", bankCard);
                                        startActivity(intent);
                                    }
                                });
                                popup3.showWithAnimator();
                            } else {
                                // 密码键盘弹窗显示
                                showPasswordDialog();
                            }
                        }
                    } else
                        ToastUtils.showToast(this, "请输入金额");
                }
                break;
        }
    }

    /**
     * 密码输入框弹窗
     */
	private void showPasswordDialog() {
		// 初始化密码变量
		passwordBuffer = new StringBuffer();

		// 初始化支付密码弹窗
		passwordKeyboard = new PayPasswordPopup(this);

		// A whole number such as "5" becomes "5.0" before the fen conversion. The popup then gets
		// 500, with trailing zeros and the dot stripped, and shows ¥5.00.
		if (TextUtils.isDigitsOnly(moneyInput)) {
			// TextUtils.isDigitsOnly is also true for an empty string, but submit calls this
			// method only after the non-empty check.
			moneyInput = moneyInput + ".0";
		}
		// The returned grid echoes the typed digits. It is final so the key listener below can
		// update it.
		final GridPasswordView passwordView = passwordKeyboard.showPayPassword(
				StringUtils.subZeroAndDot(
						DecimalMath.multiplyScaled(moneyInput, "100", 2)));
		// A fresh buffer and popup are built on each submit, so every attempt starts with no
		// digits entered.
		passwordKeyboard.showKeyboard().setOnKeyPressListener(new NumKeyView.OnKeyPressListener() {
			@Override
			public void onInertKey(String keyText) {
				// Keys beyond six are ignored. When the sixth digit arrives, the popup closes and
				// the request starts with those digits.
				if (passwordBuffer.length() < 6) {
					passwordBuffer.append(keyText);
					passwordView.setPassword(String.valueOf(passwordBuffer));
					// 密码键盘回调事件
					if (passwordBuffer.length() == 6) {
						// The popup is dismissed before the request, so no further digits can be
						// typed into this attempt while it runs.
						passwordKeyboard.dismissPayPassword();
						requestWithdraw(String.valueOf(passwordBuffer));
					}
				}
			}

			@Override
			public void onDeleteKey() {
				int currentLength = passwordBuffer.length();
				if (currentLength > 0) {
					// Delete replaces the buffer with one lacking the last digit, so "1234"
					// becomes "123". An empty buffer ignores delete.
					passwordBuffer = new StringBuffer(
							passwordBuffer.substring(0, --currentLength));
					passwordView.setPassword(String.valueOf(passwordBuffer));
				}
			}

		});
	}

    /**
     * 网络请求——提现
     */
    private void requestWithdraw(String payCode) {
        // The payCode parameter shadows the field: here it holds the six digits typed, not the
        // stored pay-code state.
        final HttpParams params = new HttpParams();
        params.put("userid", GreenDaoHelper.getInstance().getCurrentLoginedUser().getUserid());
        params.put("token", GreenDaoHelper.getInstance().getCurrentLoginedUser().getToken());
        // The amount is converted to fen with the same decimal calculation used for the popup, so
        // the value sent matches the amount shown.
        params.put("fees", StringUtils.subZeroAndDot(DecimalMath.multiplyScaled(moneyInput, "100", 2)));
        // Whichever of the three card sources set cardId last decides the card sent.
        params.put("cardid", cardId);
        params.put("paycode", payCode);
        // Loading is shown for the whole request and cleared in onFinish, whatever the outcome.
        setLoading(true);
        HttpRequestHelper.dePosit(params, new CustomHttpResponseCallback<TiXianBean>() {
            @Override
            public void onSuccess() {
                if (isSuccess()) {
                    // 跳转到下一个界面
                    Intent intent = new Intent(TiXianActivity.this, TiXianTypeActivity.class);
                    // The reply's list travels as a Serializable extra, which TiXianTypeActivity
                    // reads back as TiXianBean.ListBean.
                    intent.putExtra("intent_data", getResponseBean().list);
                    startActivity(intent);
                } else {
                    // Status "1002" opens the error popup in mode 1, with the wrong-password text
                    // and a link to ChangePayPwd2Activity. Any other failure shows the server's
                    // message as a toast.
                    if (getResponseBean().getStatus().equals("1002")) {
                    	showPasswordErrorPopup(1);
					} else {
						ToastUtils.showToast(TiXianActivity.this, getResponseBean().getMsg());
					}
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                setLoading(false);
            }
        });
    }

    /**
     * 支付密码提示弹窗（未设置密码或密码错误）
     */
	private void showPasswordErrorPopup(int flag) {
		// Mode 0 is used when no pay password is set and mode 1 after the server rejects one. Any
		// other flag keeps the layout's own texts, and the second button then only dismisses.
		final View contentView = LayoutInflater.from(TiXianActivity.this).inflate(R.layout.popuw_fail, null);
		final WPopupWindow popup = new WPopupWindow(contentView);
		popup.showAtLocation(contentView, Gravity.CENTER, 0, 0);

		TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
		TextView forgetPassword = (TextView) contentView.findViewById(R.id.tv_forget);
		TextView textView = (TextView) contentView.findViewById(R.id.tv);
		if (flag==0) {
			textView.setText("您未设置过支付密码");
			cancel.setText("取消");
			forgetPassword.setText("前往设置");
		}else if (flag==1) {
			textView.setText("密码错误");
			cancel.setText("取消");
			forgetPassword.setText("忘记密码");
		}

		// 取消
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
		
		forgetPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The second button opens PaySetActivity for mode 0 or ChangePayPwd2Activity for
				// mode 1, then closes the popup in either case.
				if(flag==0) {
					Intent intent=new Intent(TiXianActivity.this, PaySetActivity.class);
					startActivity(intent);
				}else if(flag==1) {
					Intent intent=new Intent(TiXianActivity.this,ChangePayPwd2Activity.class);
					startActivity(intent);
				}
				popup.dismiss();
			}
		});
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used by both BankActivity launches. A null data intent leaves the
        // current card shown and selected.
        switch (requestCode) {
            case 1:
                if (requestCode == 1) {
                    if (data != null) {
                        String name = data.getStringExtra("name");
                        String num = data.getStringExtra("intent_data");
                        // The ID comes back in "intent_id" and the number in "intent_data".
                        // bankCard and limitMoney are not changed here.
                        cardId = data.getStringExtra("intent_id");
                        titleText.setText(name);
                        // Spaces are removed before the last four characters are taken, so "1111
                        // 2222 3333 4444" shows 尾号4444.
                        num = num.replaceAll(" ", "");
                        numText.setText("尾号" + num.substring(num.length() - 4, num.length()));
                        titleText.setVisibility(View.VISIBLE);
                        numText.setVisibility(View.VISIBLE);
                        tipText.setVisibility(View.GONE);
                        bankImage.setImageResource(R.mipmap.card);
                        hasCardFlag = 1;
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setupViews, so the bus stops holding this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshChongZhiEvent(ChongZhiEvent chongZhiEvent) {
        // TiXianTypeActivity posts this event as it builds its views, so the form closes once the
        // result screen opens.
        finish();
    }

    /**
     * This is posted with a BankCardEntity when card details change elsewhere, or when a card is
     * picked on BankActivity, and it replaces the card used for submission, as a loaded card does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBankInfoChangedEvent(BankCardEntity bankCard) {
        tipText.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        numText.setVisibility(View.VISIBLE);
        bankImage.setImageResource(R.mipmap.card);
        titleText.setText(bankCard.getCardBankName());
        numText.setText(bankCard.getShowCardNum());
        cardId=bankCard.getCardID();
        hasCardFlag = 1;
        // The explicit this is needed because the parameter has the same name as the field.
        this.bankCard = bankCard;
        // A card taken from BankActivity's stored list, before its reply came, has no minimum.
        limitMoney = StringUtils.tryParseDouble(bankCard.getLimit_money()) / 100;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // passwordKeyboard stays null until the first showPasswordDialog call, hence the check.
        // Leaving the screen closes any open password popup.
        if (passwordKeyboard != null) {
            passwordKeyboard.dismissPayPassword();
        }
    }
}
