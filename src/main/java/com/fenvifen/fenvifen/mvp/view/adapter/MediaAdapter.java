/*
 * Lists a user's media, given as JSON strings, in one of three modes (audio, file or image) chosen
 * by setMediaType before any rows are created. createItemViewHolder and bindItemViewHolder check
 * the modes in the same order, audios then files then images, and each mode builds and binds its
 * own custom view; with no mode set, create returns null and bind does nothing. Each string is
 * parsed into a JSONObject at bind time, and a JSONException is only logged, leaving that row
 * unbound. The header and content hooks do nothing.
 */
package com.fenvifen.fenvifen.mvp.view.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.mvp.activity.MediaType;
import com.fenvifen.fenvifen.mvp.view.custom.FileAttachmentView;
import com.fenvifen.fenvifen.mvp.view.custom.FileAttachmentViewHolder;
import com.fenvifen.fenvifen.mvp.view.custom.ImageCardHolder;
import com.fenvifen.fenvifen.mvp.view.custom.ImageCardView;
import com.fenvifen.fenvifen.mvp.view.custom.LoadMoreAdapter;
import com.fenvifen.fenvifen.mvp.view.custom.OnLoadMoreListener;
import com.fenvifen.fenvifen.mvp.view.custom.UserMediaAudioView;
import com.fenvifen.fenvifen.mvp.view.custom.UserMediaViewHolder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class MediaAdapter extends LoadMoreAdapter<String> {
    private List<String> items;
    /**
     * Flags are only ever set to true, so after two setMediaType calls both stay set and the
     * earlier check wins: images then audios gives audio views.
     */
    private boolean imagesMode = false, audiosMode = false, filesMode = false;
    private UserMediaAudioView audioView;
    private FileAttachmentView fileView;
    private ImageCardView imageView;
    /**
     * Returned by getItemViewType for null entries in image mode; non-null entries there get 1.
     */
    public static int mediaViewType = 501;
    public MediaAdapter(RecyclerView view, List<String> items,
                         OnLoadMoreListener loadMoreListener, GridLayoutManager gridLayoutManager, LinearLayoutManager linearLayoutManager)
    {
        super(view, items, loadMoreListener, null, linearLayoutManager);
        this.items = items;
    }
    public final void setMediaType(String type)
    {
        // Matches the string against MediaType constant names; an unknown string sets no mode, and
        // a null string throws NullPointerException.
        if(type.equals(MediaType.images.name()))
        {
            imagesMode = true;
        } else if(type.equals(MediaType.files.name()))
        {
            filesMode = true;
        } else if(type.equals(MediaType.audios.name()))
        {
            audiosMode = true;
        }
    }
    @Override
    protected final ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public final void bindHeaderViewHolder(ViewHolder holder, int position) {

    }

    @Override
    protected final void bindContentViewHolder(ViewHolder holder, int position) {

    }


    @Override
    public final ViewHolder createItemViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public final ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if(audiosMode)
        {
            audioView = new UserMediaAudioView(parent.getContext());
            return audioView.holder;
        } else if(filesMode)
        {
            fileView = new FileAttachmentView(parent.getContext());
            return fileView.holder;
        } else if(imagesMode)
        {
            imageView = new ImageCardView(parent.getContext());
            return imageView.viewHolder;
        }
        return null;
    }
    @Override
    public final int getItemViewType(int position)
    {
        if(imagesMode){
            // In image mode a null entry gets mediaViewType and any other entry 1; the other modes
            // defer to LoadMoreAdapter.
            return this.items.get(position) != null ? 1 : mediaViewType;
        } else {
            return super.getItemViewType(position);
        }
    }
    @Override
    public final void bindItemViewHolder(ViewHolder holder, int position) {
        if(audiosMode)
        {
            audioView.holder = (UserMediaViewHolder)holder;
            String item = items.get(position);
            try {
                JSONObject media = new JSONObject(item);
                // Missing keys fall back to 0 for optInt and an empty string for optString, so an
                // item without post_id binds as post 0.
                audioView.bind(media.optInt("post_id"), media.optString("name"), media.optInt("duration"),
                        media.optString("file_url"), position);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else if(filesMode)
        {
            fileView.holder = (FileAttachmentViewHolder)holder;
            String item = items.get(position);
            try {
                JSONObject media = new JSONObject(item);
                // Needs a "post" object: optJSONObject gives null when it is missing, and the
                // resulting NullPointerException is not a JSONException, so this catch does not
                // take it.
                fileView.bind(media.optJSONObject("post").optInt("id"), media.optString("file_ext"),
                        media.optString("name"), media.optString("file_size"));
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else if(imagesMode)
        {
            imageView.viewHolder = (ImageCardHolder)holder;
            String item = items.get(position);
            try {
                JSONObject media = new JSONObject(item);
                // Likewise needs a "medium" object, since the chained optString runs on whatever
                // optJSONObject returns.
                imageView.bindImage(media.optJSONObject("medium").optString("file_url"), media);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
