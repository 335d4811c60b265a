/*
 * Fourth sync step: it runs setSchedules over the slot keys of pendingJson, starting from the
 * current progress. It finishes at once when there is no schedule client.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ScheduleSettingTask extends TaskStep
{
    final UserCodeDevice owner;

    ScheduleSettingTask(UserCodeDevice device, String name)
    {
        super(name);
        owner = device;
    }
    @Override
    public final void execute(TaskChain chain, Callback callback)
    {
        if (owner.scheduleClient == null) {
            callback.finish();
            return;
        }
        // names() returns null for an empty JSONObject, and setSchedules then finishes
        // immediately, so schedules run only for slots stored in pendingJson.
        owner.setSchedules(owner.pendingJson.names(), owner.progress, callback);
    }

    /*Schedule setting 함수에서 Error 발생하면 Device가 별도의 기능이 필요한 부분인 함수부분*/
    @Override
    public final boolean canRetry(TaskChain chain, int error)
    {
        owner.onError();
        return false;
    }
}
