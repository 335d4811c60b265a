/*
 * Shows a four-digit keypad whose entry must match the access code kept in the device's app
 * settings before a door-lock action may go ahead. Key presses arrive in onClick, which edits
 * enteredCode and calls updateCodeIndicators. That method fills one indicator per digit and, at
 * four digits, compares the code. On a match it returns RESULT_OK with the launching intent; on a
 * mismatch it shows the message and clears the code. onTouch only swaps key images between pressed
 * and normal, the theme extra picks alternate images and message colour, and leaving the screen
 * always finishes it.
 */
package com.dorlelia.bagon.activity.doorlock;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.res.DrawableIds;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.res.LayoutIds;

public class DoorLockAccessCodeInputActivity extends CloudClientActivity implements View.OnClickListener, View.OnTouchListener
{
    /**
     * Loaded from the "accessCode" app setting only when a fourth digit arrives, so a change to
     * that setting takes effect at the next attempt.
     */
    private String storedAccessCode = "";
    /**
     * Digits typed so far. It is first set to an empty string by clearCode when the service
     * connects, and onClick and updateCodeIndicators read it as a string from then on.
     */
    private String enteredCode;
    /**
     * The launching intent is kept so that the same extras it arrived with are handed back through
     * setResult when the code is correct.
     */
    private Intent intent;
    private View rootView;
    private LinearLayout contentLayout;

	private TextView messageText;
	private ImageView codeDigit1;
	private ImageView codeDigit2;
	private ImageView codeDigit3;
	private ImageView codeDigit4;
    private ImageView key1Button;
    private ImageView key2Button;
    private ImageView key3Button;
    private ImageView key4Button;
    private ImageView key5Button;
    private ImageView key6Button;
    private ImageView key7Button;
    private ImageView key8Button;
    private ImageView key9Button;
    private ImageView key0Button;
    private ImageView backspaceButton;
    private ImageView clearButton;

	/**
	 * Sizes in density-independent units; onCreate multiplies each by density and truncates to
	 * whole pixels, e.g. keyWidth 148 at density 1.5 gives 222 px.
	 */
	private final float titleTopMargin = 180;
	private final float messageTopMargin = 15;
	private final float indicatorTopMargin = 30;
	private final float textSize = 58;
	private final float indicatorWidth = 27;
	private final float indicatorHeight = 26;
	private final float indicatorSideMargin = 35;
	private final float keyWidth = 148;
	private final float keyHeight = 131;
	private final float keyMargin = 6;
	/**
	 * 0 gives the default look; it becomes mgmtThemeMode when the launching intent carries theme
	 * "mgmt".
	 */
	private int themeMode = 0;

    private final int mgmtThemeMode = 1;

    @Override
    public void onCreate(final Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        rootView = LayoutInflater.from(this).inflate(LayoutIds.doorlock_access_code_input, null);
        attachContent(rootView, MenuCategory.DOORLOCK, true);
        // The overlay is raised above other content and made clickable, so touches landing on it
        // are consumed there rather than reaching views behind it.
        contentLayout = getOverlayLayout();
        contentLayout.bringToFront();
        contentLayout.setClickable(true);

        intent = getIntent();
        String theme = intent.getStringExtra("theme");
        // Any value other than "mgmt", or no extra at all, keeps the default theme.
        if (theme != null && theme.equals("mgmt")) {
        	themeMode = mgmtThemeMode;
        }

        LinearLayout.LayoutParams lp =
        	    new LinearLayout.LayoutParams(
        	    		ViewGroup.LayoutParams.MATCH_PARENT,
        	    		ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins and text size are converted to pixels here, hence COMPLEX_UNIT_PX below; at
        // density 2.0 the title sits 360 px down and its text is 116 px.
        lp.topMargin = (int) (titleTopMargin * density);
        TextView title = (TextView) rootView.findViewById(IdRes.access_code_title);
        title.setTypeface(regularFont);
        title.setLayoutParams(lp);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * density);

        lp =
    	    new LinearLayout.LayoutParams(
    	    		ViewGroup.LayoutParams.MATCH_PARENT,
    	    		ViewGroup.LayoutParams.WRAP_CONTENT);
    	lp.topMargin = (int) (messageTopMargin * density);
        messageText = (TextView) rootView.findViewById(IdRes.access_code_message);
        messageText.setTypeface(regularFont);
        messageText.setLayoutParams(lp);
        // Hidden until a wrong code is entered. INVISIBLE rather than GONE keeps its space
        // reserved, so the indicators and keys do not shift when it appears.
        messageText.setVisibility(View.INVISIBLE);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * density);

