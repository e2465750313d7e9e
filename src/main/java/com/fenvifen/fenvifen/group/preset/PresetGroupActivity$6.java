/*
 * Builds the multipart group update that carries the cropped logo and cover, once the request is
 * signed. Each image file is attached only when its rotated path is non-blank and the file exists.
 * Its size and crop fields are added whenever the path is non-blank. The group id and preset id
 * are fixed at construction and passed on to the reply handler.
 */
package com.fenvifen.fenvifen.group.preset;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.interfaces.GroupAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit.mime.TypedFile;

final class PresetGroupActivity$6 implements RequestCallback
{
    final PresetGroupActivity activity;
    final int groupId;
    final int presetId;

    PresetGroupActivity$6(PresetGroupActivity activity, int groupId, int presetId)
    {
        this.activity = activity;
        this.groupId = groupId;
        this.presetId = presetId;
    }

    /**
     * A signing failure is ignored: no toast and no dialog change.
     */
    public final void onRequestFailed(Throwable throwable, String message)
    {
        //Ignore
    }

    public final void onRequestPrepared(String param, String signature)
    {
        Map<String, String> params = new HashMap<>();
        Map<String, TypedFile> files = new HashMap<>();
        // Rejects both "" and blank strings such as "   "; the path must not be null.
        if ((!activity.rotatedPath.isEmpty()) && (!activity.rotatedPath.trim().equalsIgnoreCase("")))
        {
            File file = new File(activity.rotatedPath);
            if (file.exists())
            {
                // A missing file is skipped without notice, yet the size fields below are still
                // sent.
                files.put("avatar", new TypedFile("image/jpg", file));
            }
            params.put("avatar_w", String.valueOf(activity.coverOriginalWidth));
            params.put("avatar_h", String.valueOf(activity.coverOriginalHeight));

            params.put("avatar_x", String.valueOf(activity.cropX));
            params.put("avatar_y", String.valueOf(activity.cropY));
        }
        if ((!activity.coverRotatedPath.isEmpty()) && (!activity.coverRotatedPath.trim().equalsIgnoreCase("")))
        {
            File file = new File(activity.coverRotatedPath);
            if (file.exists())
            {
                // The cover goes under the header_image part name, with the same image/jpg type as
                // the logo.
                files.put("header_image", new TypedFile("image/jpg", file));
            }
            params.put("header_w", String.valueOf(activity.coverOriginalWidth));
            params.put("header_h", String.valueOf(activity.coverOriginalHeight));

            params.put("header_x", String.valueOf(activity.cropX));
            params.put("header_y", String.valueOf(activity.cropY));

            // The header crop size comes from the cover crop's image-width and image-height: a
            // crop reported as 600 by 300 sends image_crop_w "600" and image_crop_h "300".
            params.put("image_crop_w", String.valueOf(activity.imageCropWidth));
            params.put("image_crop_h", String.valueOf(activity.imageCropHeight));
        }

        ApiClient client = new ApiClient();
        // Sends the params and files maps as the update for this group's id.
        client.restAdapter.create(GroupAPI.class)
                .updateGroup(param,
                        signature,
                        UserProfile.user_key,
                        String.valueOf(this.groupId),
                        params,
                        files,
                        new PresetGroupActivity$6$1(this)
                );
    }
}
