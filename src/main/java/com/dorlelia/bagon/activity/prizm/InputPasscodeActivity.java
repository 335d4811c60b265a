/*
 * Screen for entering a passcode, styled for the DORLELIA_LIST category. onCreate reads the "ui"
 * extra, sizes every view by the display scale, binds CloudService and wires the title bar and
 * continue button to listener objects. The text watcher enables the title bar's Next button only
 * while the field has text. Once the service connects, the activity finishes if there is no
 * default widget; otherwise it shows the continue button when the UI flag is set. onDestroy
 * cancels pending TaskManager work and unbinds the service. Static helpers take the activity as a
 * parameter to check Wi-Fi, show the passcode message popup or open ResetPasscodeActivity.
 */
package com.dorlelia.bagon.activity.prizm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.MessagePopupActivity;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.res.AnimRes;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.res.LayoutIds;
import com.dorlelia.bagon.res.StringIds;
import com.dorlelia.bagon.service.CloudBinder;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.DisplayUtil;

public class InputPasscodeActivity extends Activity implements
		ServiceConnection, TextWatcher {
	private final String logTag = this.getClass().getSimpleName();

	private CloudService cloudService;
	/**
	 * True only when the "ui" extra is a non-empty string; decides whether the content block and
	 * continue button appear.
	 */
	private boolean showUi = false;
	private HubService currentEntry;

	private static final MenuCategory listType = MenuCategory.DORLELIA_LIST;
	private int accentColor;
	private int textColor;

	private TaskManager cloudCallback;

	private Handler handler;

	EditText passcodeField;
	TextView continueButton;
	private LinearLayout loadingLayout;

	private float scale;

	private final float topPadding = 160F;

	private Intent intent;

	private TitlebarLayout titlebar;

	Animation animation;

	boolean hasText = false;

	private ProgressBar progressBar;

	/**
	 * Returns false when there is no active network, and true only when the active network is
	 * Wi-Fi.
	 */
	static boolean isWifiConnected(InputPasscodeActivity activity) {
		NetworkInfo activeNetworkInfo = ((ConnectivityManager) activity
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return activeNetworkInfo != null
				&& activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	static void showMessagePopup(InputPasscodeActivity activity) {
		Intent popupIntent = new Intent(activity, MessagePopupActivity.class);
		popupIntent.putExtra("msg", activity.getResources().getString(
				StringIds.passcode_message));
		// NO_HISTORY keeps the popup out of the back stack once the user leaves it.
		popupIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		activity.startActivity(popupIntent);
	}

	static void openResetPasscode(InputPasscodeActivity activity) {
		activity.startActivity(new Intent(activity,
				ResetPasscodeActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.input_passcode);

		intent = getIntent();

		handler = new Handler();

		// Owns the pending cloud tasks; onDestroy cancels them through cancelAll.
		cloudCallback = new TaskManager(handler);

		try {
			String showUiFlag = intent.getStringExtra("ui");
			if (showUiFlag == null || showUiFlag.isEmpty()) {
				showUi = false;
			} else {
				showUi = true;
			}

		} catch (NullPointerException npe) {
			// finish only schedules the close, so the rest of onCreate still runs after this.
			finish();
		}

		animation = AnimationUtils.loadAnimation(InputPasscodeActivity.this,
				AnimRes.button_touch);

		scale = DisplayUtil.getScale(getApplicationContext());

		Typeface robotoMedium = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Light_0.otf");
		Typeface robotoRegular = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Regular.otf");

		accentColor = listType.getPrimaryResId();
		textColor = listType.getSecondaryResId();

		Intent cloudServiceIntent = new Intent(this, CloudService.class);
		// Binding is asynchronous; cloudService and currentEntry stay null until
		// onServiceConnected runs.
		if (!this.bindService(cloudServiceIntent, this, Context.BIND_AUTO_CREATE))
			Log.e("bagon", "failed to bind cloudService instance");

		titlebar = (TitlebarLayout) findViewById(IdRes.titlebar);

		titlebar.applyStyle(listType);
		titlebar.setTitle(StringIds.input_title);
		titlebar.bringToFront();

		titlebar.setLeftClickListener(new InputBackListener(this));
		titlebar.setRightButton(ActionButton.NEXT,
				new PasscodeSubmitListener(this));
		// hasText starts false, so Next is disabled until text is typed.
		titlebar.setRightEnabled(hasText);

		LinearLayout wrapper = (LinearLayout) findViewById(IdRes.input_wrapper);
		wrapper.setPadding(0, (int) (topPadding * scale), 0, 0);

		// Sizes are unit values times the display scale, e.g. scale 1.5 gives a 870 by 82 px
		// header.
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
				(int) (580F * scale), (int) (55F * scale));

		headerParams.bottomMargin = (int) (10F * scale);

		TextView passcodeHeaderView = (TextView) findViewById(IdRes.passcode_header);
		passcodeHeaderView.setTypeface(robotoRegular);
		passcodeHeaderView.setLayoutParams(headerParams);
		passcodeHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(40F * scale));
		passcodeHeaderView.setTextColor(textColor);

		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
				(int) (580F * scale), (int) (55F * scale));

		passcodeField = (EditText) findViewById(IdRes.passcode_field);
		// The light face goes to the input field and the regular face to the header, description
		// and button.
		passcodeField.setTypeface(robotoMedium);
		passcodeField.setLayoutParams(inputParams);
		passcodeField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (40F * scale));
		passcodeField.setPadding((int) (20F * scale), 0, 0, 0);
		passcodeField.addTextChangedListener(this);

		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
				(int) (580F * scale), (int) (490F * scale));
		mainParams.topMargin = (int) (100F * scale);

		LinearLayout contentWrapper = (LinearLayout) findViewById(IdRes.content_wrapper);
		contentWrapper.setLayoutParams(mainParams);
		contentWrapper.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		descParams.leftMargin = (int) (50F * scale);
		descParams.rightMargin = (int) (50F * scale);

		TextView descTextView = (TextView) findViewById(IdRes.description);
		descTextView.setTypeface(robotoRegular);
		descTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (30F * scale));
		descTextView.setLayoutParams(descParams);

		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
				(int) (360F * scale), (int) (80F * scale));

		viewParams.gravity = Gravity.CENTER;

		continueButton = (TextView) findViewById(IdRes.continue_button);
		continueButton.setTypeface(robotoRegular);
		continueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (35F * scale));
		continueButton.setLayoutParams(viewParams);
		continueButton.setOnTouchListener(new PasscodeTouchListener(this));
		continueButton.setOnClickListener(new PasscodeToggleListener(this));

		// Being clickable and on top, the overlay takes touches meant for views behind it while it
		// is visible.
		loadingLayout = (LinearLayout) findViewById(IdRes.loading_layout);
		loadingLayout.setClickable(true);
		loadingLayout.bringToFront();

		progressBar = (ProgressBar) findViewById(IdRes.loading_progress);
		progressBar.bringToFront();

		// Without the flag, only the header and passcode field remain visible.
		if (!showUi) {
			contentWrapper.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		// Hides the loading overlay each time the activity becomes visible again.
		loadingLayout.setVisibility(View.GONE);
		super.onStart();
	}

	@Override
	public void onDestroy() {
		if (cloudCallback != null) {
			cloudCallback.cancelAll();
		}
		// Unbinds only while a service is held, so a disconnect reported earlier skips the unbind.
		if (cloudService != null) {
			unbindService(this);
			cloudService = null;
		}
		super.onDestroy();
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field itself rather than s; an empty field disables Next and any text enables
		// it.
		if (passcodeField.getText().length() == 0) {
			hasText = false;
			titlebar.setRightEnabled(false);
		} else {
			hasText = true;
			titlebar.setRightEnabled(true);
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		cloudService = ((CloudBinder) service).getService();
		currentEntry = cloudService.getDefaultWidget();
		// No default widget means there is nothing to enter a passcode for, so the screen closes.
		if (currentEntry == null) {
			finish();
		} else if (showUi) {
			continueButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Clearing the reference also makes onDestroy skip unbinding.
		cloudService = null;
	}
}
