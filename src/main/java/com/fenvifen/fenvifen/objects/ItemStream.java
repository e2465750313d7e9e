/*
 * Renders a favourite stream as a list row using the shared item_list layout: the icon, center and
 * bottom lines are hidden and only the stream name is shown. Tapping the row opens
 * StreamTimelinePagerActivity. The button's state and click action are chosen once in setStream,
 * from the stream's favourite flag, and use a StreamFavoriteHelper built around the JSON passed to
 * the constructor.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.actions.ActionCompletedListener;
import com.fenvifen.fenvifen.actions.StreamFavoriteHelper;
import com.fenvifen.fenvifen.stream.StreamTimelinePagerActivity;

import org.json.JSONObject;

public class ItemStream extends LinearLayout {
    /**
     * JSON handed to every StreamFavoriteHelper this row creates.
     */
    JSONObject jsonObject;

    Context myContext;

    public ItemStream(Context context, JSONObject actionObject) {
        super(context);
        jsonObject = actionObject;
        myContext = context;

        LayoutInflater.from(myContext).inflate(R.layout.item_list, this);
    }

    public void setStream(final FavoriteStream stream) {

        ImageView imgIcon = (ImageView) findViewById(R.id.imgIcon);

        TextView txtTop    = (TextView) findViewById(R.id.txtTop   );
        TextView txtCenter = (TextView) findViewById(R.id.txtCenter);
        TextView txtBottom = (TextView) findViewById(R.id.txtBottom);
        SBImageButton btnProsess = (SBImageButton) findViewById(R.id.btnProsess);

        imgIcon.setVisibility(View.GONE);

        txtTop.setText(stream.getNameStream());
        // With the other lines hidden, this vertically centers the name in the row.
        txtTop.setGravity(Gravity.CENTER_VERTICAL);
        txtCenter.setVisibility(View.GONE);
        txtBottom.setVisibility(View.GONE);

        // Drops the first character of the name, so a five-character name yields its last four
        // characters. An empty name throws StringIndexOutOfBoundsException here.
        final String streamName = stream.getNameStream().substring(1, stream.getNameStream().length());

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(myContext, StreamTimelinePagerActivity.class);
                i.putExtra("streamName", streamName);
                i.putExtra("streamId", stream.getIdStream());
                myContext.startActivity(i);
            }
        });

        // The favourite state is read only when binding, so each listener is fixed until setStream
        // runs again.
        if (stream.getIsFavorite()) {
            btnProsess.favorited();

            btnProsess.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StreamFavoriteHelper helper = new StreamFavoriteHelper(jsonObject);
                    // The helper is given a listener, but the listener does nothing on completion.
                    helper.setListener(new ActionCompletedListener() {
                        @Override
                        public void onActionCompleted(int actionType, boolean succeed) {
                            // not used
                        }
                    });

                    // Asks for confirmation before unfavouriting, passing the trimmed name.
                    helper.confirmUnfavorite((SBImageButton) v, stream.getIdStream(), streamName, myContext);
                }
            });
        } else {
            btnProsess.addFavorite();

            btnProsess.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StreamFavoriteHelper helper = new StreamFavoriteHelper(jsonObject);
                    // Favouriting passes the full stream name, not streamName.
                    helper.favoriteStream(stream.getIdStream(), (SBImageButton) v, stream.getNameStream(), myContext);
                }
            });
        }
    }
}
