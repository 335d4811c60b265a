/*
 * Shows the cameras found by a search as a list from which one camera can be picked. onCreate
 * reads the "search_list" Parcelable array from the intent and, if every result reports
 * isRegistered, opens IpCamPopupMsgActivity on top with no history. showUpdateComplete builds the
 * list on each call: it makes a fresh SearchListScrollView from the stored results, or finishes
 * the screen when there are none. Tapping an item stores its CameraProbeResult in selectedResult
 * and enables the title bar's OK button, whose click object receives this activity. onPause clears
 * the selection and disables OK again.
 */
package com.dorlelia.bagon.activity.ipcam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds.IdRes;
import com.dorlelia.bagon.ResourceIds.LayoutIds;
import com.dorlelia.bagon.ResourceIds.StringIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.ipcam.CameraProbeResult;

public class IpCamSearchListActivity extends CloudClientActivity implements SingleTapListener
{
  private View listView;
  /**
   * The most recently created instance, held in a static field; finishInstance uses it so other
   * code can close this screen.
   */
  private static Activity listActivity;
  private LinearLayout rootLayout;
  private Intent intent;
  private TitlebarLayout titlebar;
  private Parcelable[] searchResults;
   /**
    * Set by onSingleTap, which also enables OK; onPause clears both.
    */
   CameraProbeResult selectedResult = null;
  private LinearLayout listContainer;
  private SearchListScrollView scrollView;

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);

    listActivity = this;
    listView = LayoutInflater.from(this).inflate(LayoutIds.ipcam_search_list, null);

    titlebar = attachContent(listView, MenuCategory.CAMERA, false);
    titlebar.setTitle(StringIds.search_list_title);
    titlebar.setRightButton(ActionButton.OK, new IpCamSearchListOpenAddClick(this));
    // OK stays disabled until an item is tapped.
    titlebar.setRightEnabled(false);

    rootLayout = getOverlayLayout();
    rootLayout.bringToFront();
    rootLayout.setClickable(true);

    try
    {
      intent = getIntent();
      // The results arrive as a Parcelable array under the key "search_list"; each element is cast
      // to CameraProbeResult below.
      searchResults = intent.getParcelableArrayExtra("search_list");
    }
    catch (NullPointerException e)
    {
      onIntentError();
      return;
    }
    
    listContainer = (LinearLayout) listView.findViewById(IdRes.search_list_container);
    // Starts true and becomes false at the first result that is not registered; the loop stops
    // there.
    boolean allRegistered = true;
    for (Parcelable p : searchResults)
    {
      CameraProbeResult result = (CameraProbeResult) p;
      if (!result.isRegistered())
      {
        allRegistered = false;
        break;
      }
    }
    
    // With an empty array the loop never runs, so the popup still opens; showUpdateComplete later
    // finishes this screen because there are zero results.
    if (allRegistered)
    {
      Intent popupIntent = new Intent(this, IpCamPopupMsgActivity.class);
      // FLAG_ACTIVITY_NO_HISTORY keeps the popup out of the back stack once the user leaves it.
      popupIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
      startActivity(popupIntent);
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // The null checks are needed because onPause can run before showUpdateComplete has built the
    // list.
    if (scrollView != null) scrollView.deselectAll();
    selectedResult = null;
    if (titlebar != null) titlebar.setRightEnabled(false);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }

  @Override
  public void onBackPressed()
  {
    super.onBackPressed();
  }

  // Without the intent's extras there is nothing to show.
  void onIntentError()
  {
    finish();
  }

  public static void finishInstance()
  {
    // Clearing the reference makes a second call do nothing.
    if (listActivity != null)
    {
      listActivity.finish();
      listActivity = null;
    }
  }

  @Override
  public final void showUpdateComplete()
  {
    super.showUpdateComplete();
    
    new StringBuilder().append(getClass().getSimpleName()).append(":onUpdateComplete !!!!!!");

    // Each update rebuilds the list from searchResults: the old view is deselected and dropped,
    // and the container is emptied, before a new view is added.
    if (scrollView != null)
    {
      scrollView.deselectAll();
      scrollView = null;
    }
    listContainer.removeAllViews();

    // With zero results there is nothing to pick, so the screen closes.
    if (searchResults.length <= 0)
    {
      finish();
    }
    else
    {
      scrollView = new SearchListScrollView(this);
      scrollView.setResults(searchResults);
      // Taps are routed to this activity, so onSingleTap is where the selection changes.
      scrollView.setTapListener(this);
      listContainer.addView(scrollView);
    }
  }
  
  @Override
  public void onSingleTap(View view)
  {
    // Assumes that every tapped view is a CameraProbeItemView from the scroll view.
    CameraProbeItemView itemView = (CameraProbeItemView) view;
    selectedResult = itemView.getProbeResult();
    new StringBuilder("onSingleTap ").append(selectedResult.getName());
    // Clearing the other items keeps at most one highlighted, to match the single selectedResult.
    scrollView.deselectOthers(itemView);
    titlebar.setRightEnabled(true);
  }
  
  public void onDoubleTap(View view)
  {
    // Intentionally empty
  }
}
