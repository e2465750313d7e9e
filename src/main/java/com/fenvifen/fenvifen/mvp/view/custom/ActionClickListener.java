/*
 * Handles every click inside the media preview sheet and picks an action by comparing the clicked
 * view's id with the ids of the sheet's views. It reads the sheet's package-private fields
 * (mediaUrl, itemId, itemJson and the senggolan flag) at click time, so onCreateDialog must have
 * assigned the views first. Tapping the image or expand icon opens a full-screen preview, and the
 * close button dismisses the dialog. The comments text opens a post or reply screen, and any other
 * view opens the media link outside the sheet.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.Gson;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.EmbedChromeActivity;
import com.fenvifen.fenvifen.mvp.activity.PreviewImageActivity;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.timeline.TanggapanDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class ActionClickListener
        implements View.OnClickListener {
    /**
     * The owning sheet; views and data are read from it on each click, so values restored after
     * recreation are the ones used.
     */
    private MediaPreviewSheet sheet;

    ActionClickListener(MediaPreviewSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        // Ids are compared rather than view objects, and the expand icon and the image share one
        // action.
        if (v.getId() == sheet.expandButton.getId() || v.getId() == sheet.imageView.getId()) {

            // Builds a one-image PojoSenggolanDetail whose Gson form travels as the "json" extra.
            PojoSenggolanDetail newImageJson = new PojoSenggolanDetail();
            PojoSenggolanDetail.Image imageObject = newImageJson.getImageObject();

            PojoSenggolanDetail.Large largeObj = newImageJson.getLargeObject();
            // A URL ending in ".gif" is passed unchanged and any other URL is replaced by
            // mExtractImageUrl; the test is case-sensitive, so ".GIF" takes the else branch.
            if (sheet.mediaUrl.mUrl.endsWith(".gif")) {
                largeObj.fileUrl = sheet.mediaUrl.mUrl;
            } else {

                largeObj.fileUrl = sheet.mediaUrl.mExtractImageUrl;
            }

            PojoSenggolanDetail.Medium mediumData = newImageJson.getMediumObject();
            // Same choice for the medium size, so both sizes point at one URL.
            if (sheet.mediaUrl.mUrl.endsWith(".gif")) {
                mediumData.fileUrl = sheet.mediaUrl.mUrl;
            } else {

                mediumData.fileUrl = sheet.mediaUrl.mExtractImageUrl;
            }

            imageObject.large = largeObj;
            imageObject.medium = mediumData;

            List<PojoSenggolanDetail.Image> imageList = new ArrayList<>();

            imageList.add(imageObject);

            PojoSenggolanDetail.Media mediaObj = newImageJson.getMediaObject();
            mediaObj.image = imageList;

            newImageJson.media = mediaObj;

            String fullImageJson = new Gson().toJson(newImageJson);

            Intent intent = new Intent(sheet.context, PreviewImageActivity.class);

            intent.putExtra("hideloading", true);
            intent.putExtra("json", fullImageJson);
            intent.putExtra("imageIndex", 1);

            // Started through the fragment here, while the comment paths below start their intents
            // through sheet.context.
            sheet.startActivity(intent);
        } else if (v.getId() == sheet.closeButton.getId()) {

            sheet.dialog.dismiss();

        } else if (v.getId() == sheet.commentsText.getId()) {

            new StringBuilder("hahaha ").append(sheet.itemId).append(" authorUsername ").append(sheet.authorUsername);
            AppUtils.noop();

            // An itemId of 0, the field's default, makes this click do nothing and leaves the
            // sheet open.
            if (sheet.itemId != 0) {

                // The flag is set only by setSenggolanData and is tested first, so this path wins
                // even if setTanggapanData was also called.
                if (sheet.fromDetailSenggolan) {

                    JSONObject json = new JSONObject();

                    // If put throws, the error is dropped and the intent still carries whatever
                    // JSON was built.
                    try {
                        json.put("id", sheet.itemId);
                    } catch (JSONException e) {
                        new StringBuilder("error => ").append(e.getMessage());
                        AppUtils.noopAlt();
                    }
                    Intent intent = new Intent(sheet.context, PostDetailActivityLite.class);
                    intent.putExtra("JSON", json.toString());
                    intent.putExtra("isFromDetailSenggolan", sheet.fromDetailSenggolan);
                    intent.putExtra("jumlahTanggapan", sheet.replyCount);
                    intent.putExtra("inReplyTo", sheet.authorUsername);
                    sheet.context.startActivity(intent);
                    sheet.dialog.dismiss();


                } else {

                    Intent intent;
                    JSONObject itemJson = new JSONObject();

                    // itemJson comes from setTanggapanData; without it the code falls back to
                    // opening the post by itemId alone.
                    if (sheet.itemJson != null) {

                        AppUtils.noop();

                        // optInt yields 0 for a missing or non-numeric key, so absent parent ids
                        // read as 0.
                        int id = sheet.itemJson.optInt("id");
                        int parent_id = sheet.itemJson.optInt("parent_id");
                        int parent_id_1 = sheet.itemJson.optInt("parent_id_1");
                        int parent_id_2 = sheet.itemJson.optInt("parent_id_2");

                        // optJSONObject returns null when the item JSON has no "action" object;
                        // isReply then reads as false.
                        JSONObject actionJson = sheet.itemJson.optJSONObject("action");

                        boolean isReply = actionJson != null && actionJson.optBoolean("is_reply", false);

                        new StringBuilder("id ").append(id);
                        AppUtils.noop();
                        new StringBuilder("parent_id ").append(parent_id);
                        AppUtils.noop();
                        new StringBuilder("parent_id_1 ").append(parent_id_1);
                        AppUtils.noop();
                        new StringBuilder("parent_id_2 ").append(parent_id_2);
                        AppUtils.noop();
                        new StringBuilder("isReply ").append(isReply);
                        AppUtils.noop();


                        // Both higher parent ids at 0 means a top-level item, opened in
                        // PostDetailActivityLite with the post hidden; any nonzero one opens
                        // TanggapanDetailActivity instead.
                        if (parent_id_1 == 0 && parent_id_2 == 0) {

                            intent = new Intent(sheet.context, PostDetailActivityLite.class);
                            intent.putExtra("hidePost", true);

                        } else {
                            intent = new Intent(sheet.context, TanggapanDetailActivity.class);

                        }

                        try {
                            // The target id is parent_id_1 when it is positive, else the item's
                            // own id; e.g. id 42 with parent_id_1 7 sends "id":7, while focused_id
                            // and post_id_notif stay 42.
                            itemJson.put("id", parent_id_1 > 0 ? parent_id_1 : id);
                            itemJson.put("parent_id", parent_id);
                            itemJson.put("parent_id_1", parent_id_1);
                            itemJson.put("parent_id_2", parent_id_2);

                            // This extra sits inside the try, so it is skipped if an earlier put
                            // throws.
                            intent.putExtra("isRepliesBottom", true);

                            itemJson.put("isReply", isReply);
                        } catch (JSONException e) {
                            new StringBuilder("error => ").append(e.getMessage());
                            AppUtils.noopAlt();
                        }

                        intent.putExtra("post_id_notif", id);
                        intent.putExtra("janganbiru", true);

                        intent.putExtra("JSON", itemJson.toString());
                        intent.putExtra("focused_id", id);

                        intent.putExtra("isFromDetailSenggolan", false);

                        new StringBuilder("act-to-detil:").append(itemJson.toString());
                        AppUtils.noop();
                        new StringBuilder("test-jump-to:itemJson:").append(itemJson.toString());
                        AppUtils.noop();

                        // Uses the sheet's stored context, which after recreation is the activity
                        // set in onCreate.
                        sheet.context.startActivity(intent);

                    } else {

                        JSONObject json = new JSONObject();

                        try {
                            json.put("id", sheet.itemId);
                        } catch (JSONException e) {
                            new StringBuilder("error => ").append(e.getMessage());
                            AppUtils.noopAlt();
                        }
                        Intent postIntent = new Intent(sheet.context, PostDetailActivityLite.class);
                        postIntent.putExtra("JSON", json.toString());
                        postIntent.putExtra("hidePost", true);
                        postIntent.putExtra("inReplyTo", sheet.authorUsername);
                        sheet.context.startActivity(postIntent);


                    }

                    // Both itemJson paths end by dismissing the sheet.
                    sheet.dialog.dismiss();

                }

            }

        } else {

            // Reached by openInText, the description layout and any other view wired to this
            // listener; it opens the link as a text/html ACTION_VIEW intent.
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            // The chooser title is the open_in string without its last three characters, so that
            // string must be at least three characters long or substring throws.
            String openedWith = sheet.getString(R.string.open_in).substring(0,
                    sheet.getString(R.string.open_in).length() - 3
            );

            String url = sheet.mediaUrl.mUrl;
            if (sheet.mediaUrl.mExtractProviderName
                    .equalsIgnoreCase("instagram")) {
                if (url.startsWith("www")) {
                    url = "https://" + url;
                }
            }

            webIntent.setDataAndType(Uri.parse(url), "text/html");

            // With no app to handle the link, the page opens in the app's own web view.
            if (webIntent.resolveActivity(sheet.context.getPackageManager()) != null) {
                sheet.startActivity(
                        Intent.createChooser(webIntent, openedWith)
                );
            } else {
                sheet.startActivity(new Intent(sheet.context, EmbedChromeActivity.class).putExtra("url", url));
            }

        }
    }
}
