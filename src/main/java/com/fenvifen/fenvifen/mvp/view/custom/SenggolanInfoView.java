/*
 * Custom view that inflates the detail block of a senggolan post and fills it from a
 * PojoSenggolanDetail: date and time rows, location, attachments, polls and poll participants,
 * plus the edit controls shown to the author. bind must run first, since every other method reads
 * senggolanDetail. bind also fills pollViews with one PollingView per polling in mPolling order,
 * and the vote, undo and result callbacks index both lists with the same number. A vote goes
 * through selectChoice or sendSelectedPolls to sendPolling, which signs the request and hands the
 * response to SenggolanInfoView$5 and its observer. Undo is driven by the shared undoRequested
 * flag, which the snackbar actions set.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.api.RequestSigner;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.helpers.ImageLoader;
import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;
import com.fenvifen.fenvifen.mvp.model.entities.Author;
import com.fenvifen.fenvifen.mvp.model.entities.PojoSenggolanDetail;
import com.fenvifen.fenvifen.mvp.model.entities.Poll;
import com.fenvifen.fenvifen.objects.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SenggolanInfoView extends FrameLayout {
    /**
     * Set to the most recently constructed view; nothing here clears it.
     */
    public static SenggolanInfoView instance;
    /**
     * Maps a file extension (exact, case-sensitive key) to an attachment icon drawable; rebuilt in
     * bind before bindAttachments reads it.
     */
    private HashMap<String, Integer> extensionIcons;

    /**
     * Last JSON object built by sendSelectedPolls.
     */
    String selectedJson;
    public PojoSenggolanDetail senggolanDetail;
    /**
     * Open participant dialog; SenggolanInfoView$7 sets it to null when the dialog is dismissed.
     */
    AlertDialog dialog;
    public SenggolanDetailViewHolder views;
    Context context;
    /**
     * One PollingView per polling, in mPolling order; the callbacks use the same index for both
     * lists.
     */
    List<PollingView> pollViews;
    /**
     * Poll entries of the last successful multi-poll vote, handed to the undo callback.
     */
    List<Poll> pendingPolls;
    /**
     * Read only by updateActionVisibility, so setting it has no visible effect until that method
     * runs again.
     */
    private boolean locked;
    /**
     * Set by a snackbar cancel tap, cleared when a vote succeeds, and read when the snackbar is
     * dismissed.
     */
    boolean undoRequested;

    public SenggolanInfoView(Context context) {
        super(context);
        this.context = context;

        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_senggolan_waktu_lokasi_lampiran, this);
        // The holder is created only after the layout has been inflated into this view.
        this.views = new SenggolanDetailViewHolder(this, this);

        pollViews = new ArrayList<>();
        instance = this;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Fills every section from the given detail. Views are appended to the layouts and to
     * pollViews without clearing, so each call adds to what earlier calls added.
     */
    public final void bind(final PojoSenggolanDetail senggolanBaru) {
        this.senggolanDetail = senggolanBaru;
        //lampiran
        extensionIcons = new HashMap<>();
        {
            extensionIcons.put("doc", R.drawable.lampiran_doc);
            extensionIcons.put("docx", R.drawable.lampiran_doc);
            extensionIcons.put("odp", R.drawable.lampiran_odp);
            extensionIcons.put("odt", R.drawable.lampiran_odt);
            extensionIcons.put("odx", R.drawable.lampiran_odx);
            extensionIcons.put("ods", R.drawable.lampiran_ods);
            extensionIcons.put("pdf", R.drawable.lampiran_pdf);
            extensionIcons.put("ppt", R.drawable.lampiran_ppt);
            extensionIcons.put("pptx", R.drawable.lampiran_ppt);
            extensionIcons.put("txt", R.drawable.lampiran_txt);
            extensionIcons.put("url", R.drawable.lampiran_url);
            extensionIcons.put("xls", R.drawable.lampiran_xls);
            extensionIcons.put("xlsx", R.drawable.lampiran_xls);
            extensionIcons.put("jpg", R.drawable.lampiran_jpg);
            extensionIcons.put("png", R.drawable.lampiran_png);
        }

        // Each Waktu adds one date and time row; a null or empty list hides the whole time
        // section.
        if (senggolanDetail.senggolan.mWaktu != null) {
            if (senggolanDetail.senggolan.mWaktu.size() > 0) {
                for (PojoSenggolanDetail.Waktu waktu : senggolanDetail.senggolan.mWaktu) {
                    String date = waktu.date_label;
                    String time = waktu.time_label;

                    TimeSenggolanView timeSenggolanView = new TimeSenggolanView(context);
                    timeSenggolanView.viewHolder.dateView.setText(date);
                    timeSenggolanView.viewHolder.timeView.setText(time);

                    views.dateLayout.addView(timeSenggolanView);
                }
                // Edit buttons in each section appear only for the author, and only while the post
                // has not ended.
                if (senggolanDetail.author.id == UserProfile.uid) {
                    if (!senggolanDetail.senggolan.mAction.isEnded)
                        views.editTimeButton.setVisibility(View.VISIBLE);
                }
            } else {
                views.timeLayout.setVisibility(GONE);
            }
        } else {
            views.timeLayout.setVisibility(GONE);
        }

        if (senggolanDetail.senggolan.mSpots != null) {
            if (senggolanDetail.senggolan.mSpots.mName != null) {
                // A spot with zero latitude, zero longitude and an empty address is shown as plain
                // name text with no click action; mAddress is dereferenced whenever both
                // coordinates are zero.
                if (senggolanDetail.senggolan.mSpots.mLatitude == 0
                        && senggolanDetail.senggolan.mSpots.mLongitude == 0
                        && senggolanDetail.senggolan.mSpots.mAddress.isEmpty()) {
                    views.locationNameText.setVisibility(VISIBLE);
                    views.locationNameLayout.setVisibility(GONE);
                    views.locationNameText.setText(senggolanDetail.senggolan.mSpots.mName);
                    views.locationPanel.setOnClickListener(null);
                } else {
                    views.locationNameText.setVisibility(GONE);
                    views.locationNameLayout.setVisibility(VISIBLE);
                    views.locationLabelGreen.setText(senggolanDetail.senggolan.mSpots.mName);
                    views.locationLabel.setText(senggolanDetail.senggolan.mSpots.mAddress);

                    // An empty name moves the address into the green label and hides the second
                    // label.
                    if (senggolanDetail.senggolan.mSpots.mName == null
                            || senggolanDetail.senggolan.mSpots.mName.equals("")) {
                        views.locationLabelGreen.setText(senggolanDetail.senggolan.mSpots.mAddress);
                        views.locationLabel.setVisibility(GONE);
                    }
                }
                if (senggolanDetail.author.id == UserProfile.uid) {
                    if (!senggolanDetail.senggolan.mAction.isEnded)
                        views.editLocationButton.setVisibility(VISIBLE);
                }
            } else {
                // A null name hides the location section; a null mSpots leaves the section as the
                // layout defines it.
                views.locationLayout.setVisibility(GONE);
            }
        }
        // bindAttachments relies on the extensionIcons map built above.
        bindAttachments();
        bindPolls();

        // Runs after the section binders, so for an ended post it has the last word on the edit
        // buttons.
        if (senggolanDetail.author.id == UserProfile.uid) {
            if (senggolanDetail.senggolan.mAction.isEnded) {
                hideEditControls();
            }
        }

        updateActionVisibility();
    }

    /**
     * For the author of a post that is neither ended nor locked, shows the prompt layout of each
     * section that is still empty. This branch only ever sets VISIBLE, so a prompt shown earlier
     * stays shown. For anyone else, or for an ended or locked post, all five prompts are hidden.
     */
    public final void updateActionVisibility() {
        if (senggolanDetail.author.id == UserProfile.uid) {
            if (!senggolanDetail.senggolan.mAction.isEnded && !locked) {
                if (senggolanDetail.senggolan.mSpots == null
                        || senggolanDetail.senggolan.mSpots.mName == null) {
                    views.editLocationLayout.setVisibility(View.VISIBLE);
                }
                if (senggolanDetail.senggolan.mWaktu == null
                        || senggolanDetail.senggolan.mWaktu.size() == 0) {
                    views.editTimeLayout.setVisibility(View.VISIBLE);
                }
                if (senggolanDetail.senggolan.mAttachment == null) {
                    views.editAttachmentLayout.setVisibility(View.VISIBLE);
                } else if (senggolanDetail.senggolan.mAttachment.file == null
                        || senggolanDetail.senggolan.mAttachment.file.size() == 0) {
                    views.editAttachmentLayout.setVisibility(View.VISIBLE);
                }

                if (senggolanDetail.senggolan.status.label == null
                        || senggolanDetail.senggolan.status.label.equals("")) {
                    views.editStatusLayout.setVisibility(View.VISIBLE);
                }

                // The invite prompt appears only when mPeserta holds exactly one entry.
                if (senggolanDetail.senggolan.mPeserta != null) {
                    if (senggolanDetail.senggolan.mPeserta.size() == 1) {
                        views.editInviteLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                views.editLocationLayout.setVisibility(View.GONE);
                views.editTimeLayout.setVisibility(View.GONE);
                views.editAttachmentLayout.setVisibility(View.GONE);
                views.editStatusLayout.setVisibility(View.GONE);
                views.editInviteLayout.setVisibility(View.GONE);
            }
        } else {
            views.editLocationLayout.setVisibility(View.GONE);
            views.editTimeLayout.setVisibility(View.GONE);
            views.editAttachmentLayout.setVisibility(View.GONE);
            views.editStatusLayout.setVisibility(View.GONE);
            views.editInviteLayout.setVisibility(View.GONE);
        }
    }

    public final void hideEditControls() {
        views.editTimeButton.setVisibility(GONE);
        views.editLocationButton.setVisibility(GONE);
        views.editAttachmentButton.setVisibility(GONE);
        views.editPollingButton.setVisibility(GONE);
    }

    /**
     * A null attachment leaves the panel as laid out, and a null or empty file list hides it.
     * Files with no extension are skipped, and a file with no name hides the whole panel even
     * after earlier files were added.
     */
    private void bindAttachments() {
        if (senggolanDetail.senggolan.mAttachment != null) { //ada
            if (senggolanDetail.senggolan.mAttachment.file == null
                    || senggolanDetail.senggolan.mAttachment.file.size() == 0) { //tapi kosong
                views.attachmentPanel.setVisibility(GONE);
            } else { //ada lampiran
                if (senggolanDetail.senggolan.mAttachment.file != null) {
                    for (PojoSenggolanDetail.File attachedFile : senggolanDetail.senggolan.mAttachment.file) {
                        if (attachedFile.file_ext != null) {

                            final String url = attachedFile.file_url;

                            // The lookup is an exact key match, so "PDF" or an unlisted extension
                            // gets the default icon.
                            int resId = R.drawable.doc_default;
                            if (extensionIcons.containsKey(attachedFile.file_ext)) {
                                resId = extensionIcons.get(attachedFile.file_ext);
                            }


                            if (attachedFile.name != null &&
                                    attachedFile.file_ext != null) {

                                AttachmentView attachmentView = new AttachmentView(context);
                                // The label is the name plus the extension; for example, "report"
                                // and "pdf" give "report.pdf".
                                attachmentView.setAttachment(attachedFile.name + "." + attachedFile.file_ext, resId, url);
                                attachmentView.setLocked(false);

                                views.attachmentLayout.addView(attachmentView);
                            } else {
                                views.attachmentPanel.setVisibility(GONE);
                            }
                        }
                    }
                }
                if (senggolanDetail.author.id == UserProfile.uid) {
                    if (!senggolanDetail.senggolan.mAction.isEnded)
                        views.editAttachmentButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Builds one PollingView per polling, decides whether the send and spar buttons stay, and
     * finishes by binding the participant block.
     */
    private void bindPolls() {
        // Starts true, so a null or empty poll list counts as answered; it turns false at the
        // first poll with no selected choice.
        boolean userAnsweredPoll = true;

        if (senggolanDetail.senggolan.mPolling != null) {
            for (PojoSenggolanDetail.Polling pollExt : senggolanDetail.senggolan.mPolling) {
                if (!hasSelection(pollExt.mPilihan)) {
                    userAnsweredPoll = false;
                    break;
                }
            }
        }

        List<PojoSenggolanDetail.Polling> polling = senggolanDetail.senggolan.mPolling;
        if (polling != null) {
            if (polling.size() > 0) {
                // Only the first poll's type is checked, and it decides for the whole set: a
                // single-type set, an ended post or a fully answered set hides send and spar.
                if (polling.get(0).mType.equals("single")
                        || senggolanDetail.senggolan.mAction.isEnded || userAnsweredPoll) {
                    views.sendButton.setVisibility(View.GONE);
                    views.sparButton.setVisibility(GONE);
                }

                if (polling.get(0).mType.equals("single")) {
                    views.multiPollLayout.setVisibility(GONE);
                }

                // Polls are numbered from 1 in list order, and pollViews receives them in that
                // same order.
                int pollNo = 1;
                for (PojoSenggolanDetail.Polling pollExt : polling) {
                    PollingView pollingView = new PollingView(context);
                    if (senggolanDetail.senggolan.mAction.isAllowPollDetail) {
                        pollingView.setPostId(senggolanDetail.id);
                        pollingView.enableClick();
                    }
                    pollingView.bind(this, pollExt, pollNo, senggolanDetail.senggolan.mAction.isEnded);
                    views.pollingLayout.addView(pollingView);

                    pollViews.add(pollingView);

                    pollNo++;
                }
                if (senggolanDetail.author.id == UserProfile.uid) {
                    if (!senggolanDetail.senggolan.mAction.isEnded)
                        views.editPollingButton.setVisibility(View.VISIBLE);
                }
            } else { //no data
                views.pollingPanel.setVisibility(GONE);
            }
        } else { //no data
            views.pollingPanel.setVisibility(GONE);
        }
        // For the author, the participant text and both buttons are hidden whatever was decided
        // above, and each poll view refreshes its choices.
        if (senggolanDetail.author.id == UserProfile.uid) {
            views.pollParticipantText.setVisibility(GONE);
            views.sendButton.setVisibility(GONE);
            views.sparButton.setVisibility(GONE);

            for (PollingView pollingView : pollViews) {
                pollingView.refreshChoices();
            }
        }
        bindParticipants();
    }

    /**
     * The avatar block is shown to the author, to a user who has voted (isPoll) or on an ended
     * post; otherwise only the total text is shown. The vote and undo callbacks test the
     * visibility of pollParticipantCountText to learn which block is on screen.
     */
    final void bindParticipants() {
        if (senggolanDetail.author.id == UserProfile.uid || senggolanDetail.senggolan.mAction.isPoll || senggolanDetail.senggolan.mAction.isEnded) {
            views.pollParticipantText.setVisibility(GONE);
            views.avatarLayout1.setVisibility(View.VISIBLE);
            views.avatarLayout2.setVisibility(View.VISIBLE);
            views.pollParticipantCountText.setVisibility(View.VISIBLE);

            if (senggolanDetail.senggolan.mPesertaPoll == null) {
                showParticipantTotal();
            } else {
                views.pollParticipantCountText.setText(context.getString(R.string.partisipant, senggolanDetail.senggolan.mStatistic.mPesertaPoll));
                List<Author> mPesertaPoll = senggolanDetail.senggolan.mPesertaPoll;
                // The count comes from mStatistic, not from the list size. When the list is
                // non-empty it must hold at least as many authors as the slots filled, and with
                // more than 7 participants the image list must reach index 13.
                int totalParticipant = senggolanDetail.senggolan.mStatistic.mPesertaPoll;
                List<ImageView> imageViews = views.getParticipantImages();
                if (totalParticipant > 0) {
                    int displayCount = 0;
                    // Up to 7 participants fill one row of 7 slots. From 8 to 13, they fill 13
                    // slots with the plus label and the 14th image hidden. Beyond 13, the plus
                    // label shows how many remain.
                    if (totalParticipant <= 7) {
                        views.avatarLayout2.setVisibility(GONE);
                        displayCount = 7;
                    } else {
                        if (totalParticipant <= 13) {
                            views.plusParticipantText.setVisibility(INVISIBLE);
                            imageViews.get(13).setVisibility(INVISIBLE);
                        } else {
                            int countLeft = senggolanDetail.senggolan.mStatistic.mPesertaPoll - 13;
                            if (countLeft < 1000) {
                                views.plusParticipantText.setText("+" + countLeft);
                            } else {
                                // Counts of 1000 and more are floored to one decimal in thousands:
                                // a total of 2580 leaves 2567, 25.67 floors to 25, and it is shown
                                // as "+2.5k".
                                double countToFloor = Math.floor((double) countLeft / 1000d * 10);
                                views.plusParticipantText.setText("+" + (countToFloor / 10) + "k");
                            }
                        }
                        displayCount = 13;
                    }
                    // Slots past the participant count are hidden; filled slots load avatars only
                    // when the list has entries.
                    for (int i = 0; i < displayCount; i++) {
                        if (i < totalParticipant) {
                            if (mPesertaPoll.size() > 0) {
                                ImageLoader.loadAvatar(getContext(), mPesertaPoll.get(i).avatar.medium, imageViews.get(i));
                            }
                        } else {
                            imageViews.get(i).setVisibility(INVISIBLE);
                        }
                    }
                } else {
                    showParticipantTotal();
                }
            }
        } else {
            showParticipantTotal();
        }
    }

    /**
     * Shows the count followed by the total label, and hides both avatar rows and the count text;
     * the callbacks read this as the avatar block being off.
     */
    final void showParticipantTotal() {
        String text = senggolanDetail.senggolan.mStatistic.mPesertaPoll +
                " " + context.getString(R.string.total_partisipant);
        views.pollParticipantText.setText(text);
        views.avatarLayout1.setVisibility(GONE);
        views.avatarLayout2.setVisibility(GONE);
        views.pollParticipantCountText.setVisibility(GONE);
    }

    /**
     * Sends a vote for one tapped choice as a one-entry JSON object; for example, poll id 5 and
     * choice 2 give {"5":"2"}.
     */
    public final void selectChoice(int pollIndex, int choiceIndex) {
        PojoSenggolanDetail.Polling poll = senggolanDetail.senggolan.mPolling.get(pollIndex);
        PojoSenggolanDetail.Pilihan selectedChoice = poll.mPilihan.get(choiceIndex);
        String json = "{\"" + poll.mId + "\":\"" + selectedChoice.mChoice + "\"}";
        sendPolling(true, pollIndex, choiceIndex, json);
    }

    /**
     * Signs the request under "senggolan"; SenggolanInfoView$5 then posts the JSON and its
     * observer applies the result. The boolean and the indices are carried through so the observer
     * knows which vote to apply or reset.
     */
    final void sendPolling(final boolean selectedFromPolling, final int pollIndex, final int choiceIndex, final String json) {
        new RequestSigner("senggolan").prepareRequest(
                new SenggolanInfoView$5(this, json, selectedFromPolling, pollIndex, choiceIndex));
    }

    /**
     * True when every polling has at least one selected choice; an empty list gives true, and the
     * first unanswered poll ends the scan.
     */
    static boolean allPollsAnswered(List<PojoSenggolanDetail.Polling> pollings) {
        boolean allAnswered = true;
        for (PojoSenggolanDetail.Polling polling : pollings) {
            boolean answered = false;
            for (PojoSenggolanDetail.Pilihan pilihan : polling.mPilihan) {
                if (pilihan.mSelect) {
                    answered = true;
                    break;
                }
            }
            if (!answered) {
                allAnswered = false;
                break;
            }
        }
        return allAnswered;
    }

    /**
     * True when any choice in the list is selected; an empty list gives false.
     */
    static boolean hasSelection(List<PojoSenggolanDetail.Pilihan> pilihanList) {
        boolean hasSelection = false;
        for (PojoSenggolanDetail.Pilihan pilihan : pilihanList) {
            if (pilihan.mSelect) {
                hasSelection = true;
                break;
            }
        }
        return hasSelection;
    }

    /**
     * Copies the follow and pending flags from the given author to the first participant with an
     * equal id, where a null id matches a null id. A NullPointerException anywhere, such as from a
     * null list or action, stops the update and is printed rather than rethrown.
     */
    public final void updateFollowState(Author author) {
        try {
            List<Author> listPartisipan = senggolanDetail.senggolan.mPeserta;
            for (int i = 0; i < listPartisipan.size(); i++) {
                if (author.id != null ? author.id.equals(listPartisipan.get(i).id) : listPartisipan.get(i).id == null) {
                    listPartisipan.get(i).action.isFollow = author.action.isFollow;
                    listPartisipan.get(i).action.isPending = author.action.isPending;
                    break;
                }
            }
        } catch (NullPointerException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    // Joins the selected choices of every poll into one JSON object and sends it
    void sendSelectedPolls() {
        selectedJson = "{";
        for (PollingView pollingView : pollViews) {
            // Each non-empty fragment is added with a trailing comma: fragments A and B give
            // "{A,B,}", and the replace then turns that into "{A,B}".
            if (!pollingView.toJson().equals("")) {
                selectedJson = selectedJson + pollingView.toJson() + ",";
            }
        }
        selectedJson = selectedJson + "}";
        // "{}" has length 2, so the replace is skipped when no view gave a fragment.
        if (selectedJson.length() > 2) {
            selectedJson = selectedJson.replace(",}", "}");
        }
        // With nothing selected, the selection_empty message is shown and no request is sent.
        if (selectedJson.equals("{}")) {
            Snackbar.make(views.pollingPanel, context.getString(R.string.selection_empty), Snackbar.LENGTH_SHORT).show();
        } else {
            sendPolling(false, 0, 0, selectedJson);
        }
        new StringBuilder("temp : ").append(selectedJson);
        AppUtils.noop();
    }

    // Shows the participant dialog at 70% of the screen width
    void showParticipantDialog(Author author) {
        // The window size is set after show, and getContext() must be an Activity for the display
        // lookup.
        dialog = new UserFollowDialog(context, DetailSenggolanActivity.instance, this, author).create();
        dialog.show();
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // For example, a screen 1080 pixels wide gives a dialog 756 pixels wide; the height wraps
        // its content.
        params.width = (int) Math.round(widthPixels * 0.7);
        dialog.getWindow().setAttributes(params);
        dialog.setOnDismissListener(new SenggolanInfoView$7(this));
    }
}