        // setLayoutParams keeps the instance it is given, so the four indicators share this one
        // object and the twelve keys share the next. A later change to either object would affect
        // the whole group.
        lp = new LinearLayout.LayoutParams((int) (indicatorWidth * density), (int) (indicatorHeight * density));
        lp.topMargin = (int) (indicatorTopMargin * density);
        lp.leftMargin = (int) (indicatorSideMargin * density);
        lp.rightMargin = (int) (indicatorSideMargin * density);
        codeDigit1 = (ImageView) rootView.findViewById(IdRes.code_indicator_1);
        codeDigit2 = (ImageView) rootView.findViewById(IdRes.code_indicator_2);
        codeDigit3 = (ImageView) rootView.findViewById(IdRes.code_indicator_3);
        codeDigit4 = (ImageView) rootView.findViewById(IdRes.code_indicator_4);
        codeDigit1.setLayoutParams(lp);
        codeDigit2.setLayoutParams(lp);
        codeDigit3.setLayoutParams(lp);
        codeDigit4.setLayoutParams(lp);

        lp = new LinearLayout.LayoutParams
        		((int) (keyWidth * density), (int) (keyHeight * density));
        // Every key gets the same margin on all four sides, e.g. 6 units at density 1.5 is 9 px
        // each side.
        lp.setMargins(((int) (keyMargin * density)), ((int) (keyMargin * density)), ((int) (keyMargin * density)), ((int) (keyMargin * density)));
        key1Button = (ImageView) rootView.findViewById(IdRes.key_1);
        key2Button = (ImageView) rootView.findViewById(IdRes.key_2);
        key3Button = (ImageView) rootView.findViewById(IdRes.key_3);
        key4Button = (ImageView) rootView.findViewById(IdRes.key_4);
        key5Button = (ImageView) rootView.findViewById(IdRes.key_5);
        key6Button = (ImageView) rootView.findViewById(IdRes.key_6);
        key7Button = (ImageView) rootView.findViewById(IdRes.key_7);
        key8Button = (ImageView) rootView.findViewById(IdRes.key_8);
        key9Button = (ImageView) rootView.findViewById(IdRes.key_9);
        key0Button = (ImageView) rootView.findViewById(IdRes.key_0);
        backspaceButton = (ImageView) rootView.findViewById(IdRes.key_backspace);
        clearButton = (ImageView) rootView.findViewById(IdRes.key_clear);
        key1Button.setLayoutParams(lp);
        key2Button.setLayoutParams(lp);
        key3Button.setLayoutParams(lp);
        key4Button.setLayoutParams(lp);
        key5Button.setLayoutParams(lp);
        key6Button.setLayoutParams(lp);
        key7Button.setLayoutParams(lp);
        key8Button.setLayoutParams(lp);
        key9Button.setLayoutParams(lp);
        key0Button.setLayoutParams(lp);
        backspaceButton.setLayoutParams(lp);
        clearButton.setLayoutParams(lp);
    	// Both listeners are the activity itself: onTouch swaps the key image, and because it
    	// returns false the click still reaches onClick.
    	key1Button.setOnClickListener(this);
    	key2Button.setOnClickListener(this);
    	key3Button.setOnClickListener(this);
    	key4Button.setOnClickListener(this);
    	key5Button.setOnClickListener(this);
    	key6Button.setOnClickListener(this);
    	key7Button.setOnClickListener(this);
    	key8Button.setOnClickListener(this);
    	key9Button.setOnClickListener(this);
    	key0Button.setOnClickListener(this);
    	backspaceButton.setOnClickListener(this);
    	clearButton.setOnClickListener(this);
    	key1Button.setOnTouchListener(this);
    	key2Button.setOnTouchListener(this);
    	key3Button.setOnTouchListener(this);
    	key4Button.setOnTouchListener(this);
    	key5Button.setOnTouchListener(this);
    	key6Button.setOnTouchListener(this);
    	key7Button.setOnTouchListener(this);
    	key8Button.setOnTouchListener(this);
    	key9Button.setOnTouchListener(this);
    	key0Button.setOnTouchListener(this);
    	backspaceButton.setOnTouchListener(this);
    	clearButton.setOnTouchListener(this);

