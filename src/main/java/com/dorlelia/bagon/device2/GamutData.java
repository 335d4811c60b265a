/*
 * The contract for gamut data sets red, green and blue point sets from JSON arrays and reads them
 * back as lists, along with a level range and a step size.
 */
package com.dorlelia.bagon.device2;

import java.util.ArrayList;

import org.json.JSONArray;

public interface GamutData {
    public void setRedPoints(JSONArray redArray);
    public void setGreenPoints(JSONArray greenArray);
    public void setBluePoints(JSONArray blueArray);
    
    public double getMinimumLevel();
    public double getMaximumLevel();
    public double getStepSize();
    public ArrayList getRedPoints();
    public ArrayList getGreenPoints();
    public ArrayList getBluePoints();
}
