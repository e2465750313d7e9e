/*
 * Copies an image from the app assets into the file given to the constructor, 8192 bytes at a
 * time, on whatever thread runs it. Both streams are flushed and closed in the finally block. Any
 * IOException, such as a missing asset, ends the copy silently and can leave a partly written file
 * behind.
 */
package com.fenvifen.fenvifen.userprofile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class UserMediaActivity$9 implements Runnable {

    private UserMediaActivity activity;
    private File file;

    UserMediaActivity$9(UserMediaActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final void run() {
        try {
            InputStream inputStream = activity.getAssets().open("Universal Image Loader @#&=+-_.,!()~'%20.png");
            FileOutputStream out = new FileOutputStream(file);

            int len;
            byte buf[] = new byte[1024 * 8];
            try {
                // read returns -1 at end of stream, and only the len bytes actually read are
                // written, so a short last chunk is copied exactly.
                while ((len = inputStream.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.flush();
                out.close();
                inputStream.close();
            }
        } catch (IOException ignored) {
        }
    }
}
