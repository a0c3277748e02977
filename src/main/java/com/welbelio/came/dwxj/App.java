package com.welbelio.came.dwxj;

import android.app.Application;
import android.os.Environment;

import java.io.File;

import org.litepal.LitePal;

/**
 * The application: gives global access to itself and sets up the memo database at start.
 */
public class App extends Application {

    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        LitePal.initialize(this);
    }

    /**
     * The folder where the app saves pictures, created if missing.
     */
    public String getImgPath() {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        return dir.getPath();
    }
}
