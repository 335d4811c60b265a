/*
 * Sends pan and tilt commands for a camera component as JSON update requests. Each method wraps
 * one state value under the component's label and passes the request, with the caller's task, to
 * sendComponentUpdate.
 */
package com.dorlelia.bagon.device2;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.bagon.service.Task;

public final class CameraControl extends CameraComponent {
    public CameraControl(JSONObject spec) {
        super(spec);
    }

    @Override
    public final void panTo(int pan, Task task) {
        JSONObject req = new JSONObject();
        try {
            // The request has the shape {"component":{"id":label,"states":{"pan":pan}}}. For
            // example, panTo(30) sends pan 30 alone, with no tilt value.
            req.putOpt("component",
                    new JSONObject()
                            .put("id", getLabel())
                            .putOpt("states", new JSONObject()
                                    .put("pan", pan)
                            )
            );


        } catch (JSONException e) {
            // If building the request fails, the task is ended here and nothing is sent.
            task.fail("internal error");
            return;
        }
        sendComponentUpdate(req, task);

    }

    @Override
    public final void tiltTo(int tilt, Task task) {
        JSONObject req = new JSONObject();
        try {
            // This uses the same shape as panTo but carries only "tilt".
            req.putOpt("component",
                    new JSONObject()
                            .put("id", getLabel())
                            .putOpt("states", new JSONObject()
                                    .put("tilt", tilt)
                            )
            );


        } catch (JSONException e) {
            task.fail("internal error");
            return;
        }
        sendComponentUpdate(req, task);

    }
}
