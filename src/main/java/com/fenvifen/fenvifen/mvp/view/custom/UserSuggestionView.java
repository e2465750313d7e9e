/*
 * A full-width row that shows one user's "@"-prefixed username, real name and avatar, and passes
 * taps on the row to a ClickListener<User>. The constructor inflates the layout into the view
 * itself, and UserSuggestionViewHolder then looks up its children for bind to fill.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.callback.ClickListener;
import com.fenvifen.fenvifen.objects.User;

public final class UserSuggestionView extends FrameLayout {

    public UserSuggestionViewHolder holder;
    private Context context;
    ClickListener<User> listener;

    public UserSuggestionView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.user_suggestion_content,this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        holder = new UserSuggestionViewHolder(this, this);
    }

    public void bind(User u) {
        holder.username.setText("@"+u.getUsername());
        holder.fullName.setText(u.getRealname());
        ImageLoader.loadAvatar(context, u.getAvatarUrl(), holder.avatar);
        // The listener field is read when the row is tapped, not when bind runs, so setListener
        // may come before or after bind but must come before the first tap.
        holder.suggestionLayout.setOnClickListener(v -> {
            listener.onClick(u);
        });
    }

    public void setListener(ClickListener<User> listener) {
        this.listener = listener;
    }
}
