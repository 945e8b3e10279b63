/*
 * Wraps android.util.Log so each message is tagged with the calling source file's name without its
 * extension and prefixed with the caller's line number. Every public method returns at once after
 * closeLog() has been called, and nothing sets logging back on. Each no-argument overload logs the
 * caller's method name in place of a message.
 */
package com.evrebex.android.Utils;

public class Log {

    /**
     * Process-wide switch; once closeLog sets it true it stays true, because no method clears it.
     */
    private static boolean sCloseLog = false;

    public static void closeLog() {
        sCloseLog = true;
    }

    /**
     * Implement debug log
     * @param obj Log Object
     */
    public static void d(Object obj){
        // Checked first so a closed log skips the stack walks that the tag and line lookups would
        // do.
        if (sCloseLog) {
            return;
        }

        // Tag and line number come from separate helpers, and each builds its own stack trace.
        android.util.Log.d(getClassName(), "@line:"+getLineNumber()+"\t"+obj);
    }
    /**
     * Implement debug log
     */
    public static void d(){
        if (sCloseLog) {
            return;
        }

        android.util.Log.d(getClassName(), "@line:"+getLineNumber()+"\t"+getMethodName());
    }

    /**
     * Implement error log
     * @param obj Log Object
     */
    public static void e(Object obj){
        if (sCloseLog) {
            return;
        }

        android.util.Log.e(getClassName(), "@line:"+getLineNumber()+"\t"+obj);
    }

    /**
     * Implement error log
     */
    public static void e(){
        if (sCloseLog) {
            return;
        }

        android.util.Log.e(getClassName(), "@line:"+getLineNumber()+"\t"+getMethodName());
    }

    /**
     * Implement info log
     * @param obj Log Object
     */
    public static void i(Object obj){
        if (sCloseLog) {
            return;
        }

        android.util.Log.i(getClassName(), "@line:"+getLineNumber()+"\t"+obj);
    }

    /**
     * Implement info log
     */
    public static void i(){
        if (sCloseLog) {
            return;
        }
        android.util.Log.i(getClassName(), "@line:"+getLineNumber()+"\t"+getMethodName());
    }

    /**
     * Implement warning log
     * @param obj Log Object
     */
    public static void w(Object obj){
        if (sCloseLog) {
            return;
        }

        android.util.Log.w(getClassName(), "@line:"+getLineNumber()+"\t"+obj);
    }

    /**
     * Implement warning log
     *
     */
    public static void w(){
        if (sCloseLog) {
            return;
        }

        android.util.Log.w(getClassName(), "@line:"+getLineNumber()+"\t"+getMethodName());
    }

    
    /**
     * Implement warning log
     *
     */
    public static void v(Object obj){
        if (sCloseLog) {
            return;
        }
        android.util.Log.w(getClassName(), "@line:"+getLineNumber()+"\t"+obj);
    }
    
    /**
     * Implement warning log
     *
     */
    public static void v(){
        if (sCloseLog) {
            return;
        }
        android.util.Log.w(getClassName(), "@line:"+getLineNumber()+"\t"+getMethodName());
    }


    /**
     * Get current method name
     *
     * @return methodName
     */
    private static String getMethodName() {
        final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        // Index 2 skips this helper (0) and the public logging method (1), landing on the code
        // that called Log; calling these helpers from any other call depth reports the wrong
        // frame.
        final StackTraceElement methodCaller = stackTraceElements[2];
        final String methodName = methodCaller.getMethodName();

        return methodName;
    }

    /**
     * Get current line number
     *
     * @return line number
     */
    private static String getLineNumber() {
        final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        // Same frame as in getMethodName; a frame without line information gives a negative
        // number, which is printed as is.
        final StackTraceElement methodCaller = stackTraceElements[2];
        final String methodLineNumber = String.valueOf(methodCaller.getLineNumber());

        return methodLineNumber;
    }

    /**
     * Get current class name
     *
     * @return class name
     */
    private static String getClassName() {
        final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        // Same caller frame; the tag comes from the file name, not the class, so nested and
        // anonymous classes share their file's tag.
        final StackTraceElement methodCaller = stackTraceElements[2];
        String className = methodCaller.getFileName();

        // Cuts at the first dot, so "MainActivity.java" becomes "MainActivity"; a null file name,
        // or one with no dot (indexOf gives -1), makes this line throw.
        className = className.substring(0, className.indexOf('.'));

        return className;
    }

}
