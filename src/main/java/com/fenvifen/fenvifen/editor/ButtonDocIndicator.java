/*
 * A compound view that inflates the upload-audio indicator layout into itself and shows an
 * attached file as an icon, a short label and a remove button. All three constructors run
 * initView, which looks up the child views and makes the remove button clickable. The child views
 * are looked up only outside the layout editor, so in edit mode the fields stay null.
 */
package com.fenvifen.fenvifen.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public class ButtonDocIndicator extends RelativeLayout {
    private RelativeLayout audioPlayLayout;
    private ImageView audioFileImage;
    private TextView durationText;
    private ImageView removeButton;


    /**
     * Returns the play area looked up in initView; it is null when the view was built in edit
     * mode.
     */
    public final RelativeLayout getAudioPlayLayout() {
        return this.audioPlayLayout;
    }

    public final ImageView getRemoveButton() {
        return this.removeButton;
    }

    /**
     * Sets the drawable as the icon's background, not its image source.
     */
    public final void setAudioFileResource(int image) {
        this.audioFileImage.setBackgroundResource(image);
    }

    /**
     * Builds the label "name (sizeKB)" and cuts it to 10 characters plus "...". For example,
     * "song.mp3" with 12 gives "song.mp3 (12KB)", which is 15 characters, so the label shows
     * "song.mp3 (...". Labels of 10 characters or fewer are shown whole.
     */
    public final void setFileInfo(String fileName, long sizeKB) {
        String additional = fileName + " (" + String.valueOf(sizeKB) + "KB)";
        if (additional.length() > 10)
            additional = additional.substring(0, 10) + "...";
        this.durationText.setText(additional.toString());
    }

    public ButtonDocIndicator(Context context) {
        super(context);
        this.initView(context);
    }

    public ButtonDocIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public ButtonDocIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    /**
     * Inflating with this as the root attaches the layout's views directly under this
     * RelativeLayout, which is why findViewById on this can find them.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_button_upload_audio_indicator, this);
        if (!this.isInEditMode()) {
            this.audioPlayLayout = (RelativeLayout) this.findViewById(R.id.relAudioPlay);
            this.audioFileImage = (ImageView) this.findViewById(R.id.imgAudioFile);
            this.durationText = (TextView) this.findViewById(R.id.txtDurasi);
            this.removeButton = (ImageView) this.findViewById(R.id.btnRemove);
            this.removeButton.setClickable(true);
        }

    }
}
