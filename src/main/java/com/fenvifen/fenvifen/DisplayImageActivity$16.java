/*
 * Request callback that uploads either a new avatar or a new header image, chosen by isAvatar, as
 * a multipart profile update once a timestamp and signature are ready. Crop geometry is read from
 * the activity's fields at send time, so those fields must be set before the signer calls back.
 * The signer and both paths are kept for DisplayImageActivity$16$1, which records the outcome in
 * the signer's state and the paths in UserProfile.
 */
package com.fenvifen.fenvifen;

import com.fenvifen.fenvifen.api.ApiClient;
import com.fenvifen.fenvifen.api.RequestCallback;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.api.interfaces.ProfileAPI;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit.mime.TypedFile;

final class DisplayImageActivity$16 implements RequestCallback {

    final DisplayImageActivity activity;
    /**
     * Selects which image branch runs. Only one of avatar or header is sent per request.
     */
    private boolean isAvatar;
    
    /**
     * Both paths are kept for the reply handler, which stores them in UserProfile on success.
     */
    final String avatarPath, headerPath;
    
    /**
     * Shared with the reply handler, which sets its state to IDLE or RUNNING.
     */
    final RequestSigner signer;

    DisplayImageActivity$16(DisplayImageActivity activity, boolean isAvatar, String avatarPath, String headerPath, RequestSigner requestSigner) {
        this.activity = activity;
        this.isAvatar = isAvatar;
        this.avatarPath = avatarPath;
        this.headerPath = headerPath;
        this.signer = requestSigner;
    }

    @Override
    public final void onRequestPrepared(String timestamp, String signature) {
        
        Map<String, String> params = new HashMap<String, String>();
        Map<String, TypedFile> files = new HashMap<String, TypedFile>();
        File uploadedFile;
        
        // A null or empty avatar path skips this branch entirely, so nothing about the avatar is
        // sent.
        if(isAvatar && (avatarPath != null && !avatarPath.equalsIgnoreCase(""))) {
            // Existence is checked on the stored UserProfile.avatar_path, while the attached file
            // is built from avatarPath. The file is added only when the former exists and is not a
            // directory.
            uploadedFile = new File(UserProfile.avatar_path);
            
            if(uploadedFile.exists() && !uploadedFile.isDirectory()) {
                files.put("avatar", new TypedFile("image/jpg", new File(avatarPath)));
            }
            
            // Crop values are sent even when no file was attached above.
            params.put("avatar_w", String.valueOf(activity.cropWidth));
            params.put("avatar_h", String.valueOf(activity.cropHeight));
            params.put("avatar_x", String.valueOf(activity.cropOutputX));
            params.put("avatar_y", String.valueOf(activity.cropOutputY));
        }
        
        // For a header, existence is checked on the same file that is then attached.
        if(!isAvatar && (headerPath != null && !headerPath.equalsIgnoreCase(""))) {
            uploadedFile = new File(headerPath);
            
            if(uploadedFile.exists()) {
                files.put("header_image", new TypedFile("image/jpg", uploadedFile));
            }
            
            // Sends the header's original size, output offsets and crop size as strings. For
            // example, a width of 1080 becomes "1080".
            params.put("header_w", String.valueOf(activity.headerOriWidth));
            params.put("header_h", String.valueOf(activity.headerOriHeight));
            params.put("header_x", String.valueOf(activity.headerOutputX));
            params.put("header_y", String.valueOf(activity.headerOutputY));
            params.put("image_crop_w", String.valueOf(activity.headerWidth));
            params.put("image_crop_h", String.valueOf(activity.headerHeight));
        }
        
        ApiClient apiClient = new ApiClient();
        ProfileAPI profileAPI = apiClient.restAdapter.create(ProfileAPI.class);

        // Both maps may be empty when the chosen path is missing, and the request is still sent.
        profileAPI.updateProfile(timestamp, signature, UserProfile.user_key, params, files, new DisplayImageActivity$16$1(this));
    }

    @Override
    public final void onRequestFailed(Throwable error, String message) {
        // A failed preparation sends nothing and leaves the signer's state untouched.
        return;
    }
}
