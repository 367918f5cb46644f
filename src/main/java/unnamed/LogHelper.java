/*
 * Static wrappers over android.util.Log that prefix each tag with "paylog" and append up to two
 * caller stack frames to the message. Each public method builds the tag and then calls callerInfo.
 * callerInfo uses findCallerIndex to skip LogHelper's own frames and formats each frame with
 * simpleClassName.
 */
package unnamed;

import android.util.Log;

public final class LogHelper {

    private static String logTag = "paylog";
    /**
     * Private and never reassigned in this class, so every call logs.
     */
    private static boolean enabled = true;

    public static void verbose( String msg) {
        verbose("", msg);
    }

    public static void verbose(String tag, String msg) {
        if (enabled) {
            // A tag of "pay" gives "paylog-pay", and an empty tag gives just "paylog".
            Log.v(logTag + (tag == null || tag.trim().length() == 0 ? "" : "-") + tag, msg + callerInfo());
        }
    }

    public static void debug( String msg) {
        debug("", msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(logTag + (tag == null || tag.trim().length() == 0 ? "" : "-") + tag, msg + callerInfo());
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(logTag + (tag == null || tag.trim().length() == 0 ? "" : "-") + tag, msg + callerInfo());
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(logTag + (tag == null || tag.trim().length() == 0 ? "" : "-") + tag, msg + callerInfo());
        }
    }

    public static void error( String tag, String msg) {
        if (enabled) {
            Log.e(logTag + (tag == null || tag.trim().length() == 0 ? "" : "-") + tag, msg + callerInfo());
        }
    }

    private static String callerInfo() {
        final String space = "    ";
        try {
            StackTraceElement[] callStack = Thread.currentThread().getStackTrace();
            int callerIdx = findCallerIndex(callStack);

            // Keeps the frame window inside the array. With a stack length of 5 and callerIdx 4, 4
            // + 2 > 5, so maxDepth becomes 5 - 4 - 1 = 0 and no frame is printed.
            int maxDepth = 2;
            if ((callerIdx + maxDepth) > callStack.length) {
                maxDepth = callStack.length - callerIdx - 1;
            }

            String indentString = space;
            StringBuilder sb = new StringBuilder();
            int iStep = 0;
            // Counts down, so frame callerIdx+2 (the outer caller) is printed first and
            // callerIdx+1 comes next, indented four more spaces.
            for (int i = maxDepth; i > 0; i--) {
                iStep = i + callerIdx;
                if (iStep >= callStack.length) {
                    continue;
                }
                sb.append("\n").append(indentString)
                        .append(simpleClassName(callStack[iStep].getClassName())).append(".")
                        .append(callStack[iStep].getMethodName()).append(" ").append("(")
                        .append(callStack[iStep].getFileName()).append(":")
                        .append(callStack[iStep].getLineNumber()).append(")");
                indentString = indentString + space;
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure while reading the stack is logged as a warning and an empty suffix is
            // returned, so the log call itself still goes through.
            Log.w(logTag, e);
        }
        return "";
    }

    private static int findCallerIndex(StackTraceElement[] callStack) {
        // Scans from index 3 and returns the index just before the first frame whose class is not
        // LogHelper, which is the last LogHelper frame. callerInfo then prints the frames at that
        // index plus 1 and plus 2. It returns -1 if no such frame is found.
        for (int i = 3; i < callStack.length; i++) {
            if (!callStack[i].getClassName().equals(LogHelper.class.getName())) {
                return i - 1;
            }
        }
        return -1;
    }

    private static String simpleClassName(String className) {
        // "a.b.Foo" gives "Foo"; with no dot, lastIndexOf returns -1 and substring(0) keeps the
        // whole name.
        int lastIdx = className.lastIndexOf(".");
        return className.substring(lastIdx + 1);
    }
}
