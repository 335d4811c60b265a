/*
 * Lets the user edit the hub manager's nickname in a single text field, with the OK button wired
 * to NickChangeLaunchListener. The field is filled from device.getNickname() only when
 * showUpdateComplete runs, not when the service connects. The activity unbinds from the cloud
 * service itself in onDestroy, and onServiceDisconnected only drops its reference to the service,
 * which makes onDestroy skip the unbind.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ActionButton;
import com.dorlelia.bagon.AppResources.IdRes;
import com.dorlelia.bagon.AppResources.LayoutIds;
import com.dorlelia.bagon.AppResources.StringIds;
import com.dorlelia.bagon.CloudClientActivity;
import com.dorlelia.bagon.MenuCategory;
import com.dorlelia.bagon.customview.TitlebarLayout;

public class PrizmManagerNameEditActivity extends CloudClientActivity {

    private final static MenuCategory section = MenuCategory.SETTING;

    private TitlebarLayout titlebar;
    private float HDConversionRatio;
    private LinearLayout container;

    private View contentView;
    EditText nameField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes below are base values multiplied by density.
        HDConversionRatio = density;

        contentView = LayoutInflater.from(this).inflate(LayoutIds.LAYOUT_HUB_MANAGER_NAME_EDIT, null);
        titlebar = attachContent(contentView, section, false);
        titlebar.setTitle(StringIds.MANAGER_EDIT_TITLE);
        // The listener is given this activity, which exposes nameField as a package-visible field.
        titlebar.setRightButton(ActionButton.OK, new NickChangeLaunchListener(this));

        container = getOverlayLayout();
        container.bringToFront();
        container.setClickable(true);

        // The prompt is 580 × 55 scaled units with a small bottom margin of 5.
        LinearLayout.LayoutParams promptParams = new LinearLayout.LayoutParams((int) (580 * HDConversionRatio), (int) (55 * HDConversionRatio));
        promptParams.bottomMargin = (int) (5 * HDConversionRatio);
        TextView prompt = (TextView) contentView.findViewById(IdRes.MANAGER_EDIT_PROMPT);
        prompt.setTypeface(regularFont);
        prompt.setLayoutParams(promptParams);
        prompt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * HDConversionRatio);
        prompt.setTextColor(categorySubId);

        // The edit field has the same size as the prompt but a larger bottom margin of 55, which
        // separates it from what follows.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (580 * HDConversionRatio), (int) (55 * HDConversionRatio));
        layoutParams.bottomMargin = (int) (55 * HDConversionRatio);
        nameField = (EditText) contentView.findViewById(IdRes.MANAGER_EDIT_TEXT);
        nameField.setTypeface(lightFont);
        nameField.setLayoutParams(layoutParams);
        nameField.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * HDConversionRatio);
        nameField.setPadding((int) (20 * HDConversionRatio), 0, 0, 0);
    }

    @Override
    public void onDestroy() {
        // Unbind from the service.
        if (cloudService != null) {
            if (device != null)
                device = null;
            // This activity is itself the ServiceConnection being released.
            unbindService(this);
            // Nulling the reference means the unbind above can only run once.
            cloudService = null;
        }
        // The base onDestroy runs after the local unbind.
        super.onDestroy();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The base method is not called; only the reference is dropped, so onDestroy will not try
        // to unbind afterwards.
        cloudService = null;
    }

    @Override
    public final void showUpdateComplete() {
        super.showUpdateComplete();
        // Requires device to be non-null when an update completes; the field is overwritten with
        // the hub's current nickname.
        nameField.setText(device.getNickname());
    }
}
