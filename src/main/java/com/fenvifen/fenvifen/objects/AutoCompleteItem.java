/*
 * Provides a custom row view for auto-complete lists: a RelativeLayout that inflates one of two
 * item layouts into itself and caches the label, container, avatar and cross image views found in
 * it. After construction, callers fill it through setLabel and setAvatar, choose the container
 * background with setBgRoundedbiru, setAvatarJadiBulet or hideAvatar, toggle imgSilang with
 * setUsingCross, and may tag it with an index through setPosisi. Every setter touches the cached
 * views, so it relies on one of the two inflating constructors having run.
 */
package com.fenvifen.fenvifen.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.ImageLoader;

public class AutoCompleteItem extends RelativeLayout {

                                            /**
                                             * Records the last value passed to setAvatarJadiBulet;
                                             * both inflating constructors reset it to false.
                                             */
                                            boolean isAvatarBulet = false;
                                            public TextView nama_follower;
                                            RelativeLayout relParent;
                                            ImageView imgAvatar;
                                            public ImageView imgSilang;
                                            /**
                                             * Plain index storage with no range check; it is 0
                                             * until setPosisi is called.
                                             */
                                            private int posisi;
                                            public boolean isOther;

                                            /**
                                             * Inflates item_auto_complete with this view as
                                             * parent, so the child views are added directly here;
                                             * the findViewById lookups must come after the inflate
                                             * or they return null.
                                             */
                                            public AutoCompleteItem(final Context context) {
                                                    super(context);
                                                    isAvatarBulet = false;
                                                    LayoutInflater.from(getContext()).inflate(R.layout.item_auto_complete, this);

                                                    nama_follower = (TextView) findViewById(R.id.nama_follower);
                                                    relParent = (RelativeLayout) findViewById(R.id.relParent);
                                                    imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
                                                    imgSilang = (ImageView) findViewById(R.id.imgSilang);
                                            }

                                            /**
                                             * Inflates item_auto_complete_undangan instead and
                                             * starts with imgSilang GONE; passing any int selects
                                             * this overload, since the value of types itself is
                                             * not read.
                                             */
                                            public AutoCompleteItem(final Context context, int types) {

                                                    super(context);
                                                    isAvatarBulet = false;
                                                    LayoutInflater.from(getContext()).inflate(R.layout.item_auto_complete_undangan, this);

                                                    nama_follower = (TextView) findViewById(R.id.nama_follower);
                                                    relParent = (RelativeLayout) findViewById(R.id.relParent);
                                                    imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
                                                    imgSilang = (ImageView) findViewById(R.id.imgSilang);
                                                    imgSilang.setVisibility(View.GONE);
                                            }

                                            /**
                                             * Used when inflating from XML; it inflates no layout,
                                             * so the cached view fields stay null and the setters
                                             * below need one of the other constructors.
                                             */
                                            public AutoCompleteItem(Context context, AttributeSet attrs) {
                                                    super(context, attrs);
                                            }

                                            public void setOnClickListener(){

                                            }

                                            public int getPosisi() {
                                                    return posisi;
                                            }

                                            public void setPosisi(int posisi) {
                                                    this.posisi = posisi;
                                            }

                                            public void setBgRoundedbiru(){
                                                    relParent.setBackgroundResource(R.drawable.rounded_mention);
                                            }
                                            /**
                                             * false applies the same rounded_mention background as
                                             * setBgRoundedbiru, and true applies
                                             * rounded_coklat_noborder; either drawable replaces
                                             * whatever hideAvatar set, but the text colour and
                                             * avatar visibility stay as they were.
                                             */
                                            public void setAvatarJadiBulet(boolean isbulet){
                                                    isAvatarBulet = isbulet;
                                                    if(!isAvatarBulet){
                                                            relParent.setBackgroundResource(R.drawable.rounded_mention);

                                                    }else {
                                                            relParent.setBackgroundResource(R.drawable.rounded_coklat_noborder);

                                                    }
                                                    // set avatar bulet warna coklat
                                            }

                                            public void setAvatar(String src){
                                                    ImageLoader.load(getContext(), src, imgAvatar);
                                            }

                                            /**
                                             * Reads the TextView's current text, so it returns
                                             * what setLabel last set, or the layout's initial text
                                             * if setLabel was never called.
                                             */
                                            public String getLabel(){
                                                    return nama_follower.getText().toString();
                                            }

                                            public void setLabel(String label){
                                                    nama_follower.setText(label);
                                            }

                                            /**
                                             * GONE removes imgSilang from layout rather than just
                                             * hiding it, so it takes no space; true brings it
                                             * back, including on items built with the int
                                             * constructor.
                                             */
                                            public void setUsingCross(boolean use){
                                                    if(!use){
                                                            imgSilang.setVisibility(View.GONE);
                                                    }else{
                                                            imgSilang.setVisibility(View.VISIBLE);
                                                    }
                                            }
                                            /**
                                             * Switches to the green background, white label text
                                             * and a GONE avatar in one go; setAvatarJadiBulet or
                                             * setBgRoundedbiru later restore only the background,
                                             * not the text colour or the avatar.
                                             */
                                            public void hideAvatar(){
                                                    relParent.setBackgroundResource(R.drawable.background_auto_complete_undangan_green);
                                                    nama_follower.setTextColor(getResources().getColor(R.color.white));
                                                    imgAvatar.setVisibility(View.GONE);
                                            }
}
