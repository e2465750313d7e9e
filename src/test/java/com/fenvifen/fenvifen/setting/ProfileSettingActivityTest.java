package com.fenvifen.fenvifen.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.fenvifen.fenvifen.R;
import com.fenvifen.fenvifen.TestSupport;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import backend.User;

/** Editing one's profile: name, bio, city, and avatar and header pictures cropped. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingActivityTest {

    private Store store;
    private User me;
    private Uri picture;

    @Before
    public void setUp() throws Exception {
        store = TestSupport.backend();
        me = TestSupport.signIn("meutia");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        picture = Uri.fromFile(file);
    }

    /** Picks the first source of the dialog on screen, lets the crop screen take the gallery picture, and returns its result. */
    private void crop(ProfileSettingActivity activity) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent toCrop = shadowOf(activity).getNextStartedActivity();
        CropImage crop = Robolectric.buildActivity(CropImage.class, toCrop).setup().get();
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(activity).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
    }

    @Test
    public void nameBioCityAndCroppedPicturesAreSaved() throws Exception {
        me.bio = "old bio";
        ProfileSettingActivity activity = Robolectric.buildActivity(ProfileSettingActivity.class).setup().get();
        EditText bio = (EditText) activity.findViewById(R.id.e_bio);
        TestSupport.until(() -> "old bio".equals(bio.getText().toString()));

        ((EditText) activity.findViewById(R.id.e_fullname)).setText("Meutia Hafid");
        bio.setText("suka kopi");
        ((EditText) activity.findViewById(R.id.e_Address)).setText("Banda Aceh");
        activity.findViewById(R.id.imgChooiseAvatar).performClick();
        crop(activity);
        activity.findViewById(R.id.imgHeader).performClick();
        crop(activity);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));

        // the answer rewrites the signed-in profile (and saves it): not to be left for a later test
        TestSupport.until(() -> !me.avatar.isEmpty() && !me.header.isEmpty()
                && "Meutia Hafid".equals(com.fenvifen.fenvifen.objects.UserProfile.name));
        assertEquals("Meutia Hafid", me.name);
        assertEquals("suka kopi", me.bio);
        assertEquals("Banda Aceh", me.domicile);
        assertFalse(me.avatar.equals(me.header));
    }

    /** A save the server refuses (the session was ended elsewhere) is told as failed, and the form stays open. */
    @Test
    public void refusedSaveIsToldAsFailed() throws Exception {
        ProfileSettingActivity activity = Robolectric.buildActivity(ProfileSettingActivity.class).setup().get();
        TestSupport.until(() -> activity.profileJson != null);
        ((EditText) activity.findViewById(R.id.e_fullname)).setText("Meutia Hafid");
        store.endSession(com.fenvifen.fenvifen.objects.UserProfile.user_key);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        TestSupport.until(() -> !activity.progressDialog.isShowing());
        assertEquals(activity.getString(R.string.failed_updating_profile_setting), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /** The sex saved is the one the form shows when it is opened again, while the server has not answered yet. */
    @Test
    public void savedSexIsShownWhenOpenedAgain() throws Exception {
        ProfileSettingActivity activity = Robolectric.buildActivity(ProfileSettingActivity.class).setup().get();
        TestSupport.until(() -> activity.profileJson != null);
        ((Spinner) activity.findViewById(R.id.r_Sex)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
        TestSupport.until(() -> "L".equals(me.sex) && !activity.progressDialog.isShowing());

        // the server held back: the form shows what the phone kept from the save
        ProfileSettingActivity again;
        synchronized (store) {
            again = Robolectric.buildActivity(ProfileSettingActivity.class).setup().get();
            assertEquals(activity.getString(R.string.male),
                    ((Spinner) again.findViewById(R.id.r_Sex)).getSelectedItem());
        }
        // its answer rewrites the signed-in profile: not to be left for a later test
        TestSupport.until(() -> again.profileJson != null);
    }

    /** The username row opens the username screen; the name it hands back is shown and kept. */
    @Test
    public void usernameRowTakesTheNewNameBack() throws Exception {
        // as the account settings open it
        ProfileSettingActivity activity = Robolectric.buildActivity(ProfileSettingActivity.class,
                new Intent().putExtra("show_edit_username", true)).setup().get();
        activity.findViewById(R.id.e_txtUsername).performClick();
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        while (open.getComponent() == null) {  // the permission request the screen starts with
            open = shadowOf(activity).getNextStartedActivityForResult().intent;
        }
        assertEquals(com.fenvifen.fenvifen.mvp.activity.EditUsernameActivity.class.getName(), open.getComponent().getClassName());
        // as EditUsernameActivity answers after a change (see EditAccountActivityTest)
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("newUsername", "meutia_baru"));
        assertEquals("meutia_baru", ((EditText) activity.findViewById(R.id.e_txtUsername)).getText().toString());
        assertEquals("meutia_baru", com.fenvifen.fenvifen.objects.UserProfile.username);
    }
}
