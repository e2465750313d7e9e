/*
 * Panel of group suggestions. The constructor inflates the layout and shows its frame. Each add
 * method builds a KomunitasItemView for one group, gives it a fixed width and appends it to the
 * holder's container, and hideView hides the whole frame. createEmptyView builds a separate
 * placeholder view with a no-suggestions message, which the caller must place itself.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.PojoKomunitasDetail;

public final class GroupSuggestionView extends FrameLayout {

    public GroupSuggestionHolder holder;

    Context context;
    public int maxVisible = 2;

    public GroupSuggestionView(Context context) {
        super(context);

        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutInflater.inflate(R.layout.layout_pager_suggestion_group,this);

        holder = new GroupSuggestionHolder(this,this);

        // The frame is made visible on creation, and only hideView hides it again.
        holder.suggestionFrame.setVisibility(VISIBLE);
    }

    public final View createEmptyView() {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout parameters are not applied, and the
        // caller must attach the view.
        final View view = li.inflate(R.layout.empty_bulletin,null);
        // Of the empty layout's texts, the how-to line is hidden and the status line shows the
        // no-suggestions message.
        view.findViewById(R.id.text_how_to_create_bulletin).setVisibility(GONE);
        view.findViewById(R.id.status).setVisibility(VISIBLE);
        ((TextView)view.findViewById(R.id.status)).setText(context.getString(R.string.you_haven_t_any_groups_suggestion));
        return view;
    }

    /**
     * Used for suggestions grouped by topic: the topic key goes to the item, and numberOfItems
     * goes to setContainer along with the container.
     */
    public void addSuggestionWithTopic(PojoKomunitasDetail groupRecords,String group_topik,int numberOfItems) {
        KomunitasItemView komunitasItemView = new KomunitasItemView(context);
        komunitasItemView.setTopicKey(group_topik);
        komunitasItemView.setPager(this);
        komunitasItemView.bindDetail(groupRecords);
        // The width is set on the layout parameters from inflation before the item is added, so it
        // applies from the first layout pass.
        komunitasItemView.holder.itemLayout.getLayoutParams().width = AppUtils.dpToPixels(200.0F);
        komunitasItemView.setContainer(holder.linearContainer,numberOfItems);
        holder.linearContainer.addView(komunitasItemView);

    }

    /**
     * Unlike addSuggestionWithTopic, this marks the item as a suggestion, calls showFriendJoined,
     * sets no topic and passes 0 to setContainer.
     */
    public void addSuggestion(PojoKomunitasDetail groupRecords) {
        KomunitasItemView komunitasItemView = new KomunitasItemView(context);
        komunitasItemView.setPager(this);
        komunitasItemView.showFriendJoined();
        komunitasItemView.setSuggestion(true);
        komunitasItemView.bindDetail(groupRecords);
        komunitasItemView.holder.itemLayout.getLayoutParams().width = AppUtils.dpToPixels(200.0F);
        komunitasItemView.setContainer(holder.linearContainer,0);
        holder.linearContainer.addView(komunitasItemView);

    }

    public void hideView(){
        // GONE rather than INVISIBLE, so the hidden frame takes up no space.
        holder.suggestionFrame.setVisibility(GONE);
    }
}
