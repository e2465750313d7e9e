/*
 * A FrameLayout that inflates the private profile layout at full width and fills it from a
 * PojoProfileKomunitas. bindCommunity sets the description and parses the member JSON string into
 * one ItemUser row per officer, labelled as owner, admin or officer. It also inflates one button
 * per topic. Each container is filled only while it is empty, so later bind calls leave the
 * existing rows and buttons in place.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.model.entities.PojoProfileKomunitas;
import com.fenvifen.fenvifen.objects.ItemUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProfilePrivateView extends FrameLayout {

    private Context context;
    public ProfilePrivateHolder holder;

    public ProfilePrivateView(Context context) {
        super(context);

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_profile_private, this);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.holder = new ProfilePrivateHolder(this, this);
    }

    public void bindCommunity(PojoProfileKomunitas data) {
        String desc = data.result.description;
        // An empty description shows "-" instead.
        holder.descriptionView.setText(desc.isEmpty() ? "-" : desc);

        JSONArray officerArray = new JSONArray();
        // Parsing is skipped for null, empty or "{}" input. A parse failure is printed and leaves
        // the array unassigned. In both cases the array stays empty, so no officer rows are built.
        if (data.dataJsonMember != null && !data.dataJsonMember.equals("{}") && data.dataJsonMember.length() > 0) {
            try {
                officerArray = new JSONArray(data.dataJsonMember);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        if(holder.officerContainer.getChildCount() == 0) {
            for (int i = 0; i < officerArray.length(); i++) {
                // Final copies let the anonymous callback capture the array and this row's index.
                final JSONArray mOfficerArray = officerArray;
                final int posisi = i;
                ItemUser veteran = new ItemUser(context);
                try {
                    veteran.setSuccessAction(new ItemUser.SuccessAction() {
                        @Override
                        public void success(boolean is_follow, boolean is_pending) {
                            try {
                                // Follow takes priority over pending. A pending result sets
                                // is_pending, and any other result sets is_follow to false, all
                                // inside that officer's own "action" object.
                                if (is_follow) {
                                    AppUtils.noopAlt();
                                    mOfficerArray.optJSONObject(posisi).optJSONObject("action").put("is_follow", true);
                                } else {
                                    if (is_pending) {
                                        AppUtils.noopAlt();
                                        mOfficerArray.optJSONObject(posisi).optJSONObject("action").put("is_pending", true);
                                    } else if (!is_follow) {
                                        AppUtils.noopAlt();
                                        mOfficerArray.optJSONObject(posisi).optJSONObject("action").put("is_follow", false);
                                    }
                                }
                            } catch (JSONException e) {
                                new StringBuilder("setSuccessAction=> ").append(e.getMessage());
                                AppUtils.noopAlt();
                            }
                        }
                    });
                    // Hands ItemUser a new object parsed from the entry's string form, so changes
                    // it makes to that JSON do not reach officerArray.
                    veteran.setJSON(context, new JSONObject(officerArray.optJSONObject(i).toString()), true);
                    // Label priority is owner, then admin, then the entry's own officer_label. An
                    // entry with none of the three flags set to 1 gets no label here.
                    if (officerArray.optJSONObject(i).optInt("is_owner_group") == 1)
                        veteran.setLabelGroupMember(context.getString(R.string.owner));
                    else if (officerArray.optJSONObject(i).optInt("is_admin_group") == 1)
                        veteran.setLabelGroupMember(context.getString(R.string.admin));
                    else if (officerArray.optJSONObject(i).optInt("is_officer_group") == 1)
                        veteran.setLabelGroupMember(officerArray.optJSONObject(i).optString("officer_label"));
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                    new StringBuilder("=> ").append(e.getMessage());
                    AppUtils.noopAlt();
                }
                // The row is added even when setting its JSON or label threw.
                holder.officerContainer.addView(veteran);
            }
        }

        // Topic buttons are inflated without a parent and then added to the FlowLayout in topic
        // order.
        if(holder.categoryContainer.getChildCount() == 0) {
            for (int i = 0; i < data.result.topics.size(); i++) {
                View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.topik_button, null);
                Button topic = (Button) v.findViewById(R.id.topik);
                topic.setText(data.result.topics.get(i).label);
                holder.categoryContainer.addView(v);
            }
        }
    }
}
