/*
 * Builds a button-style configuration parameter from server JSON. The base constructor reads key
 * and title, then text, value and button_value are read here, with optString and optInt defaults
 * filling any missing field.
 */
package com.dorlelia.bagon.device;

import org.json.JSONObject;

public final class ButtonParam extends ConfigParam {

    private String text = "";
    private int value;
    private int buttonValue;

    public ButtonParam(JSONObject jsonObject) {
        super(jsonObject);
        text = jsonObject.optString("text");
        value = jsonObject.optInt("value");
        buttonValue = jsonObject.optInt("button_value");
    }

    public final String getText(){
        return text;
    }
    public final int getButtonValue(){
        return buttonValue;
    }
}
