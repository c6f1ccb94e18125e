package logging;

import com.meldelin.base.base.BaseApp;
import com.meldelin.shortplay.util.FileStringUtil;

import java.io.File;

/**
 * Writes a text too long for the log into a file under the cache dir, and gives the file's path.
 */
public class ResponseDumper {
    public static String dump(String text, String name, boolean append) {
        File file = new File(BaseApp.appContext.getCacheDir(), name + ".txt");
        FileStringUtil.writeString(file, text, append);
        return file.getAbsolutePath();
    }
}
