/*
 * Robolectric tests of three app-wide rules: crash-log rotation, the fallback for the system
 * language, and the padding of thread ids in developer log lines. The crash and language tests
 * read the app's preferences file directly. The log test goes through logWhileDeveloping, which
 * turns file logging on only while its runnable runs and then waits for the written file.
 * logOnThread supplies that runnable with lines logged from threads whose ids the test chooses.
 */
package com.meldelin.shortplay.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.test.core.app.ApplicationProvider;

import com.meldelin.base.util.language.LanguageUtil;
import com.meldelin.shortplay.constant.DevConstants;
import com.meldelin.shortplay.global.CrashHandler;
import com.meldelin.shortplay.log.FileLogWriter;
import com.meldelin.shortplay.log.Fog;
import com.meldelin.shortplay.util.FileStringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppWideRulesTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * The app's own preferences file; the tests read crashCount and the language keys from it.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("preference_name", 0);

    /** Turns developing on around the logging, saves, and returns the log file's text. */
    static String logWhileDeveloping(Runnable logging) throws Exception {
        // Both flags go on before the runnable and back off in the finally block, even if it
        // throws, so no later test writes to the log file.
        DevConstants.isDeveloping = true;
        FileLogWriter.setStartWrite(true);
        try {
            logging.run();
            FileLogWriter.getInstance().triggerSave();
        } finally {
            DevConstants.isDeveloping = false;
            FileLogWriter.setStartWrite(false);
        }
        File dir = new File(ApplicationProvider.<Application>getApplicationContext().getCacheDir(), "shortplay-log");
        // The file may appear or fill only after triggerSave returns. This polls every 20 ms, at
        // most 250 times (5 s), until the first file in the folder has content, then reads the
        // file as it stands.
        for (int i = 0; i < 250 && (dir.listFiles().length == 0 || dir.listFiles()[0].length() == 0); i++) {
            Thread.sleep(20);
        }
        return FileStringUtil.readString(dir.listFiles()[0].getPath());
    }

    @Test
    public void theEleventhCrashMovesTheLogToBackupAndCountsFromOne() throws Exception {
        // The first ten crashes count up in the log, and the eleventh rotates it.
        for (int i = 1; i <= 11; i++) {
            AppWideJobsTest.crashOnThread("crash " + i);
        }
        String log = FileStringUtil.readString(new File(app.getDataDir(), "shortplay-crash_log.txt").getPath());
        String backup = FileStringUtil.readString(new File(app.getDataDir(), "backup_shortplay-crash_log.txt").getPath());
        // The backup keeps the log as it stood at the tenth crash. The new log starts over at
        // count 1 for the eleventh crash, and the stored count agrees.
        assertTrue(backup.contains("crashCount:         10") && backup.contains("crash 10\n"));
        assertTrue(log.contains("crashCount:         1\n") && log.contains("crash 11\n"));
        assertFalse(log.contains("crashCount:         2"));
        assertEquals(1, prefs.getInt("crashCount", 0));
    }

    @Test
    public void languageFallbacks() {
        LanguageUtil util = LanguageUtil.getInstance();
        // Each qualifier switch changes the system locale the app sees, and the stored keys are
        // checked before the next switch, so the order of steps matters.
        RuntimeEnvironment.setQualifiers("zh-rTW");
        assertEquals(Locale.TAIWAN, util.getSystemLocale());
        // After the Taiwan locale is read, language_key holds "4".
        assertEquals("4", prefs.getString("language_key", null));
        RuntimeEnvironment.setQualifiers("zh-rCN");
        // Simplified Chinese is not kept: the locale falls back to English, and both stored keys
        // change to the English ones.
        assertEquals(Locale.ENGLISH, util.getSystemLocale());
        assertEquals("en", prefs.getString("language", null));
        assertEquals("1", prefs.getString("language_key", null));
        assertEquals("English", LanguageUtil.getCurrentLanguageName(app));
        // Saving the tag systemLanguageTag still resolves to English while the system stays on
        // zh-CN.
        util.saveLanguage("systemLanguageTag");
        assertEquals(Locale.ENGLISH, util.getSavedLocale());
    }

    @Test
    public void threadIdsArePaddedToFourDigits() throws Exception {
        // Id 7 is zero-padded to four digits, while 12345 is already wider than four and is
        // written whole.
        String text = logWhileDeveloping(() -> {
            logOnThread(7, "seven");
            logOnThread(12345, "long id");
        });
        String pid = String.valueOf(android.os.Process.myPid());
        // Each line carries the process id, a dash and the padded thread id before the level and
        // the tag.
        assertTrue(text, text.contains(" " + pid + "-0007 D/Pad: seven\n"));
        assertTrue(text, text.contains(" " + pid + "-12345 D/Pad: long id\n"));
    }

    private static void logOnThread(long id, String message) {
        // Overriding getId lets the test choose the id that appears in the line, whatever number
        // the real thread gets.
        Thread thread = new Thread(() -> Fog.d("Pad", message)) {
            @Override
            public long getId() {
                return id;
            }
        };
        thread.start();
        // Spinning until the thread ends keeps the two lines in order and has both logged before
        // triggerSave runs.
        while (thread.isAlive()) {
            Thread.onSpinWait();
        }
    }
}
