package com.dorlelia.bagon.device2;

/**
 * Schedule modes for user codes. Each label matches a "mode" string in the user-code JSON.
 */
public enum ScheduleMode
{
	ANYTIME("anytime"),
    DAILY("daily"),
    WEEKLY("weekly");
	
    private String label;

    ScheduleMode(String label)
    {
        this.label = label;
    }

    @Override
	public final String toString()
    {
        return label;
    }

    /**
     * Searches the values in order. A label that is unknown or null falls back to ANYTIME.
     */
    public static ScheduleMode fromLabel(String label)
    {
        ScheduleMode[] values = values();
        int i = values.length;
        for (int j = 0; j < i; j++)
        {
            ScheduleMode schedulemode = values[j];
            if (schedulemode.label.equals(label))
            {
                return schedulemode;
            }
        }

        return ANYTIME;
    }
}
