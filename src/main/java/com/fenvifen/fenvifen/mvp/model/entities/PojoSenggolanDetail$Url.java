package com.fenvifen.fenvifen.mvp.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The int image and media sizes read 0 when absent, so dividing by one of them to get an aspect
 * ratio can throw ArithmeticException. The Long fields are null instead.
 */
public class PojoSenggolanDetail$Url {

    @Expose
    @SerializedName("url")
    public String mUrl;
    @Expose
    @SerializedName("short_url")
    public String mShortUrl;
    @Expose
    @SerializedName("url_ori_short")
    public String mUrlOriShort;
    @Expose
    @SerializedName("extract_title")
    public String mExtractTitle;
    @Expose
    @SerializedName("extract_description")
    public String mExtractDescription;
    @Expose
    @SerializedName("extract_type")
    public String mExtractType;
    @Expose
    @SerializedName("extract_provider_name")
    public String mExtractProviderName;
    @Expose
    @SerializedName("extract_image_url")
    public String mExtractImageUrl;
    @Expose
    @SerializedName("extract_image_width")
    public int mExtractImageWidth;
    @Expose
    @SerializedName("extract_image_height")
    public int mExtractImageHeight;
    @Expose
    @SerializedName("extract_media_type")
    public String mExtractMediaType;
    @Expose
    @SerializedName("extract_media_html")
    public String mExtractMediaHtml;
    @Expose
    @SerializedName("extract_media_width")
    public int mExtractMediaWidth;
    @Expose
    @SerializedName("extract_media_height")
    public int mExtractMediaHeight;
    @Expose
    @SerializedName("extract_favicon_url")
    public String mExtractFaviconUrl;
    /**
     * is_extract is read as a Long, not a Boolean, so a JSON true or false here fails to parse.
     */
    @Expose
    @SerializedName("is_extract")
    public Long mIsExtract;
    @Expose
    @SerializedName("user_id")
    public Long mUserId;
    @Expose
    @SerializedName("post_id")
    public Long mPostId;
    @Expose
    @SerializedName("extract_published")
    public Long mExtractPublished;

    /**
     * Unlike the other fields, this one keeps the snake_case JSON name as its Java name.
     */
    @Expose
    @SerializedName("media_url_embed")
    public String media_url_embed;

    final PojoSenggolanDetail detail;

    public PojoSenggolanDetail$Url(final PojoSenggolanDetail detail) {
        super();
        this.detail = detail;
    }
}
