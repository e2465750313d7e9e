/*
 * Finds the detail screen's section widgets and routes their taps to actions. The edit rows and
 * the location and attachment widgets are looked up on the adapter view, while the rest are found
 * on the view passed to the holder. A single onClick compares the tapped view's id with each known
 * widget in turn. It then calls the adapter to send polls or show a participant, opens the
 * location timeline, or calls an editor on the static DetailSenggolanActivity.instance. The
 * participant images form a fixed row of fourteen, also exposed through getParticipantImages.
 */
package com.fenvifen.fenvifen.mvp.view.custom;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.helpers.AppUtils;
import com.fenvifen.fenvifen.mvp.activity.DetailSenggolanActivity;
import com.fenvifen.fenvifen.timeline.LocationTimelineActivity;

import java.util.ArrayList;
import java.util.List;

public final class SenggolanDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    /**
     * Edit rows; each one opens the same editor as its matching edit button.
     */
    RelativeLayout editLocationLayout;
    RelativeLayout editTimeLayout;
    RelativeLayout editAttachmentLayout;
    RelativeLayout editStatusLayout;
    RelativeLayout editInviteLayout;
    LinearLayout dateLayout;
    LinearLayout locationNameLayout;
    TextView locationLabelGreen;
    TextView locationLabel;
    TextView locationNameText;
    LinearLayout attachmentLayout;
    RelativeLayout timeLayout;
    RelativeLayout locationLayout;
    RelativeLayout attachmentPanel;
    /**
     * Of these section views only locationPanel reacts to taps here; a tap opens the location
     * timeline.
     */
    RelativeLayout locationPanel;
    LinearLayout pollingLayout;
    RelativeLayout pollingPanel;
    Button sendButton;
    View sparButton;
    TextView pollParticipantText;
    TextView pollParticipantCountText;
    TextView plusParticipantText;
    LinearLayout avatarLayout1;
    LinearLayout avatarLayout2;
    /**
     * Participant avatars; when tapped, images 1 to 13 show entries 0 to 12 of mPesertaPoll.
     */
    private ImageView participantImage1;
    private ImageView participantImage2;
    private ImageView participantImage3;
    private ImageView participantImage4;
    private ImageView participantImage5;
    private ImageView participantImage6;
    private ImageView participantImage7;
    private ImageView participantImage8;
    private ImageView participantImage9;
    private ImageView participantImage10;
    private ImageView participantImage11;
    private ImageView participantImage12;
    private ImageView participantImage13;
    private ImageView participantImage14;

    /**
     * Holds the fourteen images in number order, so list position k is participantImage k+1.
     */
    private List<ImageView> participantImages;
    LinearLayout multiPollLayout;
    TextView editTimeButton;
    TextView editLocationButton;
    TextView editAttachmentButton;
    TextView editPollingButton;
    /**
     * Backing adapter view: it supplies the first group of widgets, the displayed data and the
     * send and participant-dialog actions.
     */
    private SenggolanInfoView adapter;

    public SenggolanDetailViewHolder (SenggolanInfoView adapter, View v) {
        super(v);
        this.adapter = adapter;

        // These lookups go through the adapter rather than v, so they only find views whose ids
        // exist in the adapter's own hierarchy.
        editLocationLayout = (RelativeLayout) adapter.findViewById(R.id.relEditLokasi);
        editTimeLayout = (RelativeLayout) adapter.findViewById(R.id.relEditWaktu);
        editAttachmentLayout = (RelativeLayout) adapter.findViewById(R.id.relEditLampiran);
        editStatusLayout = (RelativeLayout) adapter.findViewById(R.id.relEditStatus);
        editInviteLayout = (RelativeLayout) adapter.findViewById(R.id.relEditUndangan);

        editLocationLayout.setOnClickListener(this);
        editTimeLayout.setOnClickListener(this);
        editAttachmentLayout.setOnClickListener(this);
        editStatusLayout.setOnClickListener(this);
        editInviteLayout.setOnClickListener(this);

        dateLayout = (LinearLayout) adapter.findViewById(R.id.lin_tanggal);
        locationNameLayout = (LinearLayout) adapter.findViewById(R.id.linLoc_name_address);
        locationLabelGreen = (TextView) adapter.findViewById(R.id.tv_label_loc_green);
        locationLabel = (TextView) adapter.findViewById(R.id.tv_label_loc);
        locationNameText = (TextView) adapter.findViewById(R.id.txtLocationName);
        attachmentLayout = (LinearLayout) adapter.findViewById(R.id.lin_lampiran);

        timeLayout = (RelativeLayout) adapter.findViewById(R.id.rel_waktu_senggolan);
        locationLayout = (RelativeLayout) adapter.findViewById(R.id.rel_lokasi_senggolan);
        attachmentPanel = (RelativeLayout) adapter.findViewById(R.id.rel_lampiran_senggolan);
        locationPanel = (RelativeLayout) adapter.findViewById(R.id.panelLocation);


        pollingLayout = (LinearLayout) adapter.findViewById(R.id.lin_polling);
        // From here on, widgets are looked up in the holder's own view v.
        pollingPanel = (RelativeLayout) v.findViewById(R.id.rel_polling_senggolan);
        sendButton = (Button) v.findViewById(R.id.buttonKirim);
        // Sending hands the picks of all polls to adapter.sendSelectedPolls.
        sendButton.setOnClickListener(this);
        sparButton = v.findViewById(R.id.sparButton);
        pollParticipantText = (TextView) v.findViewById(R.id.tv_poll_partisipant);
        pollParticipantCountText = (TextView) v.findViewById(R.id.tv_partisipant_polling);
        plusParticipantText = (TextView) v.findViewById(R.id.tv_plus_partisipant);
        avatarLayout1 = (LinearLayout) v.findViewById(R.id.lin_avatar_partisipant1);
        avatarLayout2 = (LinearLayout) v.findViewById(R.id.lin_avatar_partisipant2);

        participantImage1 = (ImageView) v.findViewById(R.id.imgPeserta1);
        participantImage2 = (ImageView) v.findViewById(R.id.imgPeserta2);
        participantImage3 = (ImageView) v.findViewById(R.id.imgPeserta3);
        participantImage4 = (ImageView) v.findViewById(R.id.imgPeserta4);
        participantImage5 = (ImageView) v.findViewById(R.id.imgPeserta5);
        participantImage6 = (ImageView) v.findViewById(R.id.imgPeserta6);
        participantImage7 = (ImageView) v.findViewById(R.id.imgPeserta7);
        participantImage8 = (ImageView) v.findViewById(R.id.imgPeserta8);
        participantImage9 = (ImageView) v.findViewById(R.id.imgPeserta9);
        participantImage10 = (ImageView) v.findViewById(R.id.imgPeserta10);
        participantImage11 = (ImageView) v.findViewById(R.id.imgPeserta11);
        participantImage12 = (ImageView) v.findViewById(R.id.imgPeserta12);
        participantImage13 = (ImageView) v.findViewById(R.id.imgPeserta13);
        participantImage14 = (ImageView) v.findViewById(R.id.imgPeserta14);

        // Filled in image order so that list position matches participant number minus one.
        participantImages = new ArrayList<ImageView>();

        participantImages.add(participantImage1);
        participantImages.add(participantImage2);
        participantImages.add(participantImage3);
        participantImages.add(participantImage4);
        participantImages.add(participantImage5);
        participantImages.add(participantImage6);
        participantImages.add(participantImage7);
        participantImages.add(participantImage8);
        participantImages.add(participantImage9);
        participantImages.add(participantImage10);
        participantImages.add(participantImage11);
        participantImages.add(participantImage12);
        participantImages.add(participantImage13);
        participantImages.add(participantImage14);

        // Each registered image is resolved to a participant by position in onClick.
        participantImage1.setOnClickListener(this);
        participantImage2.setOnClickListener(this);
        participantImage3.setOnClickListener(this);
        participantImage4.setOnClickListener(this);
        participantImage5.setOnClickListener(this);
        participantImage6.setOnClickListener(this);
        participantImage7.setOnClickListener(this);
        participantImage8.setOnClickListener(this);
        participantImage9.setOnClickListener(this);
        participantImage10.setOnClickListener(this);
        participantImage11.setOnClickListener(this);
        participantImage12.setOnClickListener(this);
        participantImage13.setOnClickListener(this);
        locationPanel.setOnClickListener(this);


        multiPollLayout = (LinearLayout) v.findViewById(R.id.lin_multimulti);
        editTimeButton = (TextView) v.findViewById(R.id.btn_edit_waktu);
        editTimeButton.setOnClickListener(this);
        editLocationButton = (TextView) v.findViewById(R.id.btn_edit_lokasi);
        editLocationButton.setOnClickListener(this);
        editAttachmentButton = (TextView) v.findViewById(R.id.btn_edit_lampiran);
        editAttachmentButton.setOnClickListener(this);
        editPollingButton = (TextView) v.findViewById(R.id.btn_edit_polling);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ImageView> getParticipantImages() {
        return participantImages;
    }


    /**
     * Dispatches by comparing ids in a fixed order, and the first match wins, so if two widgets
     * share an id the earlier branch handles the tap. Each branch reads adapter.senggolanDetail
     * when the tap happens, so it uses the data current at that moment.
     */
    @Override
    public void onClick(View v) {
        try{
            // An exception in any branch, such as an index past the end of mPesertaPoll when there
            // are fewer participants than images, or a missing spot, is caught below and passed to
            // AppUtils.noop instead of leaving this handler.
            if (v.getId() == sendButton.getId()) {
                adapter.sendSelectedPolls();
            } else if (v.getId() == participantImage1.getId()) {
                // Example: tapping participantImage5 shows mPesertaPoll.get(4).
                adapter.showParticipantDialog(adapter.senggolanDetail.senggolan.mPesertaPoll.get(0));
            } else if (v.getId() == participantImage2.getId()) {
                adapter.showParticipantDialog(adapter.senggolanDetail.senggolan.mPesertaPoll.get(1));
            } else if (v.getId() == participantImage3.getId()) {
                adapter.showParticipantDialog(adapter.senggolanDetail.senggolan.mPesertaPoll.get(2));
            } else if (v.getId() == participantImage4.getId()) {
                adapter.showParticipantDialog(adapter.senggolanDetail.senggolan.mPesertaPoll.get(3));
            } else if (v.getId() == participantImage5.getId()) {
                adapter.showParticipantDialog(adapter.senggolanDetail.senggolan.mPesertaPoll.get(4));
            } else if (v.getId() == participantImage6.getId()) {
                adapter.showParticipantDialog(adapter.senggolanDetail.senggolan.mPesertaPoll.get(5));
            } else if (v.getId() == participantImage7.getId()) {
                adapter.showParticipantDialog(adapter.senggolanDetail.senggolan.mPesertaPoll.get(6));
            } else if (v.getId() == participantImage8.getId()) {
                adapter.showParticipantDialog(adapter.senggolanDetail.senggolan.mPesertaPoll.get(7));
            } else if (v.getId() == participantImage9.getId()) {
                adapter.showParticipantDialog(adapter.senggolanDetail.senggolan.mPesertaPoll.get(8));
            } else if (v.getId() == participantImage10.getId()) {
                adapter.showParticipantDialog(adapter.senggolanDetail.senggolan.mPesertaPoll.get(9));
            } else if (v.getId() == participantImage11.getId()) {
                adapter.showParticipantDialog(adapter.senggolanDetail.senggolan.mPesertaPoll.get(10));
            } else if (v.getId() == participantImage12.getId()) {
                adapter.showParticipantDialog(adapter.senggolanDetail.senggolan.mPesertaPoll.get(11));
            } else if (v.getId() == participantImage13.getId()) {
                adapter.showParticipantDialog(adapter.senggolanDetail.senggolan.mPesertaPoll.get(12));
            } else if (v.getId() == locationPanel.getId()) {
                // The timeline title is the spot name, or the spot address when the name is null
                // or empty.
                String locationName = adapter.senggolanDetail.senggolan.mSpots.mName;
                if (locationName==null || locationName.isEmpty()) {
                    locationName = adapter.senggolanDetail.senggolan.mSpots.mAddress;
                }
                Intent intent = new Intent();
                // The intent is built with adapter.getContext() and started through
                // adapter.context, so both come from the adapter.
                intent.setClass(adapter.getContext(), LocationTimelineActivity.class);
                intent.putExtra("spot_id", adapter.senggolanDetail.senggolan.mSpots.mId);
                intent.putExtra("location_name", locationName);
                adapter.context.startActivity(intent);
            } else if (v.getId() == editTimeButton.getId()) {
                // Edit buttons and edit rows call the same editors, so either route opens the same
                // screen.
                DetailSenggolanActivity.instance.openTimeEditor();
            } else if (v.getId() == editLocationButton.getId()) {
                DetailSenggolanActivity.instance.openLocationEditor();
            } else if (v.getId() == editAttachmentButton.getId()) {
                DetailSenggolanActivity.instance.openAttachmentEditor();
            } else if (v.getId()== editLocationLayout.getId()){
                DetailSenggolanActivity.instance.openLocationEditor();
            } else if (v.getId()== editTimeLayout.getId()){
                DetailSenggolanActivity.instance.openTimeEditor();
            } else if (v.getId()== editAttachmentLayout.getId()){
                DetailSenggolanActivity.instance.openAttachmentEditor();
            } else if (v.getId()== editStatusLayout.getId()){
                // The status editor takes a flag, and this route passes false.
                DetailSenggolanActivity.instance.openStatusEditor(false);
            } else if (v.getId()== editInviteLayout.getId()){
                DetailSenggolanActivity.instance.openInviteEditor();
            }
        }catch (Exception e){
            AppUtils.noop();
        }
    }
}
