/*
 * Form for adding one camera found by a search. It reads a CameraProbeResult from the intent extra
 * "result", shows the camera's name and its vendor and model as info rows, and offers address,
 * port, username and password fields along with a two-option radio bar. Every text change in the
 * four fields posts message 100 to a handler built with this activity, and the port field also
 * gets its own watcher, click, focus and editor listeners once the service connects.
 * scheduleScroll gathers distinct descriptions from the device's components, and showSuggestions
 * lays out a dropdown under the target field listing the entries that start with the input,
 * ignoring case. While the dropdown is shown, a touch blocker sits on the outer scroll, and Back
 * closes the dropdown first. OK starts disabled.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.DrawableIds;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.ipcam.CameraProbeResult;

import java.util.ArrayList;
import java.util.TreeSet;

public class IpSearchCamAddActivity extends CloudClientActivity implements TextWatcher
{
  /**
   * Static reference to the latest instance, assigned only after the intent extra was read;
   * finishInstance uses it to close this screen.
   */
  private static Activity listActivity;
  EditText addressInput;
  /**
   * Cap on the dropdown height in design units; the fit check in showSuggestions compares unscaled
   * row heights against it.
   */
  private final int maxListHeight = 400;
  EditText portInput;
  EditText usernameInput;
  EditText passwordInput;
  LinearLayout overlayLayout;
  int selectedIndex = 0;
  TitlebarLayout titlebar;
  /**
   * The camera being added, read from the "result" extra; its name, vendor and model fill the info
   * rows.
   */
  CameraProbeResult probeResult;

  private View rootView;
  private Intent intent;
  LinearLayout optionsContainer;
  private ImageView firstOptionIcon;
  private ImageView secondOptionIcon;
  private ScrollView dropdownScroll;
  private LinearLayout contentLayout;
  ScrollView outerScroll;
  private LinearLayout dropdownOverlay;
  private LinearLayout suggestionList;
  /**
   * The four listeners below are created in onServiceConnected and attached only to portInput.
   */
  private TextWatcher suggestionWatcher;
  private View.OnClickListener fieldClickListener;
  private View.OnFocusChangeListener fieldFocusListener;
  private TextView.OnEditorActionListener editorActionListener;
  /**
   * Message code that onTextChanged sends to messageHandler on every edit in the four fields.
   */
  private final int suggestMessageId = 100;
  TextView headerLabel;

  private final float fieldWidth = 560.0f;
  private final float topMarginSmall = 25.0f;
  private final float bottomMarginSmall = 10.0f;
  private final float labelTextSize = 45.0f;
  private final float dividerHeight = 5.0f;
  private final float suggestionWidth = 580.0f;
  private final float suggestionHeight = 68.0f;
  private final float suggestionPadding = 15.0f;
  private final float inputTextSize = 40.0f;
  private final float optionsLeftPadding = 28.0f;
  private final float optionsVerticalPadding = 20.0f;
  private final float rowLabelTextSize = 38.0f;
  /**
   * The negative margin pulls each info row's value up toward its label; at density 2 it is -24
   * px.
   */
  private final float rowBottomMargin = -12.0f;
  private final float rowValueTextSize = 55.0f;
  /**
   * Colour of the info-row labels; the value text is white.
   */
  private final int accentColor = Color.parseColor("#65b8d1");

  /**
   * Which radio option is chosen; showPassword writes it and showUpdateComplete applies it to the
   * icons again.
   */
  boolean firstOptionSelected = true;

  /**
   * Receives the empty messages from onTextChanged; it is built with this activity.
   */
  private final Handler messageHandler = new IpSearchCamAddStateHandler(this);

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);

    rootView = LayoutInflater.from(this).inflate(LayoutIds.ipcam_search_add, null);
    titlebar = attachContent(rootView, MenuCategory.CAMERA, false);
    titlebar.setTitle(StringIds.add_camera_title);

    adjustContentPadding(30f);

    titlebar.setRightButton(ActionButton.OK, new IpSearchCamAddSubmitClick(this));

    titlebar.setRightEnabled(false);

    overlayLayout = getOverlayLayout();
    overlayLayout.bringToFront();
    overlayLayout.setClickable(true);

    try
    {
      intent = getIntent();
      probeResult = (CameraProbeResult) intent.getParcelableExtra("result");
    }
    catch (NullPointerException e)
    {
      // If reading the intent throws a NullPointerException, the screen closes and the rest of
      // setup is skipped.
      onIntentError();
      return;
    }
    
    listActivity = this;
    
    outerScroll = (ScrollView) rootView.findViewById(IdRes.add_scroll);

    // One LayoutParams object is shared by all four field labels: 560 units wide, 25 above and 10
    // below, centred. At density 1.5 that is 840 px wide with 37 px above and 15 px below.
    LinearLayout.LayoutParams wideLabelParams = new LinearLayout.LayoutParams(
        (int) (density * fieldWidth),
        LinearLayout.LayoutParams.WRAP_CONTENT);
    wideLabelParams.topMargin = (int) (topMarginSmall * density);
    wideLabelParams.bottomMargin = (int) (bottomMarginSmall * density);
    wideLabelParams.gravity = Gravity.CENTER;

    // Shared by the four input fields, and the same size as each suggestion row: 580 by 68 units,
    // which is 870 by 102 px at density 1.5.
    LinearLayout.LayoutParams wideFieldParams = new LinearLayout.LayoutParams(
        (int) (density * suggestionWidth),
        (int) (density * suggestionHeight));
    wideFieldParams.gravity = Gravity.CENTER;

    LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
        (int) (density * suggestionWidth),
        (int) (density * dividerHeight));
    dividerParams.gravity = Gravity.CENTER;

    LinearLayout.LayoutParams optionsParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    // The left margin and the left padding are both 28 units, and the top and bottom padding are
    // 20.
    optionsParams.leftMargin = (int) (density * optionsLeftPadding);

    optionsContainer = (LinearLayout) rootView.findViewById(IdRes.info_container);
    optionsContainer.setLayoutParams(optionsParams);
    optionsContainer.setPadding(
        (int) (density * optionsLeftPadding),
        (int) (density * optionsVerticalPadding),
        0,
        (int) (density * optionsVerticalPadding));
    optionsContainer.setBackgroundResource(DrawableIds.info_background);

    // Rows appear in call order: the name first, then vendor and model joined by a slash.
    addInfoRow(StringIds.probe_name_label, probeResult.getName());
    addInfoRow(StringIds.probe_model_label, probeResult.getVendor() + " / " + probeResult.getModel());

    TextView addressLabel = (TextView) rootView.findViewById(IdRes.address_label);
    addressLabel.setTypeface(regularFont);
    addressLabel.setLayoutParams(wideLabelParams);
    addressLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * labelTextSize);

    addressInput = (EditText) rootView.findViewById(IdRes.address_input);
    addressInput.setTypeface(lightFont);
    addressInput.setLayoutParams(wideFieldParams);
    // Padding on the left only, so the text sits 15 units in from the field edge.
    addressInput.setPadding((int) (density * suggestionPadding), 0, 0, 0);
    addressInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * inputTextSize);

    headerLabel = (TextView) rootView.findViewById(IdRes.port_label);
    headerLabel.setTypeface(regularFont);
    headerLabel.setLayoutParams(wideLabelParams);
    headerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * labelTextSize);

    portInput = (EditText) rootView.findViewById(IdRes.location_input);
    portInput.setTypeface(lightFont);
    portInput.setLayoutParams(wideFieldParams);
    portInput.setPadding((int) (density * suggestionPadding), 0, 0, 0);
    portInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * inputTextSize);

    TextView usernameLabel = (TextView) rootView.findViewById(IdRes.username_label);
    usernameLabel.setTypeface(regularFont);
    usernameLabel.setLayoutParams(wideLabelParams);
    usernameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * labelTextSize);

    usernameInput = (EditText) rootView.findViewById(IdRes.username_input);
    usernameInput.setTypeface(lightFont);
    usernameInput.setLayoutParams(wideFieldParams);
    usernameInput.setPadding((int) (density * suggestionPadding), 0, 0, 0);
    usernameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * inputTextSize);

    TextView passwordLabel = (TextView) rootView.findViewById(IdRes.password_label);
    passwordLabel.setTypeface(regularFont);
    passwordLabel.setLayoutParams(wideLabelParams);
    passwordLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * labelTextSize);

    passwordInput = (EditText) rootView.findViewById(IdRes.password_input);
    passwordInput.setTypeface(lightFont);
    passwordInput.setLayoutParams(wideFieldParams);
    passwordInput.setPadding((int) (density * suggestionPadding), 0, 0, 0);
    passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * inputTextSize);

    LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        (int) (100.0f * density));
    footerParams.leftMargin = (int) (40.0f * density);
    // The bar is 100 units tall with a 40-unit left margin and a 500-unit bottom margin; at
    // density 2 that leaves 1000 px of space below it.
    footerParams.bottomMargin = (int) (500.0f * density);

    LinearLayout footerBar = (LinearLayout) rootView.findViewById(IdRes.option_bar);
    footerBar.setLayoutParams(footerParams);
    footerBar.setGravity(Gravity.CENTER_VERTICAL);

    LinearLayout.LayoutParams footerLabelParams = new LinearLayout.LayoutParams(
        (int) (density * 280.0f),
        LinearLayout.LayoutParams.WRAP_CONTENT);
    TextView footerLabel = (TextView) rootView.findViewById(IdRes.option_bar_label);
    footerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * 45.0f);
    footerLabel.setTypeface(regularFont);
    footerLabel.setLayoutParams(footerLabelParams);

    LinearLayout.LayoutParams footerOptionParams = new LinearLayout.LayoutParams(
        (int) (density * 140.0f),
        LinearLayout.LayoutParams.MATCH_PARENT);
    // Each option is 140 units wide with 25 units to its right.
    footerOptionParams.rightMargin = (int) (25.0f * density);

    /* Set 1 */
    LinearLayout firstOption = (LinearLayout) rootView.findViewById(IdRes.first_option);
    firstOption.setLayoutParams(footerOptionParams);
    firstOption.setOnClickListener(new IpSearchCamAddShowClick(this));

    LinearLayout.LayoutParams footerIconParams = new LinearLayout.LayoutParams(
        (int) (36.0f * density),
        (int) (36.0f * density));
    footerIconParams.rightMargin = (int) (25.0f * density);

    firstOptionIcon = (ImageView) rootView.findViewById(IdRes.first_option_icon);
    // Default radio images, shown until showPassword swaps in radio_on and radio_off.
    firstOptionIcon.setImageResource(DrawableIds.radio_first_default);
    firstOptionIcon.setLayoutParams(footerIconParams);

    TextView firstOptionLabel = (TextView) rootView.findViewById(IdRes.first_option_label);
    firstOptionLabel.setTypeface(semiboldFont);
    firstOptionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35.0f * density);

    /* Set 2 */
    LinearLayout.LayoutParams secondOptionParams = new LinearLayout.LayoutParams(
        (int) (density * 140.0f),
        LinearLayout.LayoutParams.MATCH_PARENT);
    LinearLayout secondOption = (LinearLayout) rootView.findViewById(IdRes.second_option);
    secondOption.setLayoutParams(secondOptionParams);
    secondOption.setOnClickListener(new IpSearchCamAddHideClick(this));

    LinearLayout.LayoutParams secondIconParams = new LinearLayout.LayoutParams(
        (int) (36.0f * density),
        (int) (36.0f * density));
    secondIconParams.rightMargin = (int) (25.0f * density);

    secondOptionIcon = (ImageView) rootView.findViewById(IdRes.second_option_icon);
    secondOptionIcon.setImageResource(DrawableIds.radio_second_default);
    secondOptionIcon.setLayoutParams(secondIconParams);

    TextView secondOptionLabel = (TextView) rootView.findViewById(IdRes.second_option_label);
    secondOptionLabel.setTypeface(semiboldFont);
    secondOptionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35.0f * density);

    // The first option counts as selected from the start, even though both icons keep their
    // default images until showPassword runs.
    firstOptionSelected = true;

    // Every edit in any of these four fields reaches onTextChanged below, which posts
    // suggestMessageId.
    addressInput.addTextChangedListener(this);
    portInput.addTextChangedListener(this);
    usernameInput.addTextChangedListener(this);
    passwordInput.addTextChangedListener(this);

    FrameLayout.LayoutParams fullFrameParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);

    dropdownOverlay = (LinearLayout) rootView.findViewById(IdRes.suggestion_overlay);
    dropdownOverlay.setLayoutParams(fullFrameParams);
    // Clicks on the overlay go to a click object built with this activity.
    dropdownOverlay.setOnClickListener(new IpSearchCamAddClick(this));

    dropdownScroll = (ScrollView) rootView.findViewById(IdRes.suggestion_scroll);
    dropdownScroll.setOnTouchListener(new IpSearchCamAddHideKeyboardTouch(this));

    suggestionList = (LinearLayout) rootView.findViewById(IdRes.suggestion_list);
    contentLayout = (LinearLayout) rootView.findViewById(IdRes.content_layout);
  }

  @Override
  public void onResume()
  {
    isResumed = true;
    // Removing before adding keeps this activity registered once per field. The first resume
    // follows the adds in onCreate, and TextView would otherwise hold the watcher twice and post
    // two messages for each change.
    addressInput.removeTextChangedListener(this);
    portInput.removeTextChangedListener(this);
    usernameInput.removeTextChangedListener(this);
    passwordInput.removeTextChangedListener(this);
    addressInput.addTextChangedListener(this);
    portInput.addTextChangedListener(this);
    usernameInput.addTextChangedListener(this);
    passwordInput.addTextChangedListener(this);
    super.onResume();
  }

  @Override
  public void onPause()
  {
    isResumed = false;

    // The activity is removed as a watcher on pause and added back in onResume, so while paused
    // its onTextChanged does not fire for these fields.
    addressInput.removeTextChangedListener(this);
    portInput.removeTextChangedListener(this);
    usernameInput.removeTextChangedListener(this);
    passwordInput.removeTextChangedListener(this);

    super.onPause();
  }

  /**
   * Records which option is chosen and gives that option radio_on while the other gets radio_off,
   * so exactly one icon shows as on.
   */
  void showPassword(boolean firstSelected)
  {
    if (firstSelected)
    {
      firstOptionSelected = true;
      firstOptionIcon.setImageResource(DrawableIds.radio_on);
      secondOptionIcon.setImageResource(DrawableIds.radio_off);
    }
    else
    {
      firstOptionSelected = false;
      secondOptionIcon.setImageResource(DrawableIds.radio_on);
      firstOptionIcon.setImageResource(DrawableIds.radio_off);
    }
  }

  /**
   * Inflates one label/value row, sizes it in density-scaled pixels and appends it to
   * optionsContainer; the value is kept to a single line.
   */
  private void addInfoRow(int labelResId, String value)
  {
    View row = LayoutInflater.from(this).inflate(LayoutIds.info_row, null);
    LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    labelParams.bottomMargin = (int) (density * rowBottomMargin);

    TextView label = (TextView) row.findViewById(IdRes.info_row_label);
    label.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * rowLabelTextSize);
    label.setTypeface(lightFont);
    label.setText(labelResId);
    label.setLayoutParams(labelParams);
    label.setTextColor(accentColor);

    TextView valueLabel = (TextView) row.findViewById(IdRes.info_row_value);
    valueLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * rowValueTextSize);
    valueLabel.setTypeface(regularFont);
    valueLabel.setText(value);
    valueLabel.setSingleLine();
    valueLabel.setTextColor(Color.WHITE);

    optionsContainer.addView(row);
  }

  // Collects the distinct labels of the known entries and offers those matching the input
  void scheduleScroll(String input, EditText targetView)
  {
    // The scroll runnable is posted on outerScroll 600 ms later, whether or not any suggestions
    // follow.
    outerScroll.postDelayed(new IpSearchCamAddScrollToFieldRunnable(this, targetView), 600L);
    ArrayList<Component> entries = device.getComponents();
    // An empty component list leaves the dropdown as it was.
    if (entries.size() != 0)
    {
      // TreeSet drops duplicates and sorts in String order, so suggestions are alphabetical with
      // uppercase first; for example "Zone" comes before "attic".
      TreeSet<String> labels = new TreeSet<>();
      for (Component entry : entries)
      {
        // Skips entries whose label is the string "0" and entries with an empty description; it is
        // the descriptions, not the labels, that become suggestion text.
        if (!entry.getLabel().equals("0") && !entry.getDescription().isEmpty() && !labels.contains(entry.getDescription()))
        {
          labels.add(entry.getDescription());
        }
      }
      showSuggestions(labels, targetView, input);
    }
  }

  /**
   * Rebuilds the dropdown for targetView from scratch: it places the list under the field, adds a
   * row for each matching entry, then shrinks the list or hides it depending on how many entries
   * matched.
   */
  private void showSuggestions(final TreeSet treeSet, final EditText targetView, String input)
  {
    suggestionList.removeAllViews();

    // The bottom edge of the field, measured from the top of outerScroll: for a field at 900 px
    // with a height of 102 px and outerScroll at 200 px, the list starts 802 px down.
    int verticalOffset = computeTopOffset(targetView) + targetView.getHeight() - computeTopOffset(outerScroll);

    // Place the suggestion list below the field at its maximum height
    LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
        (int) (density * suggestionWidth),
        (int) (density * maxListHeight));
    scrollParams.topMargin = verticalOffset;
    dropdownScroll.setLayoutParams(scrollParams);

    // Set overlay height
    FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        contentLayout.getHeight());
    // The overlay takes contentLayout's current height, which is 0 before that layout has been
    // measured.
    dropdownOverlay.setLayoutParams(overlayParams);

    String[] entries = new String[treeSet.size()];
    treeSet.toArray(entries);

    int visibleCount = 0;
    for (int i = 0; i < treeSet.size(); i++)
    {
      String entry = entries[i];
      // Case-insensitive prefix match; an empty input matches every entry.
      if (entry.toLowerCase().startsWith(input.toLowerCase()))
      {
        visibleCount++;

        LinearLayout.LayoutParams entryParams = new LinearLayout.LayoutParams(
            (int) (density * suggestionWidth),
            (int) (density * suggestionHeight));
        entryParams.gravity = Gravity.CENTER;

        TextView entryView = new TextView(this);
        entryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, density * inputTextSize);
        // The font is loaded from assets again for each row.
        entryView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Light_0.otf"));
        entryView.setPadding((int) (density * suggestionPadding), 0, 0, 0);
        entryView.setText(entry);
        entryView.setBackgroundResource(DrawableIds.suggestion_item_background);
        entryView.setTextColor(Color.rgb(55, 55, 55));
        entryView.setLayoutParams(entryParams);
        // Each row's click object is given the field the list was built for.
        entryView.setOnClickListener(new IpSearchCamAddSuggestionClick(this, targetView));
        entryView.setOnTouchListener(new IpSearchCamAddScrollLockTouch(this));

        suggestionList.addView(entryView);
      }
    }

    // Adjust height if fewer items than max
    if (visibleCount * suggestionHeight < maxListHeight)
    {
      LinearLayout.LayoutParams adjustedParams = new LinearLayout.LayoutParams(
          (int) (density * suggestionWidth),
          LinearLayout.LayoutParams.WRAP_CONTENT);
      adjustedParams.topMargin = verticalOffset;
      dropdownScroll.setLayoutParams(adjustedParams);
    }

    dropdownScroll.invalidate();
    dropdownOverlay.invalidate();
    // With no matches, the dropdown and its touch blocker are hidden rather than an empty list
    // being shown.
    if (visibleCount > 0)
    {
      setSuggestionsVisible(true);
    }
    else
    {
      setSuggestionsVisible(false);
    }
  }

  // Without the intent's extras there is nothing to show.
  void onIntentError()
  {
    finish();
  }

  public static void finishInstance()
  {
    // Clearing the static reference makes a repeat call do nothing.
    if (listActivity != null)
    {
      listActivity.finish();
      listActivity = null;
    }
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service)
  {
    // Super runs first. The port field then gets its own watcher, click, focus and editor
    // listeners on top of this activity's watcher, and onPause removes only the activity's
    // watcher.
    super.onServiceConnected(name, service);

    suggestionWatcher = new IpSearchCamAddTextWatcher(this);
    fieldClickListener = new IpSearchCamAddFieldClick(this);
    fieldFocusListener = new IpSearchCamAddFocusChange(this);
    editorActionListener = new IpSearchCamAddEditorAction(this);

    portInput.addTextChangedListener(suggestionWatcher);
    portInput.setOnClickListener(fieldClickListener);
    portInput.setOnFocusChangeListener(fieldFocusListener);
    portInput.setOnEditorActionListener(editorActionListener);
  }

  @Override
  public final void showUpdateComplete()
  {
    super.showUpdateComplete();

    // Hides any open dropdown and redraws the radio icons from firstOptionSelected, which replaces
    // the default radio images.
    setSuggestionsVisible(false);
    showPassword(firstOptionSelected);
  }

  /**
   * Sums getTop of the view and of each ancestor up to, but not including, the window root, which
   * gives the view's top in root coordinates; for example, 40 inside a layout at 300 inside a
   * frame at 0 gives 340. The view must be attached below the root, because the root itself has no
   * View parent.
   */
  public static int computeTopOffset(View targetView)
  {
    int totalHeight = 0;
    View rootView = targetView.getRootView();
    boolean reachedRoot = false;
    while (!reachedRoot)
    {
      totalHeight += targetView.getTop();
      View parent = (View) targetView.getParent();
      if (rootView == parent)
      {
        reachedRoot = true;
      }
      targetView = parent;
    }
    return totalHeight;

  }

  @Override
  public void afterTextChanged(Editable s)
  {
    // No-op
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
    // No-op
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Each change in any watched field sends the empty message 100; nothing else runs here.
    messageHandler.sendEmptyMessage(suggestMessageId);
  }

  void removeScheduledScrolls()
  {
    // Hides the dropdown and releases outerScroll's touch listener through setSuggestionsVisible.
    setSuggestionsVisible(false);
  }

  /**
   * Shows or hides the overlay and, in step with it, installs a touch blocker on outerScroll or
   * clears it with null, so the form ignores touches only while the list is up.
   */
  private void setSuggestionsVisible(boolean visible)
  {
    if (visible)
    {
      dropdownOverlay.setVisibility(View.VISIBLE);
      outerScroll.setOnTouchListener(new IpSearchCamAddTouchBlocker(this));
    }
    else
    {
      dropdownOverlay.setVisibility(View.GONE);
      outerScroll.setOnTouchListener(null);
    }
  }

  @Override
  public void onBackPressed()
  {
    // Back first closes an open dropdown. Only a press while it is hidden finishes the screen, and
    // the base onBackPressed is never called.
    if (dropdownOverlay.getVisibility() == View.VISIBLE)
    {
      setSuggestionsVisible(false);
    }
    else
    {
      finish();
    }
  }
}
