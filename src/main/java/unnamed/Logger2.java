/*
 * Wraps android.util.Log: every public method passes a fixed level to print. print drops the
 * message unless isLoggable allows it, so formatting and stack-trace text are built only for
 * messages that are written.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log, over android.util.Log. Messages below WARN are written only while
 * DebugFlags.enabled is set; arguments, when given, are applied with String.format.
 */
public class Logger2 {

    public static boolean isLoggable(int level) {
        // Example: with DebugFlags.enabled false, DEBUG and INFO are dropped, while WARN and ERROR
        // are still written.
        return DebugFlags.enabled || level >= Log.WARN;
    }

    public static boolean isLoggable() {
        return isLoggable(Log.DEBUG);
    }

    public static boolean isEnabled(int level) {
        return isLoggable(level);
    }

    public static void log(String tag, String msg, Object... args) {
        print(Log.DEBUG, tag, null, msg, args);
    }

    public static void logFormat(String tag, String msg, Object... args) {
        print(Log.DEBUG, tag, null, msg, args);
    }

    public static void logArgs(String tag, String msg) {
        print(Log.DEBUG, tag, null, msg);
    }

    public static void debug(String tag, String msg, Object... args) {
        print(Log.DEBUG, tag, null, msg, args);
    }

    public static void d(String tag, String format, Object... args) {
        print(Log.DEBUG, tag, null, format, args);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, null, msg);
    }

    public static void logInfo(String tag, String msg) {
        print(Log.INFO, tag, null, msg);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, null, msg);
    }

    public static void logError(String tag, Throwable error, String format, Object... args) {
        print(Log.ERROR, tag, error, format, args);
    }

    private static void print(int level, String tag, Throwable error, String msg, Object... args) {
        if (!isLoggable(level)) {
            return;
        }
        // With no arguments the message is used as it is, so a message containing "%" never
        // reaches String.format.
        String text = (args == null || args.length == 0) ? msg : String.format(msg, args);
        if (error != null) {
            // The stack trace goes on its own line under the message.
            text = text + '\n' + Log.getStackTraceString(error);
        }
        // String.valueOf writes a null message as the text "null".
        Log.println(level, tag, String.valueOf(text));
    }
}
