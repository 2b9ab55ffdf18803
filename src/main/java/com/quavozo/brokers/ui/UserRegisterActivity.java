/*
 * Runs a registration screen where the user enters an IvCode shown as a bitmap, a phone number, an
 * SMS code and a password, then submits them. RegisterInfoView binds the layout widgets and their
 * listeners. Each field's text watcher and the submit click call RegisterInfo.finish, which
 * validates the input and copies the values that register() sends through RegisterApi. getSmsCode
 * starts GetSmsCodeTextCounter, a 180-second countdown driven by mHandlerUi, and sends SmsCodeApi.
 * Each request pairs a weakly held callback with an availability object whose tag must still match
 * the tag stored on the activity.
 */
package com.quavozo.brokers.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavozo.brokers.BaseActivity;
import com.quavozo.brokers.Host;
import com.quavozo.brokers.MainData;
import com.quavozo.brokers.R;
import com.quavozo.brokers.api.ApiRequestSocketUiCallback;
import com.quavozo.brokers.api.ApiResponse;
import com.quavozo.brokers.api.impl.RegisterApi;
import com.quavozo.brokers.api.impl.SmsCodeApi;
import com.quavozo.brokers.api.impl.entity.Constant;
import com.quavozo.brokers.api.impl.entity.SimpleResult;
import com.quavozo.brokers.api.impl.entity.User;
import com.quavozo.brokers.soup.api.socket.SocketApiResponse;
import com.quavozo.brokers.util.ToastUtil;

import support.vx.app.SupportActivity;
import support.vx.app.SupportBar;
import support.vx.lang.IvCode;
import support.vx.lang.Logx;
import support.vx.lang.ProgressInfo;
import support.vx.lang.WeakAvailable;
import support.vx.lang.WeakObject;
import support.vx.util.EmptyUtil;
import support.vx.util.RegexUtil;

public class UserRegisterActivity extends BaseActivity {
	/**
	 * Shared singleton holder; the register callback stores the returned user in its user data
	 * after a successful registration.
	 */
	private MainData mData;
	private SupportBar mSupportBar;
	private Context mContext;
	private RegisterInfoView mRegisterInfoView;
	private RegisterInfo mRegisterInfo;
	private ImageView mDeletePassword;
	private ImageView mDisplayPassword;
	private IvCode mIvCodeInstance;
	private GetSmsCodeTextCounter codeTextCounter;
	private boolean mDisplayPasswordTag;
	/**
	 * Set by GetSmsCodeApiAvailable's constructor, so only the most recently created SMS request's
	 * availability object matches it.
	 */
	private Object mGetSmsCodeTag;
	/**
	 * Set by RegisterApiAvailable's constructor; a newer register() call replaces it, and older
	 * availability objects then stop matching.
	 */
	private Object mRegisterTag;

	public UserRegisterActivity() {
		mData = (MainData) MainData.getInstance();
	}

	@Override
	protected void onCreateSupport(Bundle savedInstanceState) {
		super.onCreateSupport(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_user_register);
		mSupportBar = new SupportBar(this);
		mSupportBar.getTitle().setText("注册网络经纪人");
		mRegisterInfoView = new RegisterInfoView(this);
		mRegisterInfo = new RegisterInfo();
	}

	/**
	 * Reads the values RegisterInfo.finish copied, so it must run only after finish has returned
	 * true, as the submit click does. Creating RegisterApiAvailable here also replaces
	 * mRegisterTag.
	 */
	private void register() {
		RegisterApi api = new RegisterApi(new RegisterApiAvailable(this));
		api.setMobile(mRegisterInfo.mPhoneNumber);
		api.setPassword(mRegisterInfo.mPassword);
		api.setSafeCode(mRegisterInfo.mSmsCode);
		api.execute(new RegisterApiCallback(this));
	}

