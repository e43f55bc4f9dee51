package com.zenlelia.worldbuddy.utils.cauchUtils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The app's settings file (a Properties file in the app's private "config" folder).
 */
public class AppConfig {

    private static final String FILE_NAME = "config";
    private static AppConfig sInstance;

    private final File mFile;

    private AppConfig(Context context) {
        mFile = new File(context.getDir(FILE_NAME, Context.MODE_PRIVATE), FILE_NAME);
    }

    public static synchronized AppConfig getAppConfig(Context context) {
        if (sInstance == null) {
            sInstance = new AppConfig(context.getApplicationContext());
        }
        return sInstance;
    }

    /** All settings saved so far (empty when none). */
    public synchronized Properties get() {
        Properties props = new Properties();
        if (mFile.exists()) {
            try (InputStream in = new FileInputStream(mFile)) {
                props.load(in);
            } catch (IOException e) {
                // an unreadable file counts as empty
            }
        }
        return props;
    }

    public synchronized void remove(String... keys) {
        Properties props = get();
        for (String key : keys) {
            props.remove(key);
        }
        save(props);
    }

    private void save(Properties props) {
        try (OutputStream out = new FileOutputStream(mFile)) {
            props.store(out, null);
        } catch (IOException e) {
            // the settings stay as they were
        }
    }
}
