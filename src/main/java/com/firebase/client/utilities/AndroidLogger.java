/*
 * Sends log output to android.util.Log through reflection, so this class compiles without Android
 * classes on the classpath. The constructor looks up the static d, i and e methods and throws if
 * the class or any method is missing. A failed reflective call is reported through the parent
 * logger's error method instead.
 */
package com.firebase.client.utilities;

import com.firebase.client.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class AndroidLogger extends DefaultLogger {
    private Method androidDebug;
    private Method androidError;
    private Method androidInfo;

    public AndroidLogger(Logger.Level level, List<String> enabledNodes) throws ClassNotFoundException, NoSuchMethodException {
        super(level, enabledNodes);
        // Class.forName throws ClassNotFoundException when not running on Android, and the
        // constructor passes it on to its caller.
        Class logger = Class.forName("android.util.Log");
        this.androidDebug = logger.getMethod("d", new Class[]{String.class, String.class});
        this.androidInfo = logger.getMethod("i", new Class[]{String.class, String.class});
        this.androidError = logger.getMethod("e", new Class[]{String.class, String.class});
    }

    @Override
    protected String buildLogMessage(Logger.Level level, String tag, String message, long msTimestamp) {
        return message;
    }

    @Override
    protected void error(String tag, String logMessage) {
        try {
            // The receiver is null because Log.e is static; any reflective failure falls back to
            // the parent logger's error method under a LOGGER tag.
            this.androidError.invoke(null, new Object[]{tag, logMessage});
        } catch (IllegalAccessException e) {
            super.error("LOGGER", "Failed to log error message: " + e.toString());
        } catch (InvocationTargetException e2) {
            super.error("LOGGER", "Failed to log error message: " + e2.toString());
        }
    }

    @Override
    protected void info(String tag, String logMessage) {
        try {
            this.androidInfo.invoke(null, new Object[]{tag, logMessage});
        } catch (IllegalAccessException e) {
            super.error("LOGGER", "Failed to log info message: " + e.toString());
        } catch (InvocationTargetException e2) {
            super.error("LOGGER", "Failed to log info message: " + e2.toString());
        }
    }

    @Override
    protected void debug(String tag, String logMessage) {
        try {
            this.androidDebug.invoke(null, new Object[]{tag, logMessage});
        } catch (IllegalAccessException e) {
            super.error("LOGGER", "Failed to log debug message: " + e.toString());
        } catch (InvocationTargetException e2) {
            super.error("LOGGER", "Failed to log debug message: " + e2.toString());
        }
    }
}
