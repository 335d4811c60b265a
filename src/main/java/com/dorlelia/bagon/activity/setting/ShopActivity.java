/*
 * onCreate lays out the balance and items headers, then starts IabHelper setup with a
 * ShopBillingCallback. The balance reads "--" until onConnect writes the device's floored points,
 * which happens from showUpdateComplete and onCoordinatorRemoved. showUpdateComplete releases the
 * previous item views and rebuilds the container with separators between the packs.
 * onActivityResult hands request code 10001 to the helper with a verify callback. onDestroy
 * disposes the helper only when billingReady is true.
 */
package com.dorlelia.bagon.activity.setting;

import android.util.Log;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.ResourceIds;
import com.dorlelia.bagon.customview.TitlebarLayout;
import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.util.IabHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Screen that shows the point balance and four fixed purchase packs, and sends purchases through
 * IabHelper.
 */
public class ShopActivity extends CloudClientActivity {

    private static final MenuCategory settingCategory = MenuCategory.SETTING;
    /**
     * billingReady, messageText and billingClient are package-private, so the same-package billing
     * callbacks given this activity can reach them; onDestroy reads billingReady to decide on
     * dispose.
     */
    boolean billingReady = false;
    /**
     * Text sent by showBillingMessage; it stays empty unless something sets it first.
     */
    String messageText = "";
    IabHelper billingClient;
    private TitlebarLayout titlebar;
    private LinearLayout itemContainer;
    private TextView balanceText;
    private ArrayList shopItems;
    private View contentView;

    /**
     * Static and package-visible so callbacks holding only the activity can open the message
     * screen; it passes messageText as the "msg" extra.
     */
    static void showBillingMessage(ShopActivity activity) {
        Intent intent = new Intent(activity, BillingMsgActivity.class);
        intent.putExtra("msg", activity.messageText);
        activity.startActivity(intent);
    }

    static void logBillingStarted() {
        Log.d("ShopActivity", "billing setup done");
    }

    static void logVerifySuccess() {
        Log.d("ShopActivity", "purchase verified");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.contentView = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.shopActivity, null);
        this.titlebar = attachContent(this.contentView, settingCategory, false);
        this.titlebar.setTitle((int) ResourceIds.StringIds.shopScreenTitle);
        // -1 is MATCH_PARENT. The 0-unit margins stay 0 px at any density, leaving only a 30-unit
        // bottom gap, which is 60 px at density 2.0.
        LinearLayout.LayoutParams balanceRowParams = new LinearLayout.LayoutParams(-1, (int) (100.0f * this.density));
        balanceRowParams.leftMargin = (int) (0.0f * this.density);
        balanceRowParams.rightMargin = (int) (0.0f * this.density);
        balanceRowParams.bottomMargin = (int) (30.0f * this.density);
        ((LinearLayout) this.contentView.findViewById(ResourceIds.IdRes.balanceRow)).setLayoutParams(balanceRowParams);
        TextView balanceLabel = (TextView) this.contentView.findViewById(ResourceIds.IdRes.balanceLabel);
        // Unit 0 is COMPLEX_UNIT_PX, which matches the already scaled value: 45 units is 90 px at
        // density 2.0.
        balanceLabel.setTextSize(0, 45.0f * this.density);
        balanceLabel.setTypeface(this.regularFont);
        balanceLabel.setText(getResources().getString(ResourceIds.StringIds.shopBalanceLabel));
        this.balanceText = (TextView) this.contentView.findViewById(ResourceIds.IdRes.balanceValue);
        this.balanceText.setTextSize(0, 60.0f * this.density);
        this.balanceText.setTypeface(this.regularFont);
        // Placeholder until onConnect writes the formatted points.
        this.balanceText.setText("--");
        this.balanceText.setTextColor(categorySubId);
        TextView itemsLabel = (TextView) this.contentView.findViewById(ResourceIds.IdRes.itemsLabel);
        itemsLabel.setTextSize(0, 45.0f * this.density);
        itemsLabel.setTypeface(this.regularFont);
        itemsLabel.setText(getResources().getString(ResourceIds.StringIds.shopItemsLabel));
        this.itemContainer = (LinearLayout) this.contentView.findViewById(ResourceIds.IdRes.shopItemContainer);
        this.billingClient = new IabHelper(this);
        // The setup result goes to ShopBillingCallback, which is given both this activity and the
        // same helper instance.
        this.billingClient.startSetup(new ShopBillingCallback(this, this.billingClient));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        new StringBuilder("onActivityResult(").append(requestCode).append(",").append(resultCode).append(",").append(data);
        // Only request code 10001 goes to the billing helper, together with the device and a
        // ShopPurchaseVerifyCallback holding serviceConnector; every other code goes to the
        // superclass.
        if (requestCode == 10001) {
            this.billingClient.handleActivityResult(resultCode, data, this.device, new ShopPurchaseVerifyCallback(this, this.serviceConnector));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dispose runs only when setup was marked ready; the reference is nulled either way.
        if (this.billingReady && this.billingClient != null) {
            this.billingClient.dispose();
        }
        this.billingClient = null;
    }

