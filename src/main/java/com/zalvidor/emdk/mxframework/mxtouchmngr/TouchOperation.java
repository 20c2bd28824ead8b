/*
 * Switches the device touch mode, either through a bound service or, when none is bound, by
 * broadcasting a configuration request and polling for a result file. In the fallback path,
 * PrepareToucFile copies the asset XML for the chosen mode to a fixed path and makes it readable
 * by others. setToucMode then broadcasts both file paths and waits for the result file to appear.
 * Both temporary files are deleted afterwards, so the next call starts without leftovers.
 */
package com.zalvidor.emdk.mxframework.mxtouchmngr;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.RemoteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TouchOperation extends MxTouchMngrCSPService {

    /**
     * Fixed paths shared by the prepare, broadcast and clean-up steps; in the fallback path, the
     * appearance of the second file is the only sign of success.
     */
    private static String CONFIG_TOUCH = "/data/tmp/ConfigTouch.xml";
    private static String CONFIG_TOUCH_RESULT = "/data/tmp/ConfigTouchResult.xml";
    private Context context;

    public TouchOperation(Context appContext) {
        context = appContext;
    }

    public boolean setToucMode(String touch) {
        boolean result = false;
        // mBoundService comes from the parent class; a RemoteException leaves result false.
        if (mBoundService != null) {
            try {
                result = mBoundService.setToucMode(touch);
            } catch (RemoteException e) {

            }
        } else {
            // If preparing the config file fails, nothing is broadcast and false is returned.
            if (PrepareToucFile(touch)) {
                Intent intentSetTouchMode = new Intent("action.zalvidor.config.set");
                intentSetTouchMode.putExtra("ConfigXML", CONFIG_TOUCH);
                intentSetTouchMode.putExtra("ResultXML", CONFIG_TOUCH_RESULT);
                intentSetTouchMode.setType("text/config.Touch");
                context.sendBroadcast(intentSetTouchMode);

                File fTouchResult = new File(CONFIG_TOUCH_RESULT);
                // Polls at most four times with 200 ms waits, so it gives up after about 800 ms.
                // The result file is deleted on success so a later call cannot see a stale one,
                // and an interrupted wait just moves on to the next try.
                for (int i = 0; i < 4; i++) {
                    try {
                        if (!result) {
                            if (fTouchResult.exists()) {
                                result = true;
                                fTouchResult.delete();
                                break;
                            } else {
                                synchronized (this) {
                                    wait(200);
                                }
                            }
                        }
                    } catch (InterruptedException ex) {

                    }
                }

                // The config file is removed whether or not a result appeared.
                File fTouch = new File(CONFIG_TOUCH);
                if (fTouch.exists()) {
                    fTouch.delete();
                }
            }
        }
        return result;
    }

    private boolean PrepareToucFile(String touch) {
        boolean fileIsReady = false;
        AssetManager assetManager = context.getAssets();
        InputStream in;

        try {
            // Any other mode string returns false before any file is touched.
            if (touch.equalsIgnoreCase("Stylus and Finger")) {
                in = assetManager.open("Config_Stylus_and_Finger.xml");
            } else if (touch.equalsIgnoreCase("Glove and Finger")) {
                in = assetManager.open("Config_Glove_and_Finger.xml");
            } else {
                return fileIsReady;
            }

            try {
                File fTouch = new File(CONFIG_TOUCH);
                if (fTouch.exists()) {
                    fTouch.delete();
                }
                fTouch.createNewFile();
                // A result left from an earlier run is deleted so the poll loop only reacts to a
                // fresh one.
                File fTouchResult = new File(CONFIG_TOUCH_RESULT);
                if (fTouchResult.exists()) {
                    fTouchResult.delete();
                }
            } catch (IOException e) {

            }

            // Try-with-resources closes both the asset stream and the output file, even if the
            // copy throws.
            try (in; OutputStream out = new FileOutputStream(CONFIG_TOUCH)) {
                copyFile(in, out);
                out.flush();
            }

            // Mode 644 lets other processes read the file, and waitFor makes the change finish
            // before true is returned. Any exception in this block leaves fileIsReady false.
            Runtime.getRuntime().exec("/system/bin/chmod 644 " + CONFIG_TOUCH).waitFor();

            fileIsReady = true;
        } catch (Exception e) {
        }
        return fileIsReady;
    }

    private void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1 KB chunks until read returns -1; for example, a 2500-byte asset takes reads
        // of 1024, 1024 and 452 bytes.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
