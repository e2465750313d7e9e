/*
 * Attachment button that shows a thumbnail image with a count label, inflated from its own layout.
 * Every constructor ends in init, which finds the three child views.
 */
package com.fenvifen.fenvifen.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;

public class ThumbnailButtonAttach extends RelativeLayout
{

    private ImageView backgroundImage;
    private TextView countText;
    private RelativeLayout shadowLayout;

    public final void setCount(int i)
    {
        countText.setText(String.valueOf(i));
        // The shadow layer appears only for a count above one; 0 and 1 hide it, and 2 shows it.
        if (i > 1)
        {
            shadowLayout.setVisibility(View.VISIBLE);
            return;
        } else
        {
            shadowLayout.setVisibility(View.GONE);
            return;
        }
    }

    public final void setBitmap(Bitmap bitmap)
    {
        backgroundImage.setImageBitmap(bitmap);
    }

    public ThumbnailButtonAttach(Context context)
    {
        super(context);
        init(context);
    }

    public ThumbnailButtonAttach(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public ThumbnailButtonAttach(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.layout_thumbnail_button_attach, this);
        // In the layout editor the children are not looked up and the fields stay null, so
        // setCount and setBitmap must not be called there.
        if (!isInEditMode())
        {
            backgroundImage = (ImageView)findViewById(R.id.imgBackground);
            shadowLayout = (RelativeLayout)findViewById(R.id.relShadow);
            countText = (TextView)findViewById(R.id.txtImageAttachCount);
        }
    }
}