    private void onConnect() {
        // Floors the points, groups thousands by the default locale and appends a space; 12345.7
        // points shows as "12,345 " in an English locale.
        this.balanceText.setText(new DecimalFormat("#,###").format(Math.floor(this.device.getPoints())) + " ");
    }

    @Override
    public final void onCoordinatorRemoved(HubService service) {
        super.onCoordinatorRemoved(service);
        onConnect();
    }

    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
        // Releases the old item views before the list is replaced; on the first call the list is
        // null, so nothing is released.
        if (!(this.shopItems == null || this.shopItems.isEmpty())) {
            Iterator it = this.shopItems.iterator();
            while (it.hasNext()) {
                ((ShopItemView) it.next()).release();
            }
        }
        onConnect();
        this.shopItems = new ArrayList();
        // Clearing the container first keeps repeated calls from stacking duplicate items.
        this.itemContainer.removeAllViews();
        ShopItemView item1 = new ShopItemView(getApplicationContext());
        // Each of the four packs is bound with a fixed amount and price and gets its own click
        // listener class.
        item1.bind(300, 0.99f);
        item1.setItemClickListener(new ShopBuy300ClickListener(this));
        ShopItemView item2 = new ShopItemView(getApplicationContext());
        item2.bind(600, 1.99f);
        item2.setItemClickListener(new ShopBuy600ClickListener(this));
        ShopItemView item3 = new ShopItemView(getApplicationContext());
        item3.bind(1500, 4.99f);
        item3.setItemClickListener(new ShopBuy1500ClickListener(this));
        ShopItemView item4 = new ShopItemView(getApplicationContext());
        item4.bind(3000, 9.99f);
        item4.setItemClickListener(new ShopBuy3000ClickListener(this));
        // One full-width, 1 px params object is shared by all five separators and never changed.
        // The container ends as separator, item1, separator, item2, separator, item3, separator,
        // item4, separator: nine children.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, 1);
        LinearLayout line = new LinearLayout(getApplicationContext());
        line.setLayoutParams(param);
        line.setBackgroundColor(Color.parseColor("#444444"));
        this.itemContainer.addView(line);
        this.itemContainer.addView(item1);
        line = new LinearLayout(getApplicationContext());
        line.setLayoutParams(param);
        line.setBackgroundColor(Color.parseColor("#444444"));
        this.itemContainer.addView(line);
        this.itemContainer.addView(item2);
        line = new LinearLayout(getApplicationContext());
        line.setLayoutParams(param);
        line.setBackgroundColor(Color.parseColor("#444444"));
        this.itemContainer.addView(line);
        this.itemContainer.addView(item3);
        line = new LinearLayout(getApplicationContext());
        line.setLayoutParams(param);
        line.setBackgroundColor(Color.parseColor("#444444"));
        this.itemContainer.addView(line);
        this.itemContainer.addView(item4);
        line = new LinearLayout(getApplicationContext());
        line.setLayoutParams(param);
        line.setBackgroundColor(Color.parseColor("#444444"));
        this.itemContainer.addView(line);
        // Kept in the order they were added so the next showUpdateComplete can release each one.
        this.shopItems.add(item1);
        this.shopItems.add(item2);
        this.shopItems.add(item3);
        this.shopItems.add(item4);
    }
}