        // Only the message colour and the backspace and clear images change up front. The digit
        // keys use the same images in both themes, and the filled indicators pick their theme in
        // updateCodeIndicators.
        if (themeMode == mgmtThemeMode) {
        	messageText.setTextColor(Color.parseColor("#ffd919"));
        	backspaceButton.setImageResource(DrawableIds.key_backspace_mgmt);
        	clearButton.setImageResource(DrawableIds.key_clear_mgmt);
        }
    }

    @Override
    public void onPause() 
    {
        super.onPause();
        // Finishing on every pause means the screen never resumes with a half-typed code, and a
        // return needs a fresh launch. No setResult runs on this path, so the caller gets the
        // default cancelled result.
        finish();
    }

	@Override
    public void onServiceConnected(ComponentName className, IBinder service) 
    {
    	super.onServiceConnected(className, service);
    	// The code and indicators are reset here once the service is connected, which is the first
    	// point at which enteredCode becomes a string.
    	clearCode();
    }

    // Clears the entered code.
    private void clearCode() 
    {
    	// Routing through updateCodeIndicators empties all four indicators via the length-0 case.
    	// The message text is left as it is, so a mismatch message shown just before stays
    	// visible.
    	enteredCode = "";
    	updateCodeIndicators();
    }

    // Updates the code indicators and checks the code once four digits are entered.
    private void updateCodeIndicators() 
    {
    	// Reaching four digits always ends in finish or clearCode, so in normal use the length
    	// stays between 0 and 4. Each case redraws every indicator, so a backspace from 3 digits
    	// to 2 empties the third.
    	switch (enteredCode.length()) {
    	case 0:
        	codeDigit1.setImageResource(DrawableIds.code_indicator_empty);
        	codeDigit2.setImageResource(DrawableIds.code_indicator_empty);
        	codeDigit3.setImageResource(DrawableIds.code_indicator_empty);
        	codeDigit4.setImageResource(DrawableIds.code_indicator_empty);
    		break;
    	case 1:
        	// Hiding the message at the first new digit keeps a mismatch warning on screen until
        	// the user starts another attempt.
        	messageText.setVisibility(View.INVISIBLE);
            if (themeMode == mgmtThemeMode) {
            	codeDigit1.setImageResource(DrawableIds.code_indicator_filled_mgmt);
            }
            else {
            	codeDigit1.setImageResource(DrawableIds.code_indicator_filled);
            }
        	codeDigit2.setImageResource(DrawableIds.code_indicator_empty);
        	codeDigit3.setImageResource(DrawableIds.code_indicator_empty);
        	codeDigit4.setImageResource(DrawableIds.code_indicator_empty);
    		break;
    	case 2:
            if (themeMode == mgmtThemeMode) {
            	codeDigit1.setImageResource(DrawableIds.code_indicator_filled_mgmt);
            	codeDigit2.setImageResource(DrawableIds.code_indicator_filled_mgmt);
            }
            else {
            	codeDigit1.setImageResource(DrawableIds.code_indicator_filled);
            	codeDigit2.setImageResource(DrawableIds.code_indicator_filled);
            }
        	codeDigit3.setImageResource(DrawableIds.code_indicator_empty);
        	codeDigit4.setImageResource(DrawableIds.code_indicator_empty);
    		break;
    	case 3:
            if (themeMode == mgmtThemeMode) {
            	codeDigit1.setImageResource(DrawableIds.code_indicator_filled_mgmt);
            	codeDigit2.setImageResource(DrawableIds.code_indicator_filled_mgmt);
            	codeDigit3.setImageResource(DrawableIds.code_indicator_filled_mgmt);
            }
            else {
            	codeDigit1.setImageResource(DrawableIds.code_indicator_filled);
            	codeDigit2.setImageResource(DrawableIds.code_indicator_filled);
            	codeDigit3.setImageResource(DrawableIds.code_indicator_filled);
            }
        	codeDigit4.setImageResource(DrawableIds.code_indicator_empty);
    		break;
    	case 4:
            if (themeMode == mgmtThemeMode) {
            	codeDigit1.setImageResource(DrawableIds.code_indicator_filled_mgmt);
            	codeDigit2.setImageResource(DrawableIds.code_indicator_filled_mgmt);
            	codeDigit3.setImageResource(DrawableIds.code_indicator_filled_mgmt);
            	codeDigit4.setImageResource(DrawableIds.code_indicator_filled_mgmt);
            }
            else {
            	codeDigit1.setImageResource(DrawableIds.code_indicator_filled);
            	codeDigit2.setImageResource(DrawableIds.code_indicator_filled);
            	codeDigit3.setImageResource(DrawableIds.code_indicator_filled);
            	codeDigit4.setImageResource(DrawableIds.code_indicator_filled);
            }

            // The stored code is read at check time. When the setting is empty, "0000" is written
            // back and used, so a first attempt of 0, 0, 0, 0 matches.
            storedAccessCode = device.getAppSetting("accessCode");
            if (storedAccessCode.isEmpty()) {
            	storedAccessCode = "0000";
            	device.putAppSetting("accessCode", storedAccessCode);
            }
            // The comparison is exact string equality, e.g. "1234" against "1234". On a match the
            // original intent, with its component and request extras, goes back as the result.
            if (enteredCode.equals(storedAccessCode)) {
            	setResult(RESULT_OK, intent);
            	finish();
            }
            else {
            	// The message is shown before clearCode, which empties the code and indicators but
            	// leaves the message visible.
            	messageText.setVisibility(View.VISIBLE);
            	clearCode();
            }
    		break;
    	}
    }

    @Override
    public void onClick(View v)
    {
    	// number stays empty for backspace, clear or any other view, so the append below then adds
    	// nothing beyond what those branches already changed.
    	String number = "";
		// Keys are told apart by comparing view ids, so each key needs a distinct id in the
		// layout.
		if (v.getId() == key1Button.getId()) {
			number = "1";
		}
		else if (v.getId() == key2Button.getId()) {
			number = "2";
		}
		else if (v.getId() == key3Button.getId()) {
			number = "3";
		}
		else if (v.getId() == key4Button.getId()) {
			number = "4";
		}
		else if (v.getId() == key5Button.getId()) {
			number = "5";
		}
		else if (v.getId() == key6Button.getId()) {
			number = "6";
		}
		else if (v.getId() == key7Button.getId()) {
			number = "7";
		}
		else if (v.getId() == key8Button.getId()) {
			number = "8";
		}
		else if (v.getId() == key9Button.getId()) {
			number = "9";
		}
		else if (v.getId() == key0Button.getId()) {
			number = "0";
		}
		else if (v.getId() == backspaceButton.getId()) {
			// Backspace on an empty code does nothing; otherwise it drops the last digit, e.g.
			// "123" becomes "12" and three filled indicators become two.
			if (! enteredCode.isEmpty())
				enteredCode = enteredCode.substring(0, enteredCode.length() - 1);
			number = "";
		}
		else if (v.getId() == clearButton.getId()) {
			enteredCode = "";
			number = "";
		}
		// Digits are appended one at a time. The fourth is handled at once by
		// updateCodeIndicators, which then either finishes the screen or clears the code.
		enteredCode += number;

		new String("input code = " + enteredCode);

		updateCodeIndicators();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) 
    {
    	// Only ACTION_DOWN and ACTION_UP swap images; other actions leave the current image in
    	// place.
    	if (event.getAction() == MotionEvent.ACTION_DOWN)
    	{
    		// Each digit key has its own pressed image, and backspace and clear have a separate
    		// pressed image for each theme.
    		if (v.getId() == key1Button.getId()) {
    			((ImageView) v).setImageResource(DrawableIds.key_1_pressed);
    		}
    		else if (v.getId() == key2Button.getId()) {
    			((ImageView) v).setImageResource(DrawableIds.key_2_pressed);
    		}
    		else if (v.getId() == key3Button.getId()) {
    			((ImageView) v).setImageResource(DrawableIds.key_3_pressed);
    		}
    		else if (v.getId() == key4Button.getId()) {
    			((ImageView) v).setImageResource(DrawableIds.key_4_pressed);
    		}
    		else if (v.getId() == key5Button.getId()) {
    			((ImageView) v).setImageResource(DrawableIds.key_5_pressed);
    		}
    		else if (v.getId() == key6Button.getId()) {
    			((ImageView) v).setImageResource(DrawableIds.key_6_pressed);
    		}
    		else if (v.getId() == key7Button.getId()) {
    			((ImageView) v).setImageResource(DrawableIds.key_7_pressed);
    		}
    		else if (v.getId() == key8Button.getId()) {
    			((ImageView) v).setImageResource(DrawableIds.key_8_pressed);
    		}
    		else if (v.getId() == key9Button.getId()) {
    			((ImageView) v).setImageResource(DrawableIds.key_9_pressed);
    		}
    		else if (v.getId() == key0Button.getId()) {
    			((ImageView) v).setImageResource(DrawableIds.key_0_pressed);
    		}
    		else if (v.getId() == backspaceButton.getId()) {
    	        if (themeMode == mgmtThemeMode) {
        			((ImageView) v).setImageResource(DrawableIds.key_backspace_mgmt_pressed);
    	        }
    	        else {
        			((ImageView) v).setImageResource(DrawableIds.key_backspace_pressed);
    	        }
    		}
    		else if (v.getId() == clearButton.getId()) {
    	        if (themeMode == mgmtThemeMode) {
        			((ImageView) v).setImageResource(DrawableIds.key_clear_mgmt_pressed);
    	        }
    	        else {
        			((ImageView) v).setImageResource(DrawableIds.key_clear_pressed);
    	        }
    		}
    	}
    	else if (event.getAction() == MotionEvent.ACTION_UP)
    	{
    		// Release restores the normal image, theme-specific for backspace and clear, matching
    		// what onCreate set.
    		if (v.getId() == key1Button.getId()) {
    			((ImageView) v).setImageResource(DrawableIds.key_1);
    		}
    		else if (v.getId() == key2Button.getId()) {
    			((ImageView) v).setImageResource(DrawableIds.key_2);
    		}
    		else if (v.getId() == key3Button.getId()) {
    			((ImageView) v).setImageResource(DrawableIds.key_3);
    		}
    		else if (v.getId() == key4Button.getId()) {
    			((ImageView) v).setImageResource(DrawableIds.key_4);
    		}
    		else if (v.getId() == key5Button.getId()) {
    			((ImageView) v).setImageResource(DrawableIds.key_5);
    		}
    		else if (v.getId() == key6Button.getId()) {
    			((ImageView) v).setImageResource(DrawableIds.key_6);
    		}
    		else if (v.getId() == key7Button.getId()) {
    			((ImageView) v).setImageResource(DrawableIds.key_7);
    		}
    		else if (v.getId() == key8Button.getId()) {
    			((ImageView) v).setImageResource(DrawableIds.key_8);
    		}
    		else if (v.getId() == key9Button.getId()) {
    			((ImageView) v).setImageResource(DrawableIds.key_9);
    		}
    		else if (v.getId() == key0Button.getId()) {
    			((ImageView) v).setImageResource(DrawableIds.key_0);
    		}
    		else if (v.getId() == backspaceButton.getId()) {
    	        if (themeMode == mgmtThemeMode) {
        			((ImageView) v).setImageResource(DrawableIds.key_backspace_mgmt);
    	        }
    	        else {
        			((ImageView) v).setImageResource(DrawableIds.key_backspace);
    	        }
    		}
    		else if (v.getId() == clearButton.getId()) {
    	        if (themeMode == mgmtThemeMode) {
        			((ImageView) v).setImageResource(DrawableIds.key_clear_mgmt);
    	        }
    	        else {
        			((ImageView) v).setImageResource(DrawableIds.key_clear);
    	        }
    		}
    	}
    	// Returning false leaves the touch unconsumed, so the view's own click handling still runs
    	// and onClick receives the press.
    	return false;
    }
}
