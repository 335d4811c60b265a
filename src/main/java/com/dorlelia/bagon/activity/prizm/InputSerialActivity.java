/*
 * Screen for entering a serial, styled for the DORLELIA_LIST category. onCreate sizes the header,
 * field, description and progress bar by the display scale and binds CloudService. It also
 * attaches back and submit listeners to the title bar. The text watcher enables the title bar's
 * Next button only while the field has text. onServiceConnected stores the service's widget list
 * in items, and onDestroy cancels pending TaskManager work and unbinds.
 */
package com.dorlelia.bagon.activity.prizm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.res.LayoutIds;
import com.dorlelia.bagon.res.StringIds;
import com.dorlelia.bagon.service.CloudBinder;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.TaskManager;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.ArrayList;

public class InputSerialActivity extends Activity implements
		ServiceConnection, TextWatcher {
	final String logTag = this.getClass().getSimpleName();

	CloudService cloudService;
	/**
	 * Null until the service connects; then holds the list returned by getWidgets.
	 */
	ArrayList items;

	private static final MenuCategory listType = MenuCategory.DORLELIA_LIST;
	private int primaryValue;
	private int textColor;

	TaskManager cloudCallback;

	private Handler handler;

	EditText serialField;
	LinearLayout loadingLayout;

	private float scale;

	private final float topPadding = 160F;
	/**
	 * Side length of the square progress bar, e.g. scale 2 gives 350 px.
	 */
	private final float iconSize = 175F;

	private TitlebarLayout titlebar;

	boolean hasText = false;

	private ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.input_serial);

		handler = new Handler();

		cloudCallback = new TaskManager(handler);

		scale = DisplayUtil.getScale(getApplicationContext());

		Typeface robotoMedium = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Light_0.otf");
		Typeface robotoRegular = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Regular.otf");

		primaryValue = listType.getPrimaryResId();
		textColor = listType.getSecondaryResId();

		Intent cloudServiceIntent = new Intent(this, CloudService.class);
		// Binding is asynchronous, so cloudService and items are set later in onServiceConnected.
		if (!this.bindService(cloudServiceIntent, this, Context.BIND_AUTO_CREATE))
			Log.e("bagon", "failed to bind cloudService instance");

		titlebar = (TitlebarLayout) findViewById(IdRes.titlebar);

		titlebar.applyStyle(listType);
		titlebar.setTitle(StringIds.input_title);
		titlebar.bringToFront();

		titlebar.setLeftClickListener(new SerialBackListener(this));
		titlebar.setRightButton(ActionButton.NEXT,
				new SerialSubmitListener(this));
		// hasText starts false, so Next is disabled until text is typed.
		titlebar.setRightEnabled(hasText);

		LinearLayout wrapper = (LinearLayout) findViewById(IdRes.input_wrapper);
		wrapper.setPadding(0, (int) (topPadding * scale), 0, 0);

		// The header is 535 units wide while the field below is 580.
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
				(int) (535F * scale), (int) (55F * scale));

		headerParams.bottomMargin = (int) (10F * scale);

		TextView serialHeaderView = (TextView) findViewById(IdRes.serial_header);
		serialHeaderView.setTypeface(robotoRegular);
		serialHeaderView.setLayoutParams(headerParams);
		serialHeaderView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (40F * scale));
		serialHeaderView.setTextColor(textColor);

		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
				(int) (580F * scale), (int) (55F * scale));

		serialField = (EditText) findViewById(IdRes.serial_field);
		serialField.setTypeface(robotoMedium);
		serialField.setLayoutParams(inputParams);
		serialField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (40F * scale));
		serialField.setPadding((int) (20F * scale), 0, 0, 0);
		serialField.addTextChangedListener(this);

		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
				(int) (580F * scale), (int) (340F * scale));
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
		descTextView.setTypeface(robotoMedium);
		descTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (30F * scale));
		descTextView.setLayoutParams(descParams);

		// Being clickable and on top, the overlay takes touches meant for views behind it while it
		// is visible.
		loadingLayout = (LinearLayout) findViewById(IdRes.loading_layout);
		loadingLayout.setClickable(true);
		loadingLayout.bringToFront();

		// Reassigning the variable gives the progress bar a new params object; serialField keeps
		// the params it was given earlier.
		inputParams = new LinearLayout.LayoutParams((int) (iconSize * scale),
				(int) (iconSize * scale));
		progressBar = (ProgressBar) findViewById(IdRes.loading_progress);
		progressBar.bringToFront();
		progressBar.setLayoutParams(inputParams);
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
		if (serialField.getText().toString().isEmpty()) {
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
		// Runs once the binding from onCreate completes, so items is null before then.
		items = cloudService.getWidgets();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Clearing the reference also makes onDestroy skip unbinding.
		cloudService = null;
	}
}
