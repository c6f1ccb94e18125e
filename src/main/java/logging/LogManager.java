package logging;

import com.meldelin.shortplay.log.FileLogWriter;

/**
 * Saves the log lines FileLogWriter holds in memory to its file. FileLogWriter only runs while
 * developing; otherwise there is nothing to save.
 */
public class LogManager {
    private static final LogManager instance = new LogManager();

    public static LogManager getInstance() {
        return instance;
    }

    public void saveLogs() {
        FileLogWriter writer = FileLogWriter.getInstance();
        if (writer != null) {
            writer.triggerSave();
        }
    }
}
