/*
 * Pager adapter that builds one page for each entry in the owning header view's items list, taking
 * the list, inflater and context from that owner. Each page is inflated and given its own touch
 * and click listeners. It is then filled according to its item: a welcome banner for an intro item
 * at position 0, the owner's showMoreBulletin for the last position, and otherwise an author strip
 * plus one content layout chosen by the post's media. The page view itself is the key object, so
 * isViewFromObject and destroyItem work on the same view that instantiateItem adds to the
 * container.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.model.entities.PojoTimelineKomunitaskuDetail;
import com.fenvifen.fenvifen.pojo.PojoIntroPanggung;

final class PanggungBulletinPagerAdapter extends PagerAdapter {
    /**
     * Shared with the touch and click listeners. The adapter reads items, inflater, context and
     * the paging counters from here and keeps no state of its own.
     */
    final PanggungHeaderView owner;

    private PanggungBulletinPagerAdapter(PanggungHeaderView owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is not used; the call only delegates to the private constructor.
     */
    PanggungBulletinPagerAdapter(PanggungHeaderView owner, byte ignored) {
        this(owner);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key object.
        return view.equals(object);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the page view, so removing it undoes the addView done in
        // instantiateItem.
        container.removeView((View) object);
    }

    @Override
    @SuppressLint("Range")
    public final Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without attaching to the container because the finished page is
        // added once at the end. Attaching here as well would add it twice.
        View page = owner.inflater.inflate(R.layout.content_pager_pengumuman_panggung, container, false);
        ImageView bulletinImage = (ImageView) page.findViewById(R.id.image_view_bulletin);
        // A placeholder cover is set before any branch runs. If decoding it throws
        // OutOfMemoryError, the error is logged and the page is still built without it.
        try {
            bulletinImage.setImageResource(R.drawable.default_cover_profile);
        } catch (OutOfMemoryError e) {
            ThrowableExtension.printStackTrace(e);
        }
        ImageView avatarImage = (ImageView) page.findViewById(R.id.avatar_author_panggung);
        TextView authorNameText = (TextView) page.findViewById(R.id.text_user_name_author_bulletin);

        // Each page gets new listeners. The click listener captures this position, and both
        // listeners share timing and pageCount through the owner.
        page.setOnTouchListener(new PanggungBulletinPagerAdapter$1(this));
        page.setOnClickListener(new PanggungBulletinPagerAdapter$2(this, position));

        // This check comes first, so a single intro item at position 0 gets the banner even though
        // it is also the last position.
        if (position == 0 && (owner.items.get(position) instanceof PojoIntroPanggung)) {
            page.findViewById(R.id.vs_layout_image_text).setVisibility(View.VISIBLE);
            bulletinImage.setImageResource(R.drawable.banner_welcome_fenvifen_fix);
            page.findViewById(R.id.relative_author_bulletin).setVisibility(View.GONE);
        } else if (owner.items.size() - 1 == position) {
            owner.showMoreBulletin(page);
        } else { //ASSIGN ITEM PANGGUNG
            // Every other position is cast to PojoTimelineKomunitaskuDetail. The branches below
            // are checked in order: image, audio, file, location, plain text, then sticker. A post
            // with both an image and audio therefore shows only the image.
            PojoTimelineKomunitaskuDetail item = (PojoTimelineKomunitaskuDetail) owner.items.get(position);
            authorNameText.setText(item.author.username);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // bgColor must be a valid color string. An empty text color falls back to white.
            authorNameText.setBackgroundColor(Color.parseColor(item.stickyColor.bgColor));
            authorNameText.setTextColor(Color.parseColor(item.stickyColor.textColor.isEmpty() ? "#FFFFFF" : item.stickyColor.textColor));
            ImageLoader.loadAvatar(owner.context, item.author.avatar.medium, avatarImage);
            page.findViewById(R.id.relative_author_bulletin).setVisibility(View.VISIBLE);
            // Only the first image is shown, loaded from its small file URL.
            if (item.media != null && item.media.image != null && item.media.image.size() > 0) {
                RelativeLayout relativeLayout = (RelativeLayout) page.findViewById(R.id.vs_layout_image_text);
                relativeLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(owner.context, item.media.image.get(0).small.fileUrl, bulletinImage);
                if (item.media.image.get(0) != null) {
                    String bgColor;
                    try {
                        bgColor = item.media.image.get(0).bg_color;
                        // The color falls back to #333333 when it is missing, is the literal text
                        // null, or has 4 characters or fewer. For example, #FFF has length 4 and
                        // is replaced, while #1A2B3C has length 7 and is kept.
                        if (bgColor == null || bgColor.equals("null") || bgColor.length() <= 4) {
                            bgColor = "#333333";
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                        bgColor = "";
                    }

                    relativeLayout.setBackgroundColor(Color.parseColor(bgColor));
                } else {
                    relativeLayout.setBackgroundColor(Color.parseColor("#333333"));
                }

            } else if (item.media != null && item.media.audio != null && item.media.audio.size() > 0) {
                // Layouts other than the image layout color the whole page with the post's sticky
                // background.
                page.setBackgroundColor(Color.parseColor(item.stickyColor.bgColor));
                page.findViewById(R.id.vs_layout_audio).setVisibility(View.VISIBLE);
                TextView duration = (TextView) page.findViewById(R.id.txtAudioDuration);
                TextView playCount = (TextView) page.findViewById(R.id.txtAudioListener);
                TextView title = (TextView) page.findViewById(R.id.txt_audio);
                title.setText(owner.withEmoticons(item.text));
                // Duration and play count come from the first audio only, and each is followed by
                // a localized label. For example, a duration of 30 shows as 30 followed by the
                // seconds string.
                duration.setText(item.media.audio.get(0).duration + " " + owner.context.getString(R.string.second));
                playCount.setText(item.media.audio.get(0).playCount + " " + owner.context.getString(R.string.pendengar));
                String textColor = item.stickyColor.textColor;

                if (textColor.isEmpty()) {
                    textColor = "#FFFFFF";
                }

                title.setTextColor(Color.parseColor(textColor));

                duration.setTextColor(Color.parseColor(textColor));

                playCount.setTextColor(Color.parseColor(textColor));
            } else if (item.media != null && item.media.file != null && item.media.file.size() > 0) {
                page.setBackgroundColor(Color.parseColor(item.stickyColor.bgColor));
                page.findViewById(R.id.vs_layout_document).setVisibility(View.VISIBLE);
                TextView documentText = (TextView) page.findViewById(R.id.txt_document);
                TextView titleFile = (TextView) page.findViewById(R.id.txtTitleFile);
                TextView sizeFile = (TextView) page.findViewById(R.id.txtSizeFile);
                ImageView typeIcon = (ImageView) page.findViewById(R.id.imgTypeFile);
                // The extension is matched ignoring case, so PDF and pdf both get the PDF icon.
                // Any extension not listed, such as zip, gets the text-file icon.
                String ext = item.media.file.get(0).file_ext;

                if (ext.equalsIgnoreCase("pdf")) {
                    typeIcon.setImageResource(R.drawable.lampiran_pdf);
                } else if (ext.equalsIgnoreCase("doc")) {
                    typeIcon.setImageResource(R.drawable.lampiran_doc);
                } else if (ext.equalsIgnoreCase("docx")) {
                    typeIcon.setImageResource(R.drawable.lampiran_docx);
                } else if (ext.equalsIgnoreCase("xls")) {
                    typeIcon.setImageResource(R.drawable.lampiran_xls);
                } else if (ext.equalsIgnoreCase("xlsx")) {
                    typeIcon.setImageResource(R.drawable.lampiran_xlsx);
                } else if (ext.equalsIgnoreCase("odt")) {
                    typeIcon.setImageResource(R.drawable.lampiran_odt);
                } else if (ext.equalsIgnoreCase("odp")) {
                    typeIcon.setImageResource(R.drawable.lampiran_odp);
                } else if (ext.equalsIgnoreCase("ods")) {
                    typeIcon.setImageResource(R.drawable.lampiran_ods);
                } else if (ext.equalsIgnoreCase("odx")) {
                    typeIcon.setImageResource(R.drawable.lampiran_odx);
                } else if (ext.equalsIgnoreCase("jpg")) {
                    typeIcon.setImageResource(R.drawable.lampiran_jpg);
                } else if (ext.equalsIgnoreCase("png")) {
                    typeIcon.setImageResource(R.drawable.lampiran_png);
                } else if (ext.equalsIgnoreCase("ppt")) {
                    typeIcon.setImageResource(R.drawable.lampiran_ppt);
                } else if (ext.equalsIgnoreCase("pptx")) {
                    typeIcon.setImageResource(R.drawable.lampiran_pptx);
                } else if (ext.equalsIgnoreCase("url")) {
                    typeIcon.setImageResource(R.drawable.lampiran_url);
                } else {
                    typeIcon.setImageResource(R.drawable.lampiran_txt);
                }

                documentText.setText(owner.withEmoticons(item.text));
                titleFile.setText(item.media.file.get(0).name);
                sizeFile.setText(item.media.file.get(0).file_size);
                String textColor = item.stickyColor.textColor;

                if (textColor.isEmpty()) {
                    textColor = "#FFFFFF";
                }

                documentText.setTextColor(Color.parseColor(textColor));
                sizeFile.setTextColor(Color.parseColor(textColor));
                titleFile.setTextColor(Color.parseColor(textColor));
            } else if (item.location != null && item.location.id > 0) {
                page.setBackgroundColor(Color.parseColor(item.stickyColor.bgColor));
                page.findViewById(R.id.location_pengumuman).setVisibility(View.VISIBLE);
                ImageView checkInIcon = (ImageView) page.findViewById(R.id.imgCheckIn_pengumuman);
                ImageLoader.loadImage(owner.context, item.location.iconSize.large, checkInIcon);
                TextView checkInName = (TextView) page.findViewById(R.id.txtCheckIn_pengumuman);
                TextView checkInAt = (TextView) page.findViewById(R.id.txtCheckinAt_pengumuman);
                checkInName.setText(item.location.name);
                String textColor = item.stickyColor.textColor;

                if (textColor.isEmpty()) {
                    textColor = "#FFFFFF";
                }

                checkInName.setTextColor(Color.parseColor(textColor));
                checkInAt.setTextColor(Color.parseColor(textColor));
                TextView address = (TextView) page.findViewById(R.id.txtCheckInAddress);
                address.setText(item.location.address);
                address.setTextColor(Color.parseColor(textColor));
                TextView title = (TextView) page.findViewById(R.id.txt_location);
                title.setText(owner.withEmoticons(item.text));
                title.setTextColor(Color.parseColor(textColor));
            } else if (item.sticker == null || item.sticker.sticker_id <= 0) {
                page.setBackgroundColor(Color.parseColor(item.stickyColor.bgColor));
                page.findViewById(R.id.txt_pengumuman).setVisibility(View.VISIBLE);
                TextView announcement = (TextView) page.findViewById(R.id.txt_pengumuman);
                announcement.setText(owner.withEmoticons(item.text));
                String textColor = item.stickyColor.textColor;

                if (textColor.isEmpty()) {
                    textColor = "#FFFFFF";
                }

                announcement.setTextColor(Color.parseColor(textColor));
            } else {
                page.setBackgroundColor(Color.parseColor(item.stickyColor.bgColor));
                page.findViewById(R.id.linear_sticker_pengumuman).setVisibility(View.VISIBLE);
                ImageView stickerImage = (ImageView) page.findViewById(R.id.imageStickerPengumuman);
                TextView stickerText = (TextView) page.findViewById(R.id.txt_sticker_pengumuman);
                stickerText.setText(owner.withEmoticons(item.text));
                String textColor = item.stickyColor.textColor;

                if (textColor.isEmpty()) {
                    textColor = "#FFFFFF";
                }

                stickerText.setTextColor(Color.parseColor(textColor));
                // The sticker URL is built by joining file_name, AppUtils.iconSize and
                // file_extension with no separators added.
                ImageLoader.loadImage(owner.context, item.sticker.file_name + AppUtils.iconSize + item.sticker.file_extension, stickerImage);
            }
        }
        // Every branch ends here, so each page is added to the container once and returned as its
        // key object.
        container.addView(page);
        return page;
    }

    @Override
    public final int getCount() {
        // The count equals the size of the items list, so an intro item and the last show-more
        // position each take a page of their own.
        return owner.items.size();
    }
}