	/**
	 * Builds the IvCode through mHandlerBackground, then hands it to setIvCode through mHandlerUi
	 * after a 1000 ms delay. Until that point mIvCodeInstance keeps its old value, which is null
	 * on the first load.
	 */
	private void loadIvCode() {
		mHandlerBackground.post(new Runnable() {
			public void run() {
				IvCode.Builder builder = new IvCode.Builder();
				builder.setBackgroundColor(getResources().getColor(R.color.ivcode_background));
				builder.setTextColor(getResources().getColor(R.color.ivcode_text));
				final IvCode res = builder.build();
				mHandlerUi.postDelayed(new Runnable() {
					@Override
					public void run() {
						setIvCode(res);
					}
				}, 1000);
			};
		});

	}

	/**
	 * Installs a newly built IvCode. It clears mIsRefresh and stops the rotate animation so the
	 * refresh button accepts another click.
	 */
	private void setIvCode(IvCode ivCode) {
		Logx.d("setIvCode w:%s,h:%s,text:%s", ivCode.getWidth(), ivCode.getHeight(), ivCode.getText());
		mIvCodeInstance = ivCode;
		mRegisterInfoView.mIvCodeImage.setImageBitmap(ivCode.getBitmap());
		mRegisterInfoView.mIsRefresh = false;
		mRegisterInfoView.mRefreshIvCodeImage.clearAnimation();
	}

	/**
	 * Returns false while no IvCode has been delivered yet. Otherwise it compares the trimmed
	 * input case-insensitively, so "ab3d" matches a code whose text is "AB3D".
	 */
	private boolean isIvCodeInputOK() {
		IvCode temp = mIvCodeInstance;
		if (temp == null) {
			return false;
		}
		String input = mRegisterInfoView.mIvCode.getText().toString().trim();
		return temp.getText().equalsIgnoreCase(input);
	}

