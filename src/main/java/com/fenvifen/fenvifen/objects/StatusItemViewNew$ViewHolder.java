/*
 * Plain field holder for the child views of one status item layout; it has no logic of its own.
 * Most fields come in pairs, with and without a Reshared suffix. Other classes in this package
 * read and write the fields directly: the click handlers pass on the action-button containers and
 * the statistic panel, and the audio update task writes the two duration labels.
 */
package com.fenvifen.fenvifen.objects;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Every field starts out null except the six gallery arrays, so code that reads a view must know
 * it was assigned or null-check it, as the audio update task does.
 */
public class StatusItemViewNew$ViewHolder {
    ImageView btnComment;
    SbButton btnJoinFromReshared;
    SbButton btnJoinRQRO;
    ImageView btnMore;
    ImageView btnReshare;
    ImageView btnVoteDown;
    ImageView btnVoteUp;
    LinearLayout containerBadge;
    LinearLayout containerBadgeReshare;
    LinearLayout containerConversation;
    RelativeLayout containerStatistik;
    TextView descriptionBadge;
    TextView descriptionBadgeReshare;
    FrameLayout frame_reshared;
    FrameLayout frame_reshared_quote_and_original;
    FrameLayout frame_status_reshared_quote_and_original;
    ImageView iconPlay;
    ImageView iconPlayReshared;
    ImageView iconPlayimgImageUrlPhoto;
    ImageView iconPlayimgImageUrlPhotoReshared;
    ImageView icon_reshared;
    ImageView icon_reshared_quote_and_original;
    ImageView imageBadge;
    ImageView imageBadgeReshare;
    ImageView imageSticker;
    ImageView imageStickerReshared;
    ImageView image_reshare_panggung;
    ImageView imgAudioPlay;
    ImageView imgAudioPlayReshared;
    ImageView imgAudioStop;
    ImageView imgAudioStopReshared;
    ImageView imgAvatar;
    ImageView imgAvatarFromReshared;
    ImageView imgAvatarRQRO;
    ImageView imgCheckIn;
    ImageView imgCheckInReshared;
    ImageView imgFaviconUrl;
    ImageView imgFaviconUrlReshared;
    ImageView imgGembok;
    ImageView imgImageUrl;
    ImageView imgImageUrlPhoto;
    ImageView imgImageUrlPhotoReshared;
    ImageView imgImageUrlReshared;
    ImageView imgLabelBookmark;
    ImageView imgLogo;
    ImageView imgNoImage;
    ImageView imgNoImageReshared;
    ImageView imgTypeFile;
    ImageView imgTypeFileReshared;
    ImageView imgVerified;
    TextView label_panggung;
    /**
     * Public, like linear_horizontal_scroll_view, panelBaseContent and panelReshareFrom; the tap
     * and long-press handlers pass this field and linear_horizontal_scroll_view to
     * setNewActionSB5x together.
     */
    public LinearLayout layActionButtonPost;
    RelativeLayout layCoverImgUrl;
    RelativeLayout layCoverImgUrlReshared;
    LinearLayout layGallery;
    LinearLayout layGallery1;
    LinearLayout layGallery1Reshared;
    LinearLayout layGallery2;
    LinearLayout layGallery2Reshared;
    LinearLayout layGalleryReshared;
    RelativeLayout layImgImageUrl;
    RelativeLayout layImgImageUrlReshared;
    public LinearLayout linear_horizontal_scroll_view;
    TextView noImageCount;
    TextView noImageCountReshared;
    TextView noImageUrl;
    TextView noImageUrlReshared;
    RelativeLayout panelAudio;
    RelativeLayout panelAudioReshared;
    public LinearLayout panelBaseContent;
    LinearLayout panelCategoryBottom;
    LinearLayout panelCategoryTop;
    RelativeLayout panelFavorite;
    RelativeLayout panelFile;
    RelativeLayout panelFileReshared;
    RelativeLayout panelGroup;
    RelativeLayout panelGroupReshared;
    RelativeLayout panelLableSatus;
    RelativeLayout panelLocation;
    RelativeLayout panelLocationReshared;
    RelativeLayout panelMoreResponse;
    RelativeLayout panelNoImage;
    RelativeLayout panelNoImageReshared;
    public LinearLayout panelReshareFrom;
    /**
     * Passed to SBActionCardTimeline.setPanelStatistik by both click handlers.
     */
    RelativeLayout panelStatistik;
    LinearLayout panelStatus;
    RelativeLayout panelUrl;
    RelativeLayout panelUrlReshared;
    RelativeLayout relativeAvatarForRQRO;
    ProgressBar spinnerBarAudio;
    ProgressBar spinnerBarAudioReshared;
    TextView text_comment;
    TextView text_reshare;
    TextView text_vote_down;
    TextView text_vote_up;
    TextView titleBadge;
    TextView titleBadgeReshare;
    TextView topGroupLeft;
    TextView topGroupLeftReshared;
    /**
     * Protected rather than package-private, which also opens it to subclasses outside the
     * package; the update task null-checks and writes it alongside txtAudioDurationReshared.
     */
    protected TextView txtAudioDuration;
    TextView txtAudioDurationReshared;
    TextView txtAudioListener;
    TextView txtAudioListenerReshared;
    TextView txtCheckIn;
    TextView txtCheckInAddress;
    TextView txtCheckInAddressReshared;
    TextView txtCheckInReshared;
    TextView txtDescriptionUrl;
    TextView txtDescriptionUrlReshared;
    TextView txtKetRQRO;
    TextView txtMoreResponse;
    TextView txtProviderName;
    TextView txtProviderNameReshared;
    TextView txtReplies;
    TextView txtReplyBY;
    TextView txtReshareBy;
    TextView txtReshares;
    TextView txtSizeFile;
    TextView txtSizeFileReshared;
    TextView txtStatuResharedBy;
    TextView txtStatus;
    TextView txtStatusRemoved;
    TextView txtStatusReshared;
    TextView txtTime;
    TextView txtTitleFile;
    TextView txtTitleFileReshared;
    TextView txtTitleUrl;
    TextView txtTitleUrlReshared;
    TextView txtUpdated;
    TextView txtUpdatedReshared;
    TextView txtUserLabel;
    TextView txtUsername;
    TextView txtUsernameFromReshared;
    TextView txtUsernameRQRO;
    TextView txtVotes;
    TextView txt_status_reshared;
    TextView txt_status_reshared_quote_and_original;
    /**
     * The viewStub fields are typed as plain View, so callers need a cast to use anything more
     * specific.
     */
    View viewStubAudio;
    View viewStubAudioReshared;
    View viewStubAuthorRQRO;
    View viewStubFile;
    View viewStubFileReshared;
    View viewStubFooter;
    View viewStubGallery;
    View viewStubGalleryReshared;
    View viewStubGroup;
    View viewStubGroupReshared;
    View viewStubLabel;
    View viewStubLocation;
    View viewStubLocationReshared;
    View viewStubMoreResponse;
    View viewStubNoImage;
    View viewStubNoImageReshared;
    View viewStubReshareFrom;
    View viewStubResharedIcon;
    View viewStubUrl;
    View viewStubUrlEmbed;
    View viewStubUrlReshared;
    View viewStubUser;
    /**
     * Fixed four-slot arrays created with the holder; their elements stay null until filled, and
     * any index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    ImageView[] imgGalleries = new ImageView[4];
    RelativeLayout[] relGalleries = new RelativeLayout[4];
    ImageView[] imgPlays = new ImageView[4];
    /**
     * The Reshared arrays have the same four slots as the three above, so a slot index that is
     * valid for one set is valid for the other.
     */
    ImageView[] imgGalleriesReshared = new ImageView[4];
    RelativeLayout[] relGalleriesReshared = new RelativeLayout[4];
    ImageView[] imgPlaysReshared = new ImageView[4];
}
