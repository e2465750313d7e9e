package com.fenvifen.fenvifen.helpers;

import com.fenvifen.fenvifen.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Attachment Icons manager
 */
public final class AttachmentIcons {
    private static AttachmentIcons instance = null;
    /**
     * Each extension pairs with the iconResIds entry at the same index, so both arrays must keep
     * the same order and length.
     */
    public static final String[] EXTENSIONS = {
            "doc", "docx", "odp", "ods", "odt", "pdf",
            "ppt", "pptx", "txt", "xls", "xlsx",
            "jpg", "png"
    };
    // Hard coded array of drawable resource id of filetype icons
    private final int[] iconResIds = {
            R.drawable.lampiran_doc, R.drawable.lampiran_docx,
            R.drawable.lampiran_odp, R.drawable.lampiran_ods,
            R.drawable.lampiran_odt, R.drawable.lampiran_pdf,
            R.drawable.lampiran_ppt, R.drawable.lampiran_pptx,
            R.drawable.lampiran_txt, R.drawable.lampiran_xls,
            R.drawable.lampiran_xlsx, R.drawable.lampiran_jpg,
            R.drawable.lampiran_png
    };

    /**
     * Get icon res id for a given extension
     * Will return -1 if drawable resource doesn't exist
     */
    public final int getIconForExtension(String extension) {
        // indexOf is exact and case-sensitive, so "PDF" is not found. The resulting -1 index
        // throws, and the catch turns that into -1.
        try {
            // get index of the extensions
            int index = Arrays.asList(EXTENSIONS).indexOf(extension);
            // return the icons resId
            return iconResIds[index];
        } catch (ArrayIndexOutOfBoundsException e) {
            // if resource ID not exists return -1
            return -1;
        }
    }

    // Lazily created singleton
    public static AttachmentIcons getInstance() {
        if (instance == null) {
            instance = new AttachmentIcons();
        }
        return instance;
    }

    /**
     * Get list of extension in ArrayList format
     * @return list of extension string filetype
     */
    public static ArrayList<String> getExtensionList() {
        ArrayList<String> extensions = new ArrayList<>();
        for (int i=0; i<EXTENSIONS.length; i++) {
            extensions.add(EXTENSIONS[i]);
        }
        return extensions;
    }
}
