/*
 * Pager adapter that builds one banner page per entry in the owning view's contents list and turns
 * taps on a banner into navigation. Each page is inflated and given two listeners. A touch
 * listener records event times and pauses or resumes the shared auto-scroll state. A click
 * listener resumes auto-scroll and, for short presses, starts an activity chosen by the entry's
 * type. When the intro banner flag is set, position 0 is the intro entry the view inserted first,
 * so it shows a bundled drawable and opens a fixed post instead of reading the entry's fields.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.group.GroupProfileActivity;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;
import com.fenvifen.fenvifen.objects.UserProfile;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;
import com.fenvifen.fenvifen.timeline.PostDetailActivityLite;
import com.fenvifen.fenvifen.userprofile.UserProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class FeaturedContentAdapter extends PagerAdapter {
    /**
     * Shared with FeaturedAutoScroll; its scroll state and touch timestamps carry signals between
     * the listeners here and the timer.
     */
    final FeaturedContentView featuredView;

    FeaturedContentAdapter(FeaturedContentView featuredView) {
        this.featuredView = featuredView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view.equals(object);
    }

    @Override
    public int getCount() {
        // Reads the live list, so notifyDataSetChanged must follow any change to contents for the
        // pager to see it.
        return featuredView.contents.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View itemView = featuredView.inflater.inflate(R.layout.content_pager_featured_content, container, false);

        ImageView img = (ImageView) itemView.findViewById(R.id.img_featured_content);

        img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                new StringBuilder("=> ").append(motionEvent.getAction());
                AppUtils.logDebug();
                new StringBuilder("=> ").append(motionEvent.getEventTime());
                AppUtils.logDebug();
                new StringBuilder("=> ").append(motionEvent.getDownTime());
                AppUtils.logDebug();

                // Timestamps of the latest event are kept so the click handler, which fires after
                // the up event, can measure how long the finger was down.
                featuredView.eventTime = motionEvent.getEventTime();
                featuredView.downTime = motionEvent.getDownTime();

                // Pause auto scrolling while the banner is being touched
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // After an up, scrolling stays paused until the click handler sets resumeState,
                    // while a cancel resumes auto-scroll directly.
                    featuredView.scrollState = featuredView.idleState;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    featuredView.scrollState = 1;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    featuredView.scrollState = featuredView.autoState;
                }
                // Returning false leaves the event unconsumed, so the ImageView still runs its
                // click handling.
                return false;
            }
        });


        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent in = null;

                new StringBuilder("=> ").append(featuredView.scrollState);
                AppUtils.logDebug();
                new StringBuilder("=> ").append(featuredView.eventTime - featuredView.downTime);
                AppUtils.logDebug();
                // Set before the duration check so auto-scroll resumes whether or not the tap
                // navigates.
                featuredView.scrollState = featuredView.resumeState;

                // A long press is treated as a swipe, not a tap
                if (featuredView.eventTime - featuredView.downTime > 200)
                    return;

                // Reached only for presses of at most 200 ms; a press with down time 1000 and
                // event time 1350 gives 350 and has already returned above.
                Bundle bundle = new Bundle();

                // Intro entry: the view inserted a placeholder at index 0, so its fields are not
                // used and a fixed post id is sent instead.
                if (position == 0 && UserProfile.is_intro_banner) {

                    JSONObject json = new JSONObject();
                    try {
                        json.put("id", 1206866);
                    } catch (JSONException e) {
                        new StringBuilder("error => ").append(e.getMessage());
                        AppUtils.logDebug();
                    }

                    in = new Intent(featuredView.context, PostDetailActivityLite.class);
                    in.putExtra("JSON", json.toString());
                } else {
                    // Dispatch on the entry's type string; a type matching none of the branches
                    // leaves the intent null, so the click does nothing.
                    if (featuredView.contents.get(position).type.equals("user")) {
                        in = new Intent(featuredView.context, UserProfileActivity.class);
                        in.putExtra("username", featuredView.contents.get(position).typeId);
                    } else if (featuredView.contents.get(position).type.equals("post")) {

                        JSONObject json = new JSONObject();
                        try {
                            // The post detail screen receives its id as a JSON string under the
                            // JSON key, so typeId is parsed to an int first.
                            json.put("id", Integer.parseInt(featuredView.contents.get(position).typeId));
                        } catch (JSONException e) {
                            new StringBuilder("error => ").append(e.getMessage());
                            AppUtils.logDebug();
                        }

                        in = new Intent(featuredView.context, PostDetailActivityLite.class);
                        in.putExtra("JSON", json.toString());
                    } else if (featuredView.contents.get(position).type.equals("group")) {
                        in = new Intent(featuredView.context, GroupProfileActivity.class);
                        in.putExtra("groupName", featuredView.contents.get(position).typeId);
                    } else if (featuredView.contents.get(position).type.equals("hashtag")
                            || featuredView.contents.get(position).type.equals("stream")) {
                        in = new Intent(featuredView.context, StreamTimelinePagerActivity.class);
                        in.putExtra("streamName", featuredView.contents.get(position).typeId);
                        // Streams and hashtags share one screen and get both the name and the
                        // entry id.
                        in.putExtra("streamId", featuredView.contents.get(position).id);
                    } else if (featuredView.contents.get(position).type.equals("senggolan")) {
                        in = new Intent(featuredView.context, DetailSenggolanActivity.class);
                        in.putExtra("id_senggolan", Integer.valueOf(featuredView.contents.get(position).typeId));
                    }
                }


                // Stops here for an unknown type or a missing context, before any activity is
                // started.
                if (in == null || featuredView.context == null)
                    return;

                in.putExtras(bundle);
                featuredView.context.startActivity(in);
            }
        });

        // The intro page uses a bundled drawable; an OutOfMemoryError while decoding it is caught,
        // so the page stays blank instead of crashing.
        if (position == 0 && UserProfile.is_intro_banner) {
            try {
                img.setImageResource(R.drawable.banner_welcome_fenvifen_fix);
            } catch (OutOfMemoryError outOfMemoryError) {
                ThrowableExtension.printStackTrace(outOfMemoryError);
            }
        } else {
            // Every other page loads the medium-size banner image from its URL.
            ImageLoader.loadImage(featuredView.context, featuredView.contents.get(position).banner.medium.fileUrl, img);
        }

        // The page is attached to the container before it is returned, as PagerAdapter expects
        // from instantiateItem.
        container.addView(itemView);

        return itemView;
    }
}
