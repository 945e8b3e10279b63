package com.evrebex.android.Exception;

import android.content.Context;
import android.content.Intent;

import com.evrebex.android.Utils.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 捕获未处理的异常, 并打开 ExceptionActivity 显示异常信息
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler sInstance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    // 调用了 init 而还未 cancellation 的个数
    private int mUsers;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (sInstance == null) {
            sInstance = new CrashHandler();
        }
        return sInstance;
    }

    /**
     * Installs this handler as the default one, keeping the previous handler for cancellation.
     */
    public synchronized void init(Context context) {
        mUsers++;
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (handler != this) {
            mDefaultHandler = handler;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Puts the previous handler back once every caller of init has cancelled.
     */
    public synchronized void cancellation() {
        if (mUsers > 0 && --mUsers == 0) {
            Thread.setDefaultUncaughtExceptionHandler(mDefaultHandler);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter stackTrace = new StringWriter();
        ex.printStackTrace(new PrintWriter(stackTrace));
        Log.e(stackTrace.toString());

        Intent intent = new Intent(mContext, ExceptionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("stack_trace", stackTrace.toString());
        mContext.startActivity(intent);
        // 异常页面在新任务中打开, 结束出错的进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
