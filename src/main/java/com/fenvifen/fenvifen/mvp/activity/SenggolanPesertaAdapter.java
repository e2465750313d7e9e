package com.fenvifen.fenvifen.mvp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.mvp.model.entities.Peserta;
import com.fenvifen.fenvifen.objects.ItemUser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows come from activity.members. The isStatisticPolling and isJapri flags decide whether
 * position 0 shows a header row instead of a member.
 */
final class SenggolanPesertaAdapter extends ArrayAdapter<Peserta> {
    private SenggolanPesertaActivity activity;

    public SenggolanPesertaAdapter(SenggolanPesertaActivity activity, Context context, int textViewResourceId) {
        super(context, R.layout.item_list_peserta_senggolan);
        this.activity = activity;
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        // The count comes from activity.members, not from the ArrayAdapter's own storage. To
        // change the rows, change that list and call notifyDataSetChanged.
        return activity.members.size();
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the layout
     * file.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The polling check runs first, so it wins over the isJapri check. In either header case,
        // members.get(0) is never drawn as a member row.
        if (position == 0 && activity.isStatisticPolling) {
            PesertaViewHolder holder = null;
            LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new PesertaViewHolder();
            // A new view is inflated on every call, so the three row layouts never get mixed up
            // when the list hands back a recycled view.
            convertView = mInflater.inflate(R.layout.item_poll_voice, null);
            holder.pollAnswerView = (TextView) convertView.findViewById(R.id.txt_polling_jawaban);
            holder.voiceCountView = (TextView) convertView.findViewById(R.id.txt_voice_count);

            holder.pollAnswerView.setText(activity.selectedChoiceText);
            // For example, a pollCount of 12 shows "12 " followed by the lower-cased voices
            // string.
            holder.voiceCountView.setText(activity.pollCount + " " + (activity.getString(R.string.voices)).toLowerCase());
            return convertView;
        } else if (position == 0 && !activity.isJapri){
            PesertaViewHolder holder;
            LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new PesertaViewHolder();
            convertView = mInflater.inflate(R.layout.item_filter_community, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.txtCommunityName);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.txtCommunityDiscription);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.imgAvatar);

            holder.descriptionView.setVisibility(View.GONE);
            holder.avatarView.setVisibility(View.GONE);

            // The participant count goes in parentheses. For example, a statisticParticipant of 5
            // shows "<label> (5)".
            holder.nameView.setText(activity.getString(R.string.senggolan_participants) + " (" +activity.statisticParticipant + ")");
            holder.nameView.setMaxWidth(600);
            holder.nameView.setTextColor(activity.getResources().getColor(R.color.transparent_black));
            // setTextSize(float) is in scaled pixels. The 600 max width above is in raw pixels.
            holder.nameView.setTextSize(14);
            holder.nameView.setTypeface(null, Typeface.BOLD);

            return convertView;
        } else {
            // Members reach ItemUser as JSON: Gson serialises the entity and the result is parsed
            // back into a JSONObject. If parsing fails, the ItemUser is still returned, without
            // data set from JSON.
            final ItemUser itemUser = new ItemUser(activity,true);
            String userJson = new Gson().toJson(activity.members.get(position));
            JSONObject json;
            try {
                json = new JSONObject(userJson);
                itemUser.setJSON(activity, json);
            } catch (JSONException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
            itemUser.hideBioUser();
            return itemUser;
        }
    }
}
