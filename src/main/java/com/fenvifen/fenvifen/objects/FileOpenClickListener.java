package com.fenvifen.fenvifen.objects;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

/**
 * Opens an attached file link in another app. exeFile is the extension with its dot, such as
 * ".pdf".
 */
class FileOpenClickListener implements View.OnClickListener {
    final PostDetailView detailView;
    final String fileLink;
    final String exeFile;

    FileOpenClickListener(PostDetailView view, String link, String fileExe) {
        detailView = view;
        fileLink = link;
        exeFile = fileExe;
    }

    // This method will be invoked when the current view is clicked
    @Override
    public void onClick(View view) {
        // Every failure, including having no app to open the file, goes to ThrowableExtension.printStackTrace, and the tap does
        // nothing more.
        try {
            UrlRouter intentBuilder = new UrlRouter(detailView.context, Uri.parse(fileLink));
            // Only PDFs get an explicit MIME type. Other extensions use an opener without one.
            if (exeFile.equalsIgnoreCase(".pdf")) {
                intentBuilder.openWithMime("application/pdf");
            } else {
                intentBuilder = new UrlRouter(detailView.context,Uri.parse(fileLink));
            }
            intentBuilder.open();
        } catch (ActivityNotFoundException e) {
            ThrowableExtension.printStackTrace(e);

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