	/**
	 * Only checks for a non-empty, 11-character number, which is looser than finish's regex check.
	 * The button is disabled both here and in restart, so it cannot be clicked again until the
	 * countdown ends or the -2007 callback re-enables it.
	 */
	private void getSmsCode() {
		String phoneNumber = mRegisterInfoView.mPhoneNumber.getText().toString();
		if (!EmptyUtil.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
			codeTextCounter = new GetSmsCodeTextCounter();
			codeTextCounter.restart();
			mRegisterInfoView.mGetSmsCodeBtn.setEnabled(false);
			Toast.makeText(getApplicationContext(), "正在获取短信校验码", Toast.LENGTH_SHORT).show();
			SmsCodeApi api = new SmsCodeApi(new GetSmsCodeApiAvailable(this));
			api.setMobile(phoneNumber);
			api.setSendType(Constant.SMS_CODE_REGIST);
			api.execute(new GetSmsCodeApiCallback(this));
		} else {
			Toast.makeText(getApplicationContext(), "手机号格式错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Handles the registration reply. It holds the activity only weakly and does nothing once the
	 * activity has been collected.
	 */
	private static class RegisterApiCallback extends ApiRequestSocketUiCallback.UiCallback<User> {
		private WeakObject<UserRegisterActivity> mActivity;

		public RegisterApiCallback(UserRegisterActivity activity) {
			mActivity = WeakObject.create(activity);
			setFlagShow(7);
		}

		private UserRegisterActivity getUserRegisterActivity() {
			return mActivity == null ? null : mActivity.get();
		}

		@Override
		protected void onShowLoading(ApiResponse<User> result, Exception err, SocketApiResponse.SARespFrom from) {

		}

		@Override
		protected void onShowProgress(ApiResponse<User> result, ProgressInfo progressInfo, Exception err, SocketApiResponse.SARespFrom from) {

		}

		@Override
		protected void onShowEnd(ApiResponse<User> result, Exception err, SocketApiResponse.SARespFrom from) {
			UserRegisterActivity ac = getUserRegisterActivity();
			if (ac != null) {
				if (result != null) {
					// A status of 0 logs the user in, opens BrokersIntroductionActivity and closes
					// this screen. Every other outcome, including a null result, shows a toast,
					// calls setButtonEnabled and puts the original label back on the submit text.
					if (result.getStatusCode() == 0) {
						ac.mData.getUserData().setLoginUser(result.getEntity().result);
						Intent myintent = new Intent(ac, BrokersIntroductionActivity.class);
						ac.startActivity(myintent);
						ac.finish();
					} else if (result.getStatusCode() == -2007) {
						Toast.makeText(ac, "该手机号已被注册~", Toast.LENGTH_SHORT).show();
						ac.mRegisterInfoView.setButtonEnabled();
						ac.mRegisterInfoView.mOkTextBtn.setText("注册");
					} else if (result.getStatusCode() == -2006) {
						Toast.makeText(ac, "验证码错误~", Toast.LENGTH_SHORT).show();
						ac.mRegisterInfoView.setButtonEnabled();
						ac.mRegisterInfoView.mOkTextBtn.setText("注册");
					} else {
						Toast.makeText(ac, "注册失败~", Toast.LENGTH_SHORT).show();
						ac.mRegisterInfoView.setButtonEnabled();
						ac.mRegisterInfoView.mOkTextBtn.setText("注册");
					}
				} else {
					Toast.makeText(ac, "注册失败~", Toast.LENGTH_SHORT).show();
					ac.mRegisterInfoView.setButtonEnabled();
					ac.mRegisterInfoView.mOkTextBtn.setText("注册");
				}
			}
		}
	}

	/**
	 * Reports the request as usable only while the activity is still reachable and its
	 * mRegisterTag is still the object created here. Any later register() call invalidates this
	 * instance.
	 */
	private static class RegisterApiAvailable extends WeakAvailable {
		private Object mRegisterTag;

		public RegisterApiAvailable(UserRegisterActivity activity) {
			super(activity);
			mRegisterTag = new Object();
			activity.mRegisterTag = mRegisterTag;
		}

		@Override
		public boolean isAvailable() {
			if (super.isAvailable()) {
				UserRegisterActivity activity = (UserRegisterActivity) getObject();
				return activity != null && mRegisterTag == activity.mRegisterTag;
			}
			return false;
		}
	}

	/**
	 * Handles the SMS-code reply. A success does nothing here, so the countdown started in
	 * getSmsCode keeps running.
	 */
	private static class GetSmsCodeApiCallback extends ApiRequestSocketUiCallback.UiCallback<SimpleResult> {
		private WeakObject<UserRegisterActivity> mActivity;

		public GetSmsCodeApiCallback(UserRegisterActivity activity) {
			mActivity = WeakObject.create(activity);
			setFlagShow(7);
		}

		private UserRegisterActivity getUserRegisterActivity() {
			return mActivity == null ? null : mActivity.get();
		}

		@Override
		protected void onShowLoading(ApiResponse<SimpleResult> result, Exception err, SocketApiResponse.SARespFrom from) {

		}

		@Override
		protected void onShowProgress(ApiResponse<SimpleResult> result, ProgressInfo progressInfo, Exception err, SocketApiResponse.SARespFrom from) {

		}

		@Override
		protected void onShowEnd(ApiResponse<SimpleResult> result, Exception err, SocketApiResponse.SARespFrom from) {
			UserRegisterActivity ac = getUserRegisterActivity();
			if (ac != null) {
				// Only status -2007 re-enables the button, resets its text and stops the counter.
				// Other failures only show a toast, and the button stays disabled until the
				// countdown finishes.
				if (result == null || result.getStatusCode() != 0) {
					if (result != null && result.getStatusCode() == -2007) {
						ac.mRegisterInfoView.mGetSmsCodeBtn.setEnabled(true);
						ac.mRegisterInfoView.mGetSmsCodeBtnText.setText("获取验证码");
						ac.codeTextCounter.stop();
						Toast.makeText(ac, "该手机号已被注册~", Toast.LENGTH_SHORT).show();
					} else if (err != null) {
						Toast.makeText(ac, "获取数据异常~", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ac, "获取数据失败~", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	/**
	 * Works the same way as RegisterApiAvailable, but compares against mGetSmsCodeTag.
	 */
	private static class GetSmsCodeApiAvailable extends WeakAvailable {
		private Object mGetSmsCodeTag;

		public GetSmsCodeApiAvailable(UserRegisterActivity activity) {
			super(activity);
			mGetSmsCodeTag = new Object();
			activity.mGetSmsCodeTag = mGetSmsCodeTag;
		}

		@Override
		public boolean isAvailable() {
			if (super.isAvailable()) {
				UserRegisterActivity activity = (UserRegisterActivity) getObject();
				return activity != null && mGetSmsCodeTag == activity.mGetSmsCodeTag;
			}
			return false;
		}
	}

	/**
	 * Holds the last validated copies of the form fields. They stay null until finish succeeds
	 * once.
	 */
	private class RegisterInfo {
		private String mIvCode;
		private String mPhoneNumber;
		private String mSmsCode;
		private String mPassword;

		/**
		 * Checks the fields in order and toasts the first problem, returning false without storing
		 * anything. The four values are copied only when every check passes. A wrong image code is
		 * reported before any phone, SMS or password message.
		 */
		private boolean finish() {
			String ivCodeInput = mRegisterInfoView.mIvCode.getText().toString().trim();
			if (EmptyUtil.isEmpty(ivCodeInput)) {
				showToast("需要输入校验码");
				return false;
			}

			if (!isIvCodeInputOK()) {
				mRegisterInfoView.setIvCodeShow();
				mRegisterInfo.showToast("校验码输入有误");
				return false;
			} else {
				mRegisterInfoView.setIvCodeHide();
			}

			String phoneNumber = mRegisterInfoView.mPhoneNumber.getText().toString().trim();
			if (EmptyUtil.isEmpty(phoneNumber)) {
				showToast("需要输入手机号");
				return false;
			}

			if (!(RegexUtil.isChineseMobilePhoneNumber(phoneNumber))) {
				showToast("手机号格式输入有误");
				return false;
			}

			String smsCode = mRegisterInfoView.mSmsCode.getText().toString().trim();
			if (EmptyUtil.isEmpty(smsCode)) {
				showToast("需要输入短信验证码");
				return false;
			}

			String password = mRegisterInfoView.mUserPassword.getText().toString().trim();
			if (EmptyUtil.isEmpty(password)) {
				showToast("需要输入密码");
				return false;
			}

			mRegisterInfoView.setButtonEnabled();

			this.mIvCode = ivCodeInput;
			this.mPhoneNumber = phoneNumber;
			this.mSmsCode = smsCode;
			this.mPassword = password;
			return true;
		}

		/**
		 * Skips null or empty messages and uses the activity context stored in onCreateSupport.
		 */
		private void showToast(String msg) {
			if (!EmptyUtil.isEmpty(msg)) {
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Looks up the form widgets and wires all their listeners. It also owns mIsRefresh, which
	 * blocks overlapping IvCode reloads.
	 */
	private class RegisterInfoView {
		private EditText mIvCode;
		private EditText mPhoneNumber;
		private EditText mSmsCode;
		private EditText mUserPassword;
		private ImageView mIvCodeImage;
		private ImageView mRefreshIvCodeImage;
		private View mOkBtn;
		private TextView mOkTextBtn;
		private View mGetSmsCodeBtn;
		private TextView mGetSmsCodeBtnText;
		private CheckBox mCheckBox;
		private boolean mIsRefresh = false;

		public RegisterInfoView(SupportActivity activity) {
			mIvCode = (EditText) findViewByID(R.id.ivCodeEdit);
			mPhoneNumber = (EditText) findViewByID(R.id.phoneNumberEdit);
			mSmsCode = (EditText) findViewByID(R.id.smsCodeEdit);

			mIvCodeImage = (ImageView) findViewByID(R.id.ivCodeImage);
			mRefreshIvCodeImage = (ImageView) findViewByID(R.id.refreshCodeImage);

			// These two images are activity fields, not fields of this class, but they are
			// assigned and wired here.
			mDeletePassword = (ImageView) findViewByID(R.id.deletePassword);
			mDisplayPassword = (ImageView) findViewByID(R.id.displayPassword);
			mUserPassword = (EditText) findViewByID(R.id.userPassword);

			mOkBtn = findViewByID(R.id.okBtn);
			mOkTextBtn = (TextView) findViewByID(R.id.okTextBtn);
			mGetSmsCodeBtn = findViewByID(R.id.getSmsCodeBtn);
			mGetSmsCodeBtnText = (TextView) findViewByID(R.id.getSmsCodeBtnText);

			mDeletePassword.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mUserPassword.setText("");
				}
			});

			mDisplayPassword.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					displayPassword();
				}
			});

			mRefreshIvCodeImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mIsRefresh stays true until setIvCode runs, so repeated taps during a load
					// start neither a second animation nor a second load.
					if (!mIsRefresh) {
						mIsRefresh = true;
						Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.rotate_forever);
						mRefreshIvCodeImage.startAnimation(anim);
						loadIvCode();
					}
				}
			});

			mIvCode.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Reaching exactly 4 characters runs the full validation. Because finish
					// checks every field, typing here can raise a toast about another empty field.
					// Any other length disables the submit state and shows the IvCode image again.
					if (mIvCode.length() == 4) {
						mRegisterInfo.finish();
					} else {
						setButtonUnEnabled();
						setIvCodeShow();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			mPhoneNumber.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Reaching 11 characters triggers full validation, and any other length turns
					// the submit state off. The SMS watcher below does the same at 6 characters.
					if (mPhoneNumber.length() == 11) {
						mRegisterInfo.finish();
					} else {
						setButtonUnEnabled();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			mSmsCode.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (mSmsCode.length() == 6) {
						mRegisterInfo.finish();
					} else {
						setButtonUnEnabled();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			mUserPassword.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The clear and show icons are visible only while the password is non-empty.
					// Validation runs only for lengths from 6 to 16 inclusive; for example, a
					// length of 5 or 17 turns the submit state off.
					if (mUserPassword.length() != 0) {
						mDeletePassword.setVisibility(View.VISIBLE);
						mDisplayPassword.setVisibility(View.VISIBLE);
					} else {
						mDeletePassword.setVisibility(View.GONE);
						mDisplayPassword.setVisibility(View.GONE);
					}

					if (mUserPassword.length() >= 6 && mUserPassword.length() <= 16) {
						mRegisterInfo.finish();
					} else {
						setButtonUnEnabled();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			mGetSmsCodeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getSmsCode();
				}
			});

			mOkBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The agreement checkbox is checked first, then finish. Only if both pass does
					// the button change to its in-progress state and call register. mCheckBox is
					// assigned later in this constructor, but that happens before any click can
					// run.
					if (!mCheckBox.isChecked()) {
						ToastUtil.showShort("请先阅读并同意网络经纪人服务协议");
					} else if (mRegisterInfo.finish()) {
						setButtonUnEnabled();
						mOkTextBtn.setText("正在注册");
						register();
					}
				}
			});

			// Starts the first IvCode load and puts the submit button into its initial state.
			loadIvCode();
			setButtonUnEnabled();

			mCheckBox = (CheckBox) findViewByID(R.id.checkBox);
			findViewByID(R.id.link).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LoadWebViewActivity.open(getContext(), Host.BROKER_PROTOCOL_URL, "网络经纪人服务协议");
				}
			});
		}

		/**
		 * mDisplayPasswordTag starts false, so the first tap shows the password as plain text. The
		 * next tap masks it again with PasswordTransformationMethod.
		 */
		private void displayPassword() {
			if (mDisplayPasswordTag) {
				mDisplayPassword.setImageResource(R.drawable.ic_displaypassword_h);
				PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
				mUserPassword.setTransformationMethod(method);
				mDisplayPasswordTag = false;
			} else {
				mDisplayPassword.setImageResource(R.drawable.ic_display_password);
				HideReturnsTransformationMethod method = HideReturnsTransformationMethod.getInstance();
				mUserPassword.setTransformationMethod(method);
				mDisplayPasswordTag = true;
			}
		}

		/**
		 * Makes the submit text view non-enabled and non-clickable, stops it mirroring its
		 * parent's state, and paints mOkBtn in the theme color. finish calls it once every check
		 * passes.
		 */
		private void setButtonEnabled() {
			mOkTextBtn.setEnabled(false);
			mOkTextBtn.setClickable(false);
			mOkTextBtn.setDuplicateParentStateEnabled(false);
			mOkBtn.setBackgroundResource(R.color.color_theme);
		}

		/**
		 * Does the reverse of setButtonEnabled: it makes the text view enabled and clickable,
		 * mirrors the parent's state and paints mOkBtn with the grey resource.
		 */
		private void setButtonUnEnabled() {
			mOkTextBtn.setEnabled(true);
			mOkTextBtn.setClickable(true);
			mOkTextBtn.setDuplicateParentStateEnabled(true);
			mOkBtn.setBackgroundResource(R.color.colorcccccc);
		}

		private void setIvCodeShow() {
			mIvCodeImage.setVisibility(View.VISIBLE);
			mRefreshIvCodeImage.setImageResource(R.drawable.gps_refresh);
			mRefreshIvCodeImage.setClickable(true);
		}

		/**
		 * Called after a correct IvCode is entered. It hides the image and swaps the refresh icon
		 * for a non-clickable one, so no reload can be requested.
		 */
		private void setIvCodeHide() {
			mIvCodeImage.setVisibility(View.GONE);
			mRefreshIvCodeImage.setImageResource(R.drawable.radio_btn_checked_checked);
			mRefreshIvCodeImage.setClickable(false);
		}
	}

	/**
	 * Counts down 180 seconds by re-posting itself to mHandlerUi every 1000 ms and measuring
	 * elapsed wall-clock time from mStartTime.
	 */
	private class GetSmsCodeTextCounter implements Runnable {
		private long mStartTime;
		private final long mMaxTime = 3 * 60 * 1000;

		private GetSmsCodeTextCounter() {
		}

		public void restart() {
			mStartTime = System.currentTimeMillis();
			mRegisterInfoView.mGetSmsCodeBtn.setEnabled(false);
			mRegisterInfoView.mGetSmsCodeBtnText.setText("(180秒)重新获取");
			// The label set here matches the full 180 seconds, and the first run updates it one
			// second later.
			mHandlerUi.postDelayed(this, 1000);
		}

		public void stop() {
			// Delegates to mHandlerUi.clear(), which is how the -2007 SMS reply halts the
			// scheduled ticks.
			mHandlerUi.clear();
		}

		@Override
		public void run() {
			System.out.println("GetSmsCodeTextCounter " + UserRegisterActivity.this);
			long interval = System.currentTimeMillis() - mStartTime;
			// The remaining seconds use integer division. For example, 45,000 ms elapsed gives
			// (180000 − 45000) / 1000 = 135. Once 180,000 ms have passed, the button is re-enabled
			// and no further tick is posted.
			if (interval < mMaxTime) {
				String text = "(" + (mMaxTime - interval) / 1000 + "秒)重新获取";
				mRegisterInfoView.mGetSmsCodeBtnText.setText(text);
				mHandlerUi.postDelayed(this, 1000);
			} else {
				mRegisterInfoView.mGetSmsCodeBtn.setEnabled(true);
				mRegisterInfoView.mGetSmsCodeBtnText.setText("重新获取");
			}
		}
	}
}
