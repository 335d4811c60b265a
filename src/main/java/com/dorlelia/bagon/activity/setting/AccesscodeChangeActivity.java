/*
 * Lets the user set a new four-digit access code on a twelve-key on-screen keypad, typing it
 * twice. onCreate inflates and sizes the layout and makes this activity the click and touch
 * listener of every key. When the service connects, enteredCode starts out empty, and on the first
 * connection only PasscodeConfirmActivity is opened for a result; a cancelled result closes this
 * screen. Key clicks edit enteredCode in onClick, then updateCodeDots redraws the dots and, at
 * four digits, stores the first entry, saves a matching second one and finishes, or rejects a
 * mismatch. onTouch only swaps key images.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.res.DrawableRes;
import com.dorlelia.bagon.res.IdRes;
import com.dorlelia.bagon.res.LayoutRes;
import android.app.Activity;

public class AccesscodeChangeActivity extends CloudClientActivity
  implements View.OnClickListener, View.OnTouchListener
{
  private ImageView key0;
  private ImageView key1;
  private ImageView key2;
  private ImageView key3;
  private ImageView key4;
  private ImageView key5;
  private ImageView key6;
  private ImageView key7;
  private ImageView key8;
  private ImageView key9;
  private ImageView keyBackspace;
  private ImageView keyClear;
  private View rootView;
  private ImageView pinDot1;
  private ImageView pinDot2;
  private ImageView pinDot3;
  private ImageView pinDot4;
  private LinearLayout overlayLayout;
  /**
   * Request code given to startActivityForResult for the confirm screen; onActivityResult compares
   * the incoming code with this value.
   */
  private final int requestCode = 100;
  /**
   * Whether the confirm screen still has to be opened; only onServiceConnected reads and clears
   * it.
   */
  private boolean pendingPasscodeCheck = true;
  /**
   * Empty while the first of the two entries is awaited; holds the first four-digit code while the
   * second is typed, and goes back to empty on a mismatch.
   */
  private String firstEntry = "";
  /**
   * Stays null until clearCode runs from onServiceConnected. Keypad presses made before that point
   * would fail on the null value.
   */
  private String enteredCode;
  /**
   * Shown when the second entry differs from the first; hidden again by the first digit of the
   * next attempt.
   */
  private TextView errorText;
  /**
   * Shown once the first entry is taken and the keypad is cleared for the second; hidden by the
   * next first digit.
   */
  private TextView firstCodeLabel;

  private final float headerTopMarginBase = 180F;
  private final float errorTopMarginBase = 15F;
  private final float dotTopMarginBase = 30F;
  private final float codeTextSizeBase = 58F;
  private final float dotWidthBase = 27.0F;
  private final float dotHeightBase = 26.0F;
  private final float dotSideMarginBase = 35.0F;
  private final float keyWidthBase = 148.0F;
  private final float keyHeightBase = 131.0F;
  private final float keyMarginBase = 6.0F;

  public AccesscodeChangeActivity()
  {

  }

  /**
   * Hands the inflated layout to attachContent with MenuCategory.SETTING, then raises the base
   * class's overlay above the content and makes it clickable, so touches that land on it are
   * consumed there instead of reaching views beneath.
   */
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.rootView = LayoutInflater.from(this).inflate(LayoutRes.activityAccesscodeChange, null);
    attachContent(this.rootView, MenuCategory.SETTING, true);
    this.overlayLayout = getOverlayLayout();
    this.overlayLayout.bringToFront();
    this.overlayLayout.setClickable(true);
    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // Every size is a base value times density, applied in raw pixels because COMPLEX_UNIT_PX
    // skips framework scaling; with density 2.0 the title's top margin is 360 px and its text 116
    // px, and the int casts drop fractions.
    titleParams.topMargin = ((int)(180F * density));
    TextView titleText = (TextView)this.rootView.findViewById(IdRes.accesscodeTitle);
    titleText.setTypeface(this.regularFont);
    titleText.setLayoutParams(titleParams);
    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 58F * density);
    FrameLayout.LayoutParams errorParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    errorParams.topMargin = ((int)(15F * density));
    this.errorText = ((TextView)this.rootView.findViewById(IdRes.accesscodeMismatch));
    this.errorText.setTypeface(this.regularFont);
    this.errorText.setLayoutParams(errorParams);
    // Both labels start INVISIBLE rather than GONE, so they keep their layout space and showing
    // them later does not change the layout.
    this.errorText.setVisibility(View.INVISIBLE);
    this.errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 58F * density);
    FrameLayout.LayoutParams confirmParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    confirmParams.topMargin = ((int)(15F * density));
    this.firstCodeLabel = ((TextView)this.rootView.findViewById(IdRes.accesscodeConfirm));
    this.firstCodeLabel.setTypeface(this.regularFont);
    this.firstCodeLabel.setLayoutParams(confirmParams);
    this.firstCodeLabel.setVisibility(View.INVISIBLE);
    this.firstCodeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 58.0F * density);
    // One params object is shared by all four dots; with density 1.5 each dot is 40 by 39 px (40.5
    // and 39 truncated), with 52 px side margins and a 45 px top margin.
    LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams((int)(27.0F * density), (int)(26.0F * density));
    dotParams.topMargin = ((int)(30.0F * density));
    dotParams.leftMargin = ((int)(35.0F * density));
    dotParams.rightMargin = ((int)(35.0F * density));
    this.pinDot1 = ((ImageView)this.rootView.findViewById(IdRes.pinDot1));
    this.pinDot2 = ((ImageView)this.rootView.findViewById(IdRes.pinDot2));
    this.pinDot3 = ((ImageView)this.rootView.findViewById(IdRes.pinDot3));
    this.pinDot4 = ((ImageView)this.rootView.findViewById(IdRes.pinDot4));
    this.pinDot1.setLayoutParams(dotParams);
    this.pinDot2.setLayoutParams(dotParams);
    this.pinDot3.setLayoutParams(dotParams);
    this.pinDot4.setLayoutParams(dotParams);
    // A single params object is likewise shared by all twelve keys, 148 by 131 base units with 6
    // on every side, so a later change to it would resize every key.
    LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams((int)(148.0F * density), (int)(131.0F * density));
    keyParams.setMargins((int)(6.0F * density), (int)(6.0F * density), (int)(6.0F * density), (int)(6.0F * density));
    this.key1 = ((ImageView)this.rootView.findViewById(IdRes.keypad1));
    this.key2 = ((ImageView)this.rootView.findViewById(IdRes.keypad2));
    this.key3 = ((ImageView)this.rootView.findViewById(IdRes.keypad3));
    this.key4 = ((ImageView)this.rootView.findViewById(IdRes.keypad4));
    this.key5 = ((ImageView)this.rootView.findViewById(IdRes.keypad5));
    this.key6 = ((ImageView)this.rootView.findViewById(IdRes.keypad6));
    this.key7 = ((ImageView)this.rootView.findViewById(IdRes.keypad7));
    this.key8 = ((ImageView)this.rootView.findViewById(IdRes.keypad8));
    this.key9 = ((ImageView)this.rootView.findViewById(IdRes.keypad9));
    this.key0 = ((ImageView)this.rootView.findViewById(IdRes.keypad0));
    this.keyBackspace = ((ImageView)this.rootView.findViewById(IdRes.keypadBackspace));
    this.keyClear = ((ImageView)this.rootView.findViewById(IdRes.keypadClear));
    this.key1.setLayoutParams(keyParams);
    this.key2.setLayoutParams(keyParams);
    this.key3.setLayoutParams(keyParams);
    this.key4.setLayoutParams(keyParams);
    this.key5.setLayoutParams(keyParams);
    this.key6.setLayoutParams(keyParams);
    this.key7.setLayoutParams(keyParams);
    this.key8.setLayoutParams(keyParams);
    this.key9.setLayoutParams(keyParams);
    this.key0.setLayoutParams(keyParams);
    this.keyBackspace.setLayoutParams(keyParams);
    this.keyClear.setLayoutParams(keyParams);
    // Each key gets both listeners: the click carries the input into onClick, the touch only swaps
    // the key's image.
    this.key1.setOnClickListener(this);
    this.key2.setOnClickListener(this);
    this.key3.setOnClickListener(this);
    this.key4.setOnClickListener(this);
    this.key5.setOnClickListener(this);
    this.key6.setOnClickListener(this);
    this.key7.setOnClickListener(this);
    this.key8.setOnClickListener(this);
    this.key9.setOnClickListener(this);
    this.key0.setOnClickListener(this);
    this.keyBackspace.setOnClickListener(this);
    this.keyClear.setOnClickListener(this);
    this.key1.setOnTouchListener(this);
    this.key2.setOnTouchListener(this);
    this.key3.setOnTouchListener(this);
    this.key4.setOnTouchListener(this);
    this.key5.setOnTouchListener(this);
    this.key6.setOnTouchListener(this);
    this.key7.setOnTouchListener(this);
    this.key8.setOnTouchListener(this);
    this.key9.setOnTouchListener(this);
    this.key0.setOnTouchListener(this);
    this.keyBackspace.setOnTouchListener(this);
    this.keyClear.setOnTouchListener(this);
  }

  // Clears the entered code and refreshes the dots.
  private void clearCode()
  {
    this.enteredCode = "";
    // Goes through updateCodeDots with length 0, which empties the dots but leaves the labels
    // alone; clearCode is also called from inside the four-digit branch, so that branch redraws
    // recursively before it breaks.
    updateCodeDots();
  }

  // Shows one filled dot per entered digit; after four digits the code is
  // either remembered, saved when it matches the first entry, or rejected.
  private void updateCodeDots()
  {
    // Each case draws the whole dot row, not only the changed dot, so jumps such as backspace from
    // 3 to 2 digits or clear from 3 to 0 come out right.
    switch (this.enteredCode.length())
    {
      case 0:
        this.pinDot1.setImageResource(DrawableRes.pinDotEmpty);
        this.pinDot2.setImageResource(DrawableRes.pinDotEmpty);
        this.pinDot3.setImageResource(DrawableRes.pinDotEmpty);
        this.pinDot4.setImageResource(DrawableRes.pinDotEmpty);
        break;
      case 1:
        // Only the first digit of an attempt hides the two labels, so a message stays visible
        // while the new attempt is still empty.
        this.firstCodeLabel.setVisibility(View.INVISIBLE);
        this.errorText.setVisibility(View.INVISIBLE);
        this.pinDot1.setImageResource(DrawableRes.pinDotFilled);
        this.pinDot2.setImageResource(DrawableRes.pinDotEmpty);
        this.pinDot3.setImageResource(DrawableRes.pinDotEmpty);
        this.pinDot4.setImageResource(DrawableRes.pinDotEmpty);
        break;
      case 2:
        this.pinDot1.setImageResource(DrawableRes.pinDotFilled);
        this.pinDot2.setImageResource(DrawableRes.pinDotFilled);
        this.pinDot3.setImageResource(DrawableRes.pinDotEmpty);
        this.pinDot4.setImageResource(DrawableRes.pinDotEmpty);
        break;
      case 3:
        this.pinDot1.setImageResource(DrawableRes.pinDotFilled);
        this.pinDot2.setImageResource(DrawableRes.pinDotFilled);
        this.pinDot3.setImageResource(DrawableRes.pinDotFilled);
        this.pinDot4.setImageResource(DrawableRes.pinDotEmpty);
        break;
      case 4:
        this.pinDot1.setImageResource(DrawableRes.pinDotFilled);
        this.pinDot2.setImageResource(DrawableRes.pinDotFilled);
        this.pinDot3.setImageResource(DrawableRes.pinDotFilled);
        this.pinDot4.setImageResource(DrawableRes.pinDotFilled);
        // Example: typing 1, 2, 3, 4 with no first entry stores 1234 in firstEntry, shows the
        // confirm label and clears the keypad for the second entry.
        if (this.firstEntry.equals(""))
        {
          this.firstEntry = this.enteredCode;
          this.firstCodeLabel.setVisibility(View.VISIBLE);
          clearCode();
          break;
        }
        // A second entry of 1234 matches: the code is stored as the app setting accessCode,
        // cloudService.update is called and the screen finishes, with enteredCode still holding
        // the four digits.
        if (this.firstEntry.equals(this.enteredCode))
        {
          this.device.putAppSetting("accessCode", this.firstEntry);
          this.cloudService.update();
          finish();
          break;
        }
        // A mismatch such as 1235 against 1234 also drops the first entry, so the user starts over
        // from the first of the two entries and sees the error label.
        this.firstEntry = "";
        this.errorText.setVisibility(View.VISIBLE);
        clearCode();
        break;
      // Lengths above four are reached only by keys pressed after a matching entry, while finish
      // is pending with four digits still held; the dots then stay as drawn.
      default:
        break;
    }
  }

  @Override
  public void onClick(View view)
  {
    // Maps the pressed key to the text to append: a digit for the ten number keys, nothing for
    // backspace, clear or any other view. Example: enteredCode 12 and key 7 give 127 and three
    // filled dots.
    String cur_code = "";
    if (view.getId() == IdRes.keypad1)
      cur_code = "1";
    else if (view.getId() == IdRes.keypad2)
      cur_code = "2";
    else if (view.getId() == IdRes.keypad3)
      cur_code = "3";
    else if (view.getId() == IdRes.keypad4)
      cur_code = "4";
    else if (view.getId() == IdRes.keypad5)
      cur_code = "5";
    else if (view.getId() == IdRes.keypad6)
      cur_code = "6";
    else if (view.getId() == IdRes.keypad7)
      cur_code = "7";
    else if (view.getId() == IdRes.keypad8)
      cur_code = "8";
    else if (view.getId() == IdRes.keypad9)
      cur_code = "9";
    else if (view.getId() == IdRes.keypad0)
      cur_code = "0";
    else if (view.getId() == IdRes.keypadBackspace)
    {
      // The empty check keeps substring from being called with end index -1, which would throw;
      // backspace on an empty code only triggers a redraw.
      if (!this.enteredCode.isEmpty())
        this.enteredCode = this.enteredCode.substring(0, this.enteredCode.length() - 1);
      cur_code = "";
    }
    else if (view.getId() == IdRes.keypadClear)
    {
      // Clear empties only the current entry; firstEntry is kept, so clearing during the second
      // entry does not restart the two-step flow.
      this.enteredCode = "";
      cur_code = "";
    }
    // Appending after the branches means backspace and clear add nothing here, and each click ends
    // in one updateCodeDots call that may save or reset the code.
    this.enteredCode += cur_code;
    new StringBuilder("input code = ").append(this.enteredCode);
    updateCodeDots();
  }

  /**
   * Shows a key's pressed image on ACTION_DOWN and its normal image on ACTION_UP; any other action
   * leaves the image as it is.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      if (v.getId() == IdRes.keypad1)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypad1Pressed);
      }
      else if (v.getId() == IdRes.keypad2)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypad2Pressed);
      }
      else if (v.getId() == IdRes.keypad3)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypad3Pressed);
      }
      else if (v.getId() == IdRes.keypad4)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypad4Pressed);
      }
      else if (v.getId() == IdRes.keypad5)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypad5Pressed);
      }
      else if (v.getId() == IdRes.keypad6)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypad6Pressed);
      }
      else if (v.getId() == IdRes.keypad7)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypad7Pressed);
      }
      else if (v.getId() == IdRes.keypad8)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypad8Pressed);
      }
      else if (v.getId() == IdRes.keypad9)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypad9Pressed);
      }
      else if (v.getId() == IdRes.keypad0)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypad0Pressed);
      }
      else if (v.getId() == IdRes.keypadBackspace)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypadBackspacePressed);
      }
      else if (v.getId() == IdRes.keypadClear)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypadClearPressed);
      }
    }
    else if (event.getAction() == MotionEvent.ACTION_UP)
    {
      if (v.getId() == IdRes.keypad1)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypad1Normal);
      }
      else if (v.getId() == IdRes.keypad2)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypad2Normal);
      }
      else if (v.getId() == IdRes.keypad3)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypad3Normal);
      }
      else if (v.getId() == IdRes.keypad4)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypad4Normal);
      }
      else if (v.getId() == IdRes.keypad5)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypad5Normal);
      }
      else if (v.getId() == IdRes.keypad6)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypad6Normal);
      }
      else if (v.getId() == IdRes.keypad7)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypad7Normal);
      }
      else if (v.getId() == IdRes.keypad8)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypad8Normal);
      }
      else if (v.getId() == IdRes.keypad9)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypad9Normal);
      }
      else if (v.getId() == IdRes.keypad0)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypad0Normal);
      }
      else if (v.getId() == IdRes.keypadBackspace)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypadBackspaceNormal);
      }
      else if (v.getId() == IdRes.keypadClear)
      {
        ((ImageView)v).setImageResource(DrawableRes.keypadClearNormal);
      }
    }
    // Returning false leaves the touch unconsumed, so the view still handles it and its click
    // listener runs on release.
    return false;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service)
  {
    super.onServiceConnected(name, service);
    // Runs on every connection, so a reconnect discards a partly typed code and empties the dots.
    clearCode();
    if (this.pendingPasscodeCheck)
    {
      // The flag is cleared before the launch, so the confirm screen opens once per activity
      // instance and not on each reconnection.
      this.pendingPasscodeCheck = false;
      startActivityForResult(new Intent(getApplicationContext(), PasscodeConfirmActivity.class), this.requestCode);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a RESULT_CANCELED answer to this request closes the screen; any other result leaves the
    // keypad open. The parameter shadows the field, so the stored value is read as
    // this.requestCode.
    if ((requestCode == this.requestCode) && (resultCode == Activity.RESULT_CANCELED))
      finish();
  }
}
