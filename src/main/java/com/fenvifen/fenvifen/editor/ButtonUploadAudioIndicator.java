/*
 * A compound view that inflates the upload-audio indicator layout into itself and hands its play
 * area, file icon, duration label and remove button to the caller through getters. Callers then
 * set icons, text and click handlers on those views directly. Every constructor runs initView. The
 * child lookups are skipped in the layout editor, so in edit mode all four getters return null.
 */
package com.fenvifen.fenvifen.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public class ButtonUploadAudioIndicator extends RelativeLayout {
    private RelativeLayout audioPlayLayout;
    private ImageView audioFileImage;
    private ImageView removeButton;
    
    private TextView durationText;


    public final RelativeLayout getAudioPlayLayout() {
        return this.audioPlayLayout;
    }

    public final ImageView getAudioFileImage() {
        return this.audioFileImage;
    }

    public final ImageView getRemoveButton() {
        return this.removeButton;
    }

    public final TextView getDurationText() {
        return this.durationText;
    }

    public ButtonUploadAudioIndicator(Context context) {
        super(context);
        this.initView(context);
    }

    public ButtonUploadAudioIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public ButtonUploadAudioIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    /**
     * Inflating with this as the root places the layout's children inside this view, so the
     * following findViewById calls search only this indicator's own views.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_button_upload_audio_indicator, this);
        if (!this.isInEditMode()) {
            this.audioPlayLayout = (RelativeLayout) this.findViewById(R.id.relAudioPlay);
            this.audioFileImage = (ImageView) this.findViewById(R.id.imgAudioFile);
            this.durationText = (TextView) this.findViewById(R.id.txtDurasi);
            this.removeButton = (ImageView) this.findViewById(R.id.btnRemove);

        }

    }
}
