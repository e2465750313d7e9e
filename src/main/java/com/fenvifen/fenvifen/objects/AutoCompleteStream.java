/*
 * Provides a text-only auto-complete row: a RelativeLayout that inflates item_auto_complete_stream
 * into itself, keeps its nama_follower TextView, and lets callers set that text through setLabel.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public class AutoCompleteStream extends RelativeLayout {

                                            TextView nama_follower;

                                            public AutoCompleteStream(final Context context) {
                                                    super(context);
                                                    LayoutInflater.from(getContext()).inflate(R.layout.item_auto_complete_stream, this);
                                                    nama_follower = (TextView) findViewById(R.id.nama_follower);
                                            }

                                            /**
                                             * Inflates nothing, so nama_follower stays null;
                                             * setLabel works only on instances built with the
                                             * one-argument constructor.
                                             */
                                            public AutoCompleteStream(Context context, AttributeSet attrs) {
                                                    super(context, attrs);
                                            }

                                            public void setOnClickListener(){

                                            }

                                            /**
                                             * Replaces the whole label text on each call; the view
                                             * keeps no other state.
                                             */
                                            public void setLabel(String label){
                                                    nama_follower.setText(label);
                                            }
}
