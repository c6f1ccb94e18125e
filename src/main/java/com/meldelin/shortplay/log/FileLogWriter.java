/*
 * Buffers formatted log lines in memory and appends them in batches to rotating text files in the
 * cache directory, but only while the static startWrite flag is on. d and e build each line and
 * add it to memoryLogList. Once 1000 lines are buffered, or when triggerSave is called, a copy of
 * the batch goes to a single-thread executor. The executor appends the batch to the file path
 * stored in SharedPreferences and adds the batch size to a stored line count. At 3000 or more, a
 * new file is started and the oldest files beyond 20 are deleted.
 */
package com.meldelin.shortplay.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import storage.SpHelper;
import com.meldelin.shortplay.constant.DevConstants;
import com.meldelin.shortplay.global.MyApplication;
import com.meldelin.shortplay.util.FileStringUtil;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FileLogWriter {

    /**
     * Set, along with the directory and both formatters, by init, which getInstance calls every
     * time.
     */
    private Context context;
    private static final String TAG = "FileLogWriter/zyl";
    private static FileLogWriter instance = null;
    //日志文件目录
    private String logDirectory;
    //一个日志文件最大的行数
    private static final int maxLineNum = 3000;
    //日志文件最大个数
    private static final int maxFileNum = 20;
    //内存集合日志最大数量
    private static final int maxMemoryNum = 1000;
    //内存集合日志 缓存日志字符串
    private List<String> memoryLogList = new ArrayList<>();
    /**
     * One worker thread writes the batches in order, so the stored path and line count are never
     * updated by two batches at once.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    private SimpleDateFormat simpleDateFormat = null;
    private SimpleDateFormat fileFormat = null;
    private static final String keyLogFilePath = "keyLogFilePath";
    private static final String keyLogLineNum = "keyLogLineNum";
    /**
     * The starting value comes from DevConstants.isDeveloping; setStartWrite can change it at run
     * time.
     */
    private static boolean startWrite = DevConstants.isDeveloping;

    /**
     * Verbose level is accepted and discarded.
     */
    public static void v(String TAG, String log) {
        return;
    }
    public static void setStartWrite(boolean isStart) {
         startWrite= isStart;
    }
    public static void d(String TAG, String log) {
        if (!startWrite) {
            return;
        }
        // startWrite may be turned off after the check; getInstance then returns null.
        FileLogWriter writer = getInstance();
        if (writer == null) {
            return;
        }
        writer.addLog(getOneLogBuilder("D", TAG, log));
    }

    public static void e(String TAG, String log) {
        if (!startWrite) {
            return;
        }
        FileLogWriter writer = getInstance();
        if (writer == null) {
            return;
        }
        writer.addLog(getOneLogBuilder("E", TAG, log));
    }

    /**
     * Flushes everything buffered, whatever its size. The buffer is copied and cleared under its
     * lock, and the file write itself happens later on the executor.
     */
    public void triggerSave() {
        if (!startWrite) {
            return;
        }
        synchronized (memoryLogList) {
            List<String> tempList = new ArrayList<>(memoryLogList);
            memoryLogList.clear();
            System.gc();
            recordToFile(tempList);
        }
    }
    /**
     * The size check runs after the lock is released and then takes the lock again.
     */
    public void addLog(String msg){
        synchronized (this.memoryLogList) {
            memoryLogList.add(msg);
        }
        checkIfNeedSaveLog();
    }
    private void logE(String msg) {
        Log.e(TAG, msg);
    }

    private FileLogWriter() {

    }
    /**
     * Example: with 1002 lines buffered, the first 1000 are sent to be written and the last 2 stay
     * in the buffer, in order.
     */
    private void checkIfNeedSaveLog() {
        synchronized (this.memoryLogList) {
            if (memoryLogList.size() >= maxMemoryNum) {
                List<String> tempList = new ArrayList<>(this.memoryLogList.subList(0, maxMemoryNum));
                List<String> subList = new ArrayList<>(this.memoryLogList.subList(maxMemoryNum, this.memoryLogList.size()));
                this.memoryLogList.clear();
                this.memoryLogList.addAll(subList);
                System.gc();
                recordToFile(tempList);
            }
        }
    }
    /**
     * The count added is the number of entries in the batch. A log text that contains newlines
     * makes the file longer than the stored count.
     */
    private void recordToFile(List<String> logList) {
        int writeLogSize = logList.size();
        long timeStamp = System.currentTimeMillis();
        logE("recordToFile timeStamp: " + timeStamp + " writeLogSize: " + writeLogSize);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread and uses only logList, the private copy, so new
                // lines can keep arriving meanwhile.
                StringBuilder logBuilder = new StringBuilder();
                for (String logString : logList) {
                    logBuilder.append(logString);
                }
                // If no path is stored yet, getLogFilePath creates a file first.
                String logFilePath = getLogFilePath();
                if (TextUtils.isEmpty(logFilePath)) {
                    logE("logFilePath is null 不应该出现");
                    return;
                }
                File file = new File(logFilePath);
                // true:追加  false:覆盖
                FileStringUtil.writeString(file, logBuilder.toString(),true);
                int lastLineNum = SpHelper.getIntByKey(context, keyLogLineNum);
                lastLineNum = writeLogSize + lastLineNum;
                SpHelper.setIntByKey(context, keyLogLineNum, lastLineNum);
                logE("recordToFile writeString timeStamp: " + timeStamp + " lineNum: " + lastLineNum);
                // Example: stored count 2500 plus a batch of 1000 gives 3500, which is at least
                // 3000. A new file is started and the count reset to 0, so one file can pass 3000
                // by up to one batch.
                if (lastLineNum >= maxLineNum) {
                    createNewLogFile();
                    checkIfNeedDeleteFile();
                }
            }
        };
        executor.execute(runnable);
    }
    /**
     * Names are sorted newest first by the timestamp that starts them, and every file after the
     * first 20 is deleted. Example: 22 files means the 2 oldest are removed.
     */
    private void checkIfNeedDeleteFile() {
        File[] files = new File(getLogDirectory()).listFiles();
        List<String> fileList = new ArrayList<>();
        for (File file : files) {
            fileList.add(file.getName());
        }
        if (fileList.size() > maxFileNum) {
            Collections.sort(fileList, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    long time1 = getTimeStamp(o1);
                    long time2 = getTimeStamp(o2);
                    if (time1 > time2) {
                        return -1;
                    } else if (time1 < time2) {
                        return 1;
                    }
                    return 0;//相等
                }
            });
            List<String> newFileList = new ArrayList<>();
            List<String> deleteList = fileList.subList(maxFileNum, fileList.size());
            for (String fileName : deleteList) {
                File file = new File(getLogDirectory(), fileName);
                file.delete();
                logE("checkIfNeedDeleteFile fileName: " + fileName);
            }
        }
    }

    /**
     * The first 16 characters match the yyyy-MM-dd-HH-mm pattern used by createNewLogFile. A name
     * that does not parse returns 0 and so sorts as the oldest.
     */
    private long getTimeStamp(String fileName) {
        String dateString = fileName.substring(0, 16);
        try {
            Date date = fileFormat.parse(dateString);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0L;
    }
    private String getFileFolderName() {
        String[] split = context.getPackageName().split("\\.");
        return split[split.length-1];
    }
    private String getFileFormatSuffix() {
        return "suffix";
    }
    private String createNewLogFile() {
        String suffix = getFileFormatSuffix();
        // Names look like <yyyy-MM-dd-HH-mm>_suffix-log.txt. If rotation happens twice in one
        // minute, createNewFile keeps the existing file, and its path is still stored, so writing
        // continues in it.
        String fileName = fileFormat.format(new Date()) + "_" + suffix + "-log.txt";
        File file = new File(getLogDirectory(), fileName);
        try {
            file.createNewFile();
            String logFilePath = file.getAbsolutePath();
            // The new path is stored and the line count reset together, so the next batch starts
            // counting from 0 in this file.
            SpHelper.setStringByKey(context, keyLogFilePath, logFilePath);
            SpHelper.setIntByKey(context, keyLogLineNum, 0);
            logE("createNewLogFile fileName: " + fileName);
            return logFilePath;
        } catch (IOException e) {
            e.printStackTrace();
            logE("createNewLogFile e: " + e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Builds one line such as "<date time.ms> 1234-0007 D/Tag: text" ending in a newline. Thread
     * ids shorter than 4 digits are left-padded with zeros, and longer ids are written in full.
     */
    private static String getOneLogBuilder(String level, String TAG, String log) {
        StringBuilder stringBuilder = new StringBuilder();
        // The one formatter is not thread-safe, so it is used under the class lock that getInstance
        // (which rebuilds it) also takes. d and e have made the instance.
        synchronized (FileLogWriter.class) {
            stringBuilder.append(instance.simpleDateFormat.format(System.currentTimeMillis()));
        }
        stringBuilder.append(" ");
        int pid = android.os.Process.myPid();
        stringBuilder.append(pid);
        stringBuilder.append("-");
        long id = Thread.currentThread().getId();
        String idStr = id + "";
        int idStrLength = idStr.length();
        if (idStrLength < 4) {
            int padSize = 4 - idStrLength;
            for (int i = 0; i < padSize; i++) {
                stringBuilder.append("0");
            }
        }
        stringBuilder.append(id);
        stringBuilder.append(" ");
        stringBuilder.append(level);
        stringBuilder.append("/");
        stringBuilder.append(TAG);
        stringBuilder.append(": ");
        stringBuilder.append(log);
        stringBuilder.append("\n");
        return stringBuilder.toString();
    }

    /**
     * Returns null while writing is off. Otherwise it re-runs init with the application Context on
     * every call, which rebuilds both formatters and checks the directory again.
     */
    public static FileLogWriter getInstance() {
        synchronized (FileLogWriter.class) {
            if (!startWrite) {
                return null;
            }
            if (instance == null) {
                instance = new FileLogWriter();
            }
            instance.init(MyApplication.getApp());
            return instance;
        }
    }

    private String getLogDirectory() {
        return logDirectory;
    }

    private String getLogFilePath() {
        String logFilePath = SpHelper.getStringByKey(context, keyLogFilePath);
        if (TextUtils.isEmpty(logFilePath)) {
            logFilePath = createNewLogFile();
        }
        return logFilePath;
    }

    /**
     * The log directory is <last package segment>-log under the cache directory, created if it is
     * absent.
     */
    public void init(Context context) {
        this.context = context;
        String fileFolderName = getFileFolderName();
        File logDir = new File(context.getCacheDir(), fileFolderName+"-log");
        if (!logDir.exists()) {
            boolean mkdirs = logDir.mkdirs();
        }
        logDirectory = logDir.getAbsolutePath();
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        fileFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
    }
}
