/*
 * Walks community creation from topic choice to the finished record in the test backend. The topic
 * list is seeded with one label and its only row is tapped. The form is built from the intent that
 * tap started, then filled with name, description, place, logo and cover. The location picker and
 * image cropper are answered by hand through Robolectric's result delivery. After the
 * confirmation, the test reads the stored group, its community extra and the spot the extra points
 * to.
 */
package com.fenvifen.fenvifen.group.preset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ListView;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;
import com.fenvifen.fenvifen.login.FirstTimeTopikActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Communities;
import backend.Groups;
import backend.Posts;
import backend.Store;
import backend.TopicApi;
import backend.User;

/** Making a community: topic, name, description, place, logo and cover. */
@RunWith(RobolectricTestRunner.class)
public class PresetGroupActivityTest {

    private Store store;
    private User me;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("meutia");
        // Topic 3 is the only topic, so the list draws one row and the new group's topics become
        // exactly [3].
        TopicApi.of(store).labels.put(3, "Kuliner");
    }

    /** Crops the way the cropper hands back a picture: the files at the paths it was given. */
    private static void crop(Activity activity, int request) throws Exception {
        // Takes the oldest not-yet-read cropper request, so logo and cover must be cropped in the
        // order they were opened.
        Intent cropper = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The screen reads the picture back from paths it chose itself, so both files named in the
        // cropper's extras are written, each a 40 by 40 JPEG.
        for (String key : new String[] {"save-path", "rotated-path"}) {
            try (FileOutputStream out = new FileOutputStream(new File(cropper.getStringExtra(key)))) {
                Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // The reply carries the request's own extras plus a width and height of 40. receiveResult
        // finds the pending request by matching this intent.
        shadowOf(activity).receiveResult(cropper, Activity.RESULT_OK, new Intent().putExtras(cropper.getExtras())
                .putExtra("image-width", 40).putExtra("image-height", 40));
    }

    @Test
    public void createsACommunityWithTopicPlaceLogoAndCover() throws Exception {
        // is_create 1 with mode 100 opens the topic list for making a community, and the tap below
        // starts the form.
        Intent create = new Intent().putExtra("is_create", 1).putExtra("fenvifenMode", 100);
        FirstTimeTopikActivity topics = Robolectric.buildActivity(FirstTimeTopikActivity.class, create).setup().get();
        ListView list = topics.findViewById(R.id.listtopikFragmentSuggestion);
        // Topics load asynchronously, so this polls until the single row is drawn.
        TestSupport.untilDrawn(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent form = shadowOf(topics).getNextStartedActivity();
        PresetGroupActivity preset = Robolectric.buildActivity(PresetGroupActivity.class, form).setup().get();
        assertEquals("Kuliner", ((android.widget.TextView) preset.findViewById(R.id.txtTopic)).getText().toString());

        preset.groupNameEdit.setText("kopi_pagi");
        ((EditText) preset.findViewById(R.id.txtDesc)).setText("Ngopi tiap pagi");
        preset.findViewById(R.id.layLocation).performClick();
        Intent picker = shadowOf(preset).getNextStartedActivityForResult().intent;
        // The picker's reply gives name, address, coordinates and location_id "0". The saved spot
        // is checked by its name at the end.
        shadowOf(preset).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("name", "Warung Kopi")
                .putExtra("address", "Jl. Melati 1").putExtra("latitude_by_user", -6.2).putExtra("longitude_by_user", 106.8)
                .putExtra("location_id", "0"));
        preset.findViewById(R.id.ImageLogoG).performClick();
        // Item 0 of the source chooser leads to the cropper request handled by crop. The cover
        // below repeats this.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        crop(preset, 7);
        preset.findViewById(R.id.ImageCoverG).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        crop(preset, 8);

        preset.createButton.performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The form finishing marks success. Only then is its next started screen read, which must
        // be the settings screen.
        TestSupport.untilDrawn(preset::isFinishing);
        Intent settings = shadowOf(preset).getNextStartedActivity();
        assertEquals(ActivityEditPreset.class.getName(), settings.getComponent().getClassName());

        Groups.Group made = Groups.of(store).find("kopi_pagi");
        assertEquals(me.id, made.ownerId);
        assertEquals("Ngopi tiap pagi", made.description);
        Communities.Extra extra = Communities.of(store).extra(made);
        assertEquals(java.util.List.of(3), extra.topics);
        // The extra's spotId keys the posts backend's spots map, where the picked place was saved
        // under its name.
        assertEquals("Warung Kopi", Posts.of(store).spots.get(extra.spotId).name);
        // Non-empty avatar and header show that both cropped pictures were stored.
        assertFalse(made.avatar.isEmpty());
        assertFalse(extra.header.isEmpty());
    }
}
