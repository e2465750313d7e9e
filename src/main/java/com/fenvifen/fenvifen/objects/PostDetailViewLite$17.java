/*
 * Opens the post's attached file when it is tapped, through a UrlRouter built from fileLink and
 * the parent's context. For a PDF the router is first given the MIME type; open is then called for
 * every file. Any exception, including having no app that can handle the file, is printed and the
 * tap does nothing more.
 */
package com.fenvifen.fenvifen.objects;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.mvp.view.custom.UrlRouter;

/**
 * Opens the attached file of the post in {@link PostDetailViewLite}.
 */
class PostDetailViewLite$17 implements View.OnClickListener {

    final PostDetailViewLite postDetailView;
    final String fileLink;
    /**
     * Compared only against ".pdf"; any other value takes the plain branch.
     */
    final String exeFile;

    /**
     * Constructor
     *
     * @param view     parent view
     * @param fl       file link
     * @param exeFile1 file extension
     */
    PostDetailViewLite$17(PostDetailViewLite view, String fl, String exeFile1) {
        postDetailView = view;
        fileLink = fl;
        exeFile = exeFile1;
    }

    @Override
    public void onClick(View v) {
        try {
            // Uri.parse does not validate the link, so a malformed link fails later, inside open.
            UrlRouter router = new UrlRouter(postDetailView.context, Uri.parse(fileLink));
            // Only ".pdf" (case ignored, dot included) gets an explicit MIME type; other files
            // open by URI alone.
            if (exeFile.equalsIgnoreCase(".pdf")) {
                router.openWithMime("application/pdf");
            } else {
                router = new UrlRouter(postDetailView.context, Uri.parse(fileLink));
            }
            router.open();
        } catch (ActivityNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
