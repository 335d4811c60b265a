/*
 * Receives the outcome of a component save started by ComponentSaveClickListener: both outcomes
 * hide the activity's footer, and only success returns RESULT_OK with the activity's intent and
 * closes the activity.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import android.app.Activity;

final class ComponentSaveCallback extends Task
{
    final ComponentSaveClickListener clickListener;

    ComponentSaveCallback(ComponentSaveClickListener clickListener,
            TaskManager taskManager, Object tag)
    {
        super(taskManager, tag);
        this.clickListener = clickListener;
    }

    @Override
    public final void onComplete()
    {
        this.clickListener.settingActivity.footer.setVisibility(View.INVISIBLE);

        this.clickListener.settingActivity.setResult(Activity.RESULT_OK, this.clickListener.settingActivity.intent);
        this.clickListener.settingActivity.finish();
    }

    @Override
    public final void onError(String error)
    {
        // On error the activity stays open, so hiding the footer is the only visible change.
        this.clickListener.settingActivity.footer.setVisibility(View.INVISIBLE);
    }
}
