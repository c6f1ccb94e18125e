/*
 * Records uncaught exceptions: each crash writes the stack trace and device details to a log file
 * in the app data directory. A crash counter kept in SharedPreferences through SpHelper survives
 * the process restarting. When the counter reaches 10, the log is copied to a backup file and
 * restarted. init(Context) must run first: it stores the Context and start time in static fields
 * and installs a default handler. That handler passes each crash to the singleton and then to the
 * handler that was in place when the class loaded.
 */
package com.meldelin.shortplay.global;

import android.content.Context;
import android.os.Build;

import com.meldelin.shortplay.log.Fog;
import com.meldelin.shortplay.util.FileStringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import storage.SpHelper;

public class CrashHandler implements Thread.UncaughtExceptionHandler{

    /**
     * Without a stored Context this returns only a bare relative name. Otherwise it returns an
     * absolute path in the app data directory.
     */
    public String getFileName() {
        if (mContext == null) {
            return "-crash_log.txt";
        }
        // Uses the last package segment, e.g. "com.meldelin.shortplay" gives
        // "shortplay-crash_log.txt".
        String[] split = mContext.getPackageName().split("\\.");
        String fileName = split[split.length-1] + "-crash_log.txt";
        File file = new File(mContext.getDataDir(), fileName);
        return file.getAbsolutePath();
    }

/**
 * describe Handler：全局捕获异常的方式
 *          第一种方式：使用try---catch----finally
 *          第二种方式：使用Handler
 *
 *   注意：要想使用Handler处理全局异常，Java中提供了一个接口UncaughtExceptionHandler,我们只需要
 *         实现UncaughtExceptionHandler接口， 实现接口中的uncaughtException()方法，在这个方法写上
 *         需要对错误处理的过程即可
 */
    private static Context mContext;
    private static final String TAG = "CrashHandler/zyl";

    // 程序首次启动时间
    private static long firstStartup;

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            e.printStackTrace(printWriter);
            String exceptionString = stringWriter.toString();
            Fog.e(TAG,"exceptionString: " +exceptionString);
            // The file is created if it is missing, so that reading it for a backup and appending
            // to it both have a file to work on.
            File file = new File(getFileName());
            Fog.v(TAG,"uncaughtException path: "+file.getAbsolutePath());
            if (!file.exists()) {
                file.createNewFile();
            }
            // The counter is kept in preferences rather than in a field because each crash
            // normally ends the process.
            int count = SpHelper.getIntByKey(mContext, "crashCount", 0);
            FileOutputStream out;
            // Example: after 10 crashes the stored count is 10. The next crash copies the log to
            // backup_<name>, reopens the log for overwrite and resets count to 0, so that entry is
            // written as crashCount 1.
            if (count >= 10) {
                File backupFile = new File(file.getParentFile(), "backup_" + file.getName());
                String crashString = FileStringUtil.readString(getFileName());
                FileStringUtil.writeString(backupFile.getAbsolutePath(), crashString);
                out = new FileOutputStream(file, false);
                count = 0;
            } else {
                out = new FileOutputStream(file, true);
            }
            count += 1;
            Fog.e(TAG,"crashCount: "+count );
            // The new count is saved before the entry is written, so numbering continues even if
            // writing fails afterward.
            SpHelper.setIntByKey(mContext, "crashCount", count);
            PrintStream s = new PrintStream(out);
            s.println("==============================");
            s.println("crashCount:         "+count);
            s.println("crashTime:          " + new Date());
            s.println("APPLICATION_ID:     " + mContext.getPackageName());
            s.println("BUILD_DATE:         2024\u5e7411\u670815\u65e5 \u4e0b\u53486:21:35");
            s.println("firstStartupTime:   " + new Date(firstStartup));
            s.println("Build.DISPLAY:      " + Build.DISPLAY);
            s.println("Build.MANUFACTURER: " + Build.MANUFACTURER);
            s.println("Build.MODEL:        " + Build.MODEL);
            s.println("Build.PRODUCT:      " + Build.PRODUCT);
            s.println("Build.VERSION.SDK:  " + Build.VERSION.SDK);
            s.println("VERSION.RELEASE:    " + Build.VERSION.RELEASE);
            s.println("------------------------------");
            e.printStackTrace(s);
            s.println("==============================");
            s.flush();
            s.close();
            out.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            Fog.e(TAG,"e: "+ e1.getLocalizedMessage());
        } catch (IOException e1) {
            e1.printStackTrace();
            Fog.e(TAG,"e1: "+ e1.getLocalizedMessage());
        }
    }

    /**
     * 创建一个Handler对象，并且将其设置为该线程的默认Handler
     */
    public void init(Context context) {
        Fog.d(TAG, "init CrashHandler packageName: " + context.getPackageName());
        // Installs a wrapper that forwards to the singleton, so the handler used is always
        // instance(), not the object init was called on, and then to systemHandler.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                CrashHandler.instance().uncaughtException(t, e);
                // Then the runtime's own handler, which ends the process.
                if (systemHandler != null) {
                    systemHandler.uncaughtException(t, e);
                }
            }
        });
        // Both values are static, so the singleton sees them whichever instance init was called
        // on.
        mContext = context;
        // 记录程序启动时间
        firstStartup = System.currentTimeMillis();
    }

    /**
     * Created lazily by instance() and shared by every caller.
     */
    private static CrashHandler crashHandler;
    /**
     * The handler that was in place when this class loaded, before init installed its own.
     */
    private static Thread.UncaughtExceptionHandler systemHandler = Thread.getDefaultUncaughtExceptionHandler();

    private CrashHandler() {

    }

    //单例模式
    public static CrashHandler instance() {
        if (crashHandler == null) {
            synchronized (CrashHandler.class) {
                crashHandler = new CrashHandler();
            }
        }
        return crashHandler;
    }
}
