/*
 * Plain holder for one media entry (id, duration, file type, URL, title and size), each filled
 * through its setter after construction. The constructor ignores its activity argument, so a new
 * item has null strings and zero duration.
 */
package com.fenvifen.fenvifen.userprofile;

public final class MediaItem
{

    public MediaItem(UserMediaVoiceActivity activity)
    {
    }

    public final String getMediaId()
    {
        return mediaId;
    }

    public final void setMediaId(String mediaId)
    {
        this.mediaId = mediaId;
    }

    public final int getDuration()
    {
        return duration;
    }

    public final void setDuration(int duration)
    {
        this.duration = duration;
    }

    public final String getFileType()
    {
        return fileType;
    }

    public final void setFileType(String fileType)
    {
        this.fileType = fileType;
    }

    public final String getUrl()
    {
        return url;
    }

    public final void setUrl(String url)
    {
        this.url = url;
    }

    public final String getTitle()
    {
        return title;
    }

    public final void setTitle(String title)
    {
        this.title = title;
    }

    public final String getSize()
    {
        return size;
    }

    public final void setSize(String size)
    {
        this.size = size;
    }

    private String mediaId;
    private int duration;
    /**
     * The adapters compare this with "1" to pick red icons and with extensions such as pdf or docx
     * to pick file icons.
     */
    private String fileType;
    private String url;
    private String title;
    private String size;
}
