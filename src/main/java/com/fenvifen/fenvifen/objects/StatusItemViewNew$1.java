/*
 * Handles taps on the parts of one status card and tells them apart by view id. Taps on the panel,
 * sticker, text and reshare areas each build a new SBActionCardTimeline and call sendDataOnClick;
 * it is built over either the post JSON or its nested "quote_post_from" object. The two location
 * panels start LocationTimelineActivity with a spot id and a display name. Everything is read from
 * the outer StatusItemViewNew at tap time. The statusLinkClicked flag is shared with the span
 * listeners in this package, which set it; the two text cases read it and clear it.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Intent;
import android.view.View;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;

import org.json.JSONObject;

/**
 * One instance can serve several views, and a view whose id matches no case falls to default and
 * is ignored.
 */
class StatusItemViewNew$1 implements View.OnClickListener
{
    final StatusItemViewNew outer;

    StatusItemViewNew$1(final StatusItemViewNew outer) {
        this.outer = outer;
    }
    
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.panelStatus: {
                // Each tap builds a new action object from outer.parentObject as it is at that
                // moment, then wires in the card view and its stats panel before sendDataOnClick
                // runs.
                final SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.outer.mContext, this.outer.TAG, this.outer.parentObject);
                sbActionCardTimeline.setStatusItemViewNew(this.outer);
                sbActionCardTimeline.setPanelStatistik(this.outer.viewHolder.panelStatistik);
                sbActionCardTimeline.sendDataOnClick();
                return;
            }
            case R.id.imageSticker: {
                final SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.outer.mContext, this.outer.TAG, this.outer.parentObject);
                sbActionCardTimeline.setStatusItemViewNew(this.outer);
                sbActionCardTimeline.setPanelStatistik(this.outer.viewHolder.panelStatistik);
                sbActionCardTimeline.sendDataOnClick();
                return;
            }
            case R.id.txtStatus: {
                // A link span inside the text has already handled this click
                if (this.outer.statusLinkClicked) {
                    // Clearing the flag means only the tap that carried the span click is
                    // swallowed; without this reset, every later plain tap on the text would also
                    // be ignored.
                    this.outer.statusLinkClicked = false;
                    return;
                }

                final SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.outer.mContext, this.outer.TAG, this.outer.parentObject);
                sbActionCardTimeline.setStatusItemViewNew(this.outer);
                sbActionCardTimeline.setPanelStatistik(this.outer.viewHolder.panelStatistik);
                sbActionCardTimeline.sendDataOnClick();
                return;
            }
            case R.id.panelReshareFrom: {
                // Targets the quoted original instead of the resharing post; optJSONObject returns
                // null when "quote_post_from" is missing or is not an object, and that null is
                // passed on as is.
                final SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.outer.mContext, this.outer.TAG, this.outer.parentObject.optJSONObject("quote_post_from"));
                sbActionCardTimeline.setStatusItemViewNew(this.outer);
                sbActionCardTimeline.setPanelStatistik(this.outer.viewHolder.panelStatistik);
                sbActionCardTimeline.sendDataOnClick();
                return;
            }
            case R.id.txtStatusReshared: {
                // A link span inside the text has already handled this click
                if (this.outer.statusLinkClicked) {
                    this.outer.statusLinkClicked = false;
                    return;
                }

                // A non-empty "reshared_by" object marks a plain reshare, so the tap opens the
                // post itself; a missing one or an empty {} falls through to the quoted original
                // below.
                final JSONObject resharedBy = this.outer.parentObject.optJSONObject("reshared_by");
                if (resharedBy != null && resharedBy.length() > 0) {
                    final SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.outer.mContext, this.outer.TAG, this.outer.parentObject);
                    sbActionCardTimeline.setStatusItemViewNew(this.outer);
                    sbActionCardTimeline.setPanelStatistik(this.outer.viewHolder.panelStatistik);
                    sbActionCardTimeline.sendDataOnClick();
                    return;
                }

                final SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.outer.mContext, this.outer.TAG, this.outer.parentObject.optJSONObject("quote_post_from"));
                sbActionCardTimeline.setStatusItemViewNew(this.outer);
                sbActionCardTimeline.setPanelStatistik(this.outer.viewHolder.panelStatistik);
                sbActionCardTimeline.sendDataOnClick();
                return;
            }
            case R.id.viewStubReshareFrom: {
                final SBActionCardTimeline sbActionCardTimeline = new SBActionCardTimeline(this.outer.mContext, this.outer.TAG, this.outer.parentObject.optJSONObject("quote_post_from"));
                sbActionCardTimeline.setStatusItemViewNew(this.outer);
                sbActionCardTimeline.setPanelStatistik(this.outer.viewHolder.panelStatistik);
                sbActionCardTimeline.sendDataOnClick();
                return;
            }
            case R.id.panelLocationReshared: {
                int locationId;
                String locationName;
                // A "quote_post_from" with more than two keys counts as a quoted post and supplies
                // the location; with keys id, text and location (three) this branch runs, while an
                // object with two keys or fewer uses the post's own "location".
                if (this.outer.parentObject.optJSONObject("quote_post_from") != null && this.outer.parentObject.optJSONObject("quote_post_from").length() > 2) {
                    locationName = this.outer.parentObject.optJSONObject("quote_post_from").optJSONObject("location").optString("name");
                    // optInt gives 0 when "location_id" is absent, so the activity then gets
                    // spot_id 0.
                    locationId = this.outer.parentObject.optJSONObject("quote_post_from").optJSONObject("location").optInt("location_id");
                    // org.json's optString returns an empty string for a missing key, so a
                    // location with no name or a blank name is labelled by its "address" string.
                    if (locationName == null || locationName.isEmpty()) {
                        locationName = this.outer.parentObject.optJSONObject("quote_post_from").optJSONObject("location").optString("address");
                    }
                }
                else {
                    locationName = this.outer.parentObject.optJSONObject("location").optString("name");
                    locationId = this.outer.parentObject.optJSONObject("location").optInt("location_id");
                    if (locationName == null || locationName.isEmpty()) {
                        locationName = this.outer.parentObject.optJSONObject("location").optString("address");
                    }
                }
                final Intent intent = new Intent();
                intent.setClass(this.outer.mContext, LocationTimelineActivity.class);
                // spot_id is stored as an int extra, so the receiving side has to read it with an
                // int getter.
                intent.putExtra("spot_id", locationId);
                intent.putExtra("location_name", locationName);
                this.outer.mContext.startActivity(intent);
                break;
            }
            case R.id.panelLocation: {
                final String name = this.outer.parentObject.optJSONObject("location").optString("name");
                // Same name-or-address fallback as the reshared panel, in one expression: an empty
                // "name" picks "address".
                final String locationName = name.isEmpty() ? this.outer.parentObject.optJSONObject("location").optString("address") : name;
                final Intent intent = new Intent();
                intent.setClass(this.outer.mContext, LocationTimelineActivity.class);
                intent.putExtra("spot_id", this.outer.parentObject.optJSONObject("location").optInt("location_id"));
                intent.putExtra("location_name", locationName);
                this.outer.mContext.startActivity(intent);
                return;
            }
            default:
                return;
        }
    }
}
