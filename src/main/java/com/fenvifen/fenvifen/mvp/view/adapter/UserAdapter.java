/*
 * Shows a list of users in a RecyclerView, each row being a UserSuggestionView whose holder
 * RecyclerView reuses; the click listener set through setListener is handed to the view on every
 * bind, so set it before rows are bound.
 */
package com.fenvifen.fenvifen.mvp.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fenvifen.fenvifen.mvp.callback.ClickListener;
import com.fenvifen.fenvifen.mvp.view.custom.UserSuggestionView;
import com.fenvifen.fenvifen.mvp.view.custom.UserSuggestionViewHolder;
import com.fenvifen.fenvifen.objects.User;

import java.util.ArrayList;
import java.util.List;

public final class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Our List Data that show in List
    private List<User> users = new ArrayList<>();

    //Constructor
    // {@param users} Is list data of users
    public UserAdapter(List<User> users) {
        // Keeps the caller's list reference, so later changes to that list show up after a notify
        // call.
        this.users = users;
    }

    /**
     * Click Listener from User Object
     * {@link ClickListener}
     */
    private ClickListener<User> listener;

    /**
     * Set click listener
     * {@param listener} -> Listener object
     */
    public final void setListener(ClickListener<User> listener) {
        this.listener = listener;
    }

    private UserSuggestionView itemView;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        itemView = new UserSuggestionView(parent.getContext());

        return itemView.holder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The itemView field holds the view created last, and it is pointed at the given holder
        // before binding the user at that position.
        itemView.holder = (UserSuggestionViewHolder) holder;
        itemView.setListener(listener);
        itemView.bind(users.get(position));
    }

    @Override public int getItemCount() {
        return users.size();
    }
}
