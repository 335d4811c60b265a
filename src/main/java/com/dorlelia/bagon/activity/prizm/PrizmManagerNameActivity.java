/*
 * Name-entry screen whose Next button is enabled only while the field has text. When CloudService
 * connects, it picks a device: the service's default widget, otherwise one found or created from
 * the "serial" extra; if neither exists, it asks TopActivity for the "prizmlist" action. The field
 * is pre-filled with the first non-empty nickname among the service's widgets, falling back to the
 * part before '@' of a Google account name. A device that needs a password is removed from the
 * service and PasscodeChangeActivity is started with "reset_passcode".
 */
package com.dorlelia.bagon.activity.prizm;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.TopActivity;
import com.dorlelia.bagon.activity.setting.PasscodeChangeActivity;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.service.CloudBinder;
import com.dorlelia.bagon.service.CloudService;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.DisplayUtil;

import java.util.Iterator;

public class PrizmManagerNameActivity extends Activity implements
		ServiceConnection, TextWatcher {
	private TitlebarLayout titlebar;
	private int primaryColor;
	private int textColor;
	HubService selectedDevice;
	private final String logTag = getClass().getSimpleName();
	private float scaleFactor;
	private final float topPaddingBase = 120.0f;
	/**
	 * Starts empty so that the account fallback runs when no widget has a nickname.
	 */
	private String suggestedName = "";
	private Intent launchIntent;
	EditText nameInput;
	boolean nextEnabled = false;
	private static final MenuCategory listType = MenuCategory.DORLELIA_LIST;
	private CloudService cloudService;
	String targetScreen = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceIds.LayoutIds.prizm_manager_name);

		scaleFactor = DisplayUtil.getScale(getApplicationContext());
		Typeface lightTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Light_0.otf");

		Typeface regularTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/MyriadPro-Regular.otf");

		// bind now
		boolean success = bindService(new Intent(this, CloudService.class),
				this, Context.BIND_AUTO_CREATE);
		if (!success) {
			Log.e("bagon", "failed to bind cloudService instance");
		}

		launchIntent = getIntent();
		// Null when the launching intent has no "to" extra.
		targetScreen = launchIntent.getStringExtra("to");

		primaryColor = listType.getPrimaryResId();
		textColor = listType.getSecondaryResId();

		// Title bar
		titlebar = (TitlebarLayout) findViewById(ResourceIds.IdRes.titlebar);
		titlebar.applyStyle(listType);
		titlebar.setTitle(ResourceIds.StringIds.manager_name_title);
		titlebar.bringToFront();

		titlebar.setLeftClickListener(new PrizmManagerNameClickListener(this));
		titlebar.setRightButton(ActionButton.NEXT, new PrizmManagerNameNextClickListener(this));
		// Next starts disabled; setText in onServiceConnected triggers onTextChanged, which
		// enables it for a non-empty suggestion.
		titlebar.setRightEnabled(nextEnabled);

		LinearLayout contentLayout = (LinearLayout) findViewById(ResourceIds.IdRes.name_content_layout);
		contentLayout
				.setPadding(0, (int) (topPaddingBase * scaleFactor), 0, 0);

		// Name input label
		LinearLayout.LayoutParams nameInputLabelLayoutParams = new LinearLayout.LayoutParams(
				(int) (580 * scaleFactor), (int) (55 * scaleFactor));

		nameInputLabelLayoutParams.bottomMargin = (int) (10 * scaleFactor);

		TextView nameInputLabel = (TextView) findViewById(ResourceIds.IdRes.name_input_label);
		nameInputLabel.setTypeface(regularTypeface);
		nameInputLabel.setLayoutParams(nameInputLabelLayoutParams);
		nameInputLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				40 * scaleFactor);

		nameInputLabel.setTextColor(textColor);

		// Name input
		LinearLayout.LayoutParams nameInputLayoutParams = new LinearLayout.LayoutParams(
				(int) (580 * scaleFactor), (int) (55 * scaleFactor));

		nameInputLayoutParams.bottomMargin = (int) (55 * scaleFactor);

		nameInput = (EditText) findViewById(ResourceIds.IdRes.name_input);
		nameInput.setTypeface(lightTypeface);
		nameInput.setLayoutParams(nameInputLayoutParams);
		nameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				40 * scaleFactor);

		// Scaled left padding keeps the text off the field edge, for example 40 px at scale 2.0.
		nameInput.setPadding((int) (20 * scaleFactor), 0, 0, 0);
		nameInput.addTextChangedListener(this);
	}

	@Override
	public void onDestroy() {
		if (cloudService != null) {
			if (selectedDevice != null) {
				selectedDevice = null;
			}
			unbindService(this);
			cloudService = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Reopens the list through TopActivity before the default back handling finishes this
		// screen.
		openTopScreen();
		super.onBackPressed();
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder binder) {
		cloudService = ((CloudBinder) binder).getService();

		// The service's default widget takes priority; the "serial" extra is consulted only when
		// there is none.
		selectedDevice = cloudService.getDefaultWidget();

		if (selectedDevice == null) {
			String desiredSerial = null;
			if (launchIntent != null) {
				desiredSerial = launchIntent.getStringExtra("serial");
			}

			if (desiredSerial != null) {
				selectedDevice = cloudService.findOrCreateWidget(
						desiredSerial, false);
				// Without a device the screen sends the user back to the list and skips
				// pre-filling the name.
				if (selectedDevice == null) {
					openTopScreen();
					return;
				}

			} else {
				openTopScreen();
				return;
			}
		}

		// Takes the first non-empty nickname in the service's order and stops there.
		if (cloudService.getWidgets().size() > 0) {
			Iterator i = cloudService.getWidgets().iterator();
			while (i.hasNext()) {
				HubService device = (HubService) i.next();

				if (device.getNickname().isEmpty() == false) {
					suggestedName = device.getNickname();
					break;
				}
			}
		}

		if (suggestedName.isEmpty()) {
			Account[] accounts = AccountManager.get(this).getAccounts();
			// No break here, so with several Google accounts the last one wins. An account name of
			// the form local@domain yields "local", and a name without '@' is used whole.
			for (Account account : accounts) {

				new StringBuilder("Account - ").append("name: ").append(
						account.name).append(", type :").append(account.type);

				if (account.type.equals("com.google")) {
					int pos = account.name.indexOf('@');
					if (pos < 0) {
						suggestedName = account.name;
					} else {
						suggestedName = account.name.substring(0, pos);
					}
				}
			}
		}

		// An empty suggestion leaves Next disabled until the user types.
		nameInput.setText(suggestedName);

		// A device that needs a password is dropped from the service before the passcode reset
		// screen opens.
		if (selectedDevice.isPasswordRequired()) {
			cloudService.removeWidget(selectedDevice);

			final Intent passcodeIntent = new Intent(getApplicationContext(),
					PasscodeChangeActivity.class);

			passcodeIntent.putExtra("reset_passcode",
					"reset");
			startActivity(passcodeIntent);
		}

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		cloudService = null;

	}

	/**
	 * Clears activities above TopActivity and asks it for the "prizmlist" action; it does not
	 * finish this activity itself.
	 */
	final void openTopScreen() {
		Intent intent = new Intent(getApplicationContext(), TopActivity.class);
		intent.putExtra("action", "prizmlist");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the field itself rather than the callback argument; for example, deleting the last
		// character disables Next and typing one character re-enables it.
		if (nameInput.getText().length() == 0) {
			nextEnabled = false;
			titlebar.setRightEnabled(false);
		} else {
			nextEnabled = true;
			titlebar.setRightEnabled(true);
		}
	}

}
