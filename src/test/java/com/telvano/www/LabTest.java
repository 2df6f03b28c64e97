/*
 * Exercises the lab-investigation screens. One test fills every panel of
 * AddInvestigationActivity's pager and reads the values back as current results on the account
 * tab, and another saves a panel after the screen is recreated. A third follows an image through
 * upload, gallery, full-screen pager, deletion and reload. FIELDS, ROWS and CURRENT are parallel
 * tables indexed by panel and field. value(p, f) gives each field its own text, so a misplaced
 * value shows which field it came from. pick simulates the image-picker round trip, and jpeg
 * writes small images into the cache directory for it.
 */
package com.telvano.www;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvano.www.fragment.TabAccountLipidProfileDetailFragment;
import com.telvano.www.helper.LocaleHelper;
import com.telvano.www.model.LipidImages;

import net.alhazmy13.mediapicker.Image.ImagePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LabTest extends AppTestBase {

    /** Per panel: its input fields in the order the lab results screen shows them; then its row there. */
    private static final int[][] FIELDS = {
            {R.id.etCholesterol, R.id.etTriglycerides, R.id.etHDL, R.id.etLDL},
            {R.id.etTSH, R.id.etT3, R.id.etT4},
            {R.id.etHemoglobin, R.id.etMCV, R.id.etMCH, R.id.etFerritin},
            {R.id.etVitamind},
            {R.id.etUrea, R.id.etCreatinine},
            {R.id.etast, R.id.etalt, R.id.etalp, R.id.etggt},
            {R.id.etUricAcid},
            {R.id.etHBA}};
    /**
     * Indexed like FIELDS, so ROWS[p] is the entry on the lab results screen that opens panel p's
     * detail.
     */
    private static final int[] ROWS = {R.id.rlLipidProfile, R.id.rlThyriod, R.id.rlCBC, R.id.rlVitaminD,
            R.id.rlRenalProfile, R.id.rlLipidProfile6, R.id.rlUricAcid, R.id.rlHBA1C};
    /**
     * The current-value views of the detail fragment, in field order. Four entries cover the
     * largest panel, so CURRENT[f] lines up with FIELDS[p][f] for every panel.
     */
    private static final int[] CURRENT = {R.id.tvCurrentValue1, R.id.tvCurrentValue2, R.id.tvCurrentValue3,
            R.id.tvCurrentValue4};

    @Test
    public void eachInvestigationPanelIsSavedAndShownAsCurrentLabResult() throws Exception {
        signIn(newUser());
        MainActivity main = start(MainActivity.class);
        click(main, R.id.fabLipidProfile);
        AddInvestigationActivity add = (AddInvestigationActivity) next(main);
        ViewPager pager = (ViewPager) add.findViewById(R.id.pager);
        for (int p = 0; p < FIELDS.length; p++) {
            // Idling the main looper after moving the pager gives the page's fragment its view
            // before fields are typed into it.
            pager.setCurrentItem(p);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment panel = ((FragmentPagerAdapter) pager.getAdapter()).getItem(p);
            for (int f = 0; f < FIELDS[p].length; f++) {
                ((TextView) panel.getView().findViewById(FIELDS[p][f])).setText(value(p, f));
            }
            // Resetting toasts makes the count check below wait for this panel's save message, not
            // one left from an earlier panel.
            ShadowToast.reset();
            click(add, R.id.btnNext);
            await(() -> ShadowToast.shownToastCount() > 0);
            assertEquals(add.getString(R.string.updated_successfully), ShadowToast.getTextOfLatestToast());
            // The first field being empty afterwards shows that a successful save clears the
            // panel's inputs.
            assertEquals("", ((TextView) panel.getView().findViewById(FIELDS[p][0])).getText().toString());
        }

        main.findViewById(R.id.tab_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each pass opens one panel from the lab results list. The first value is awaited because
        // it arrives after the fragment is shown, and the remaining fields are then read directly.
        for (int p = 0; p < FIELDS.length; p++) {
            click(main, R.id.tvLabResults);
            click(main, ROWS[p]);
            Fragment detail = main.getSupportFragmentManager().findFragmentById(R.id.container);
            assertTrue(detail instanceof TabAccountLipidProfileDetailFragment);
            final TextView first = (TextView) detail.getView().findViewById(CURRENT[0]);
            final String expected = value(p, 0);
            await(() -> expected.equals(first.getText().toString()));
            for (int f = 1; f < FIELDS[p].length; f++) {
                assertEquals(value(p, f), ((TextView) detail.getView().findViewById(CURRENT[f])).getText().toString());
            }
            // Only the lipid panel also checks that the third label reads the HDL string.
            if (p == 0) {
                assertEquals(main.getString(R.string.hdl), ((TextView) detail.getView().findViewById(R.id.tvLabelValue3)).getText().toString());
            }
            // Two back presses leave the detail and the lab results list, so the next pass starts
            // again from the screen that holds tvLabResults.
            main.onBackPressed();
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void panelAddedAfterTheScreenIsRecreatedIsSaved() throws Exception {
        signIn(newUser());
        // recreate() rebuilds the activity before any input, so the fields typed below and the
        // save belong to the recreated instance.
        ActivityController<AddInvestigationActivity> screen = Robolectric.buildActivity(AddInvestigationActivity.class).setup();
        screen.recreate();
        AddInvestigationActivity add = screen.get();
        for (int f = 0; f < FIELDS[0].length; f++) type(add, FIELDS[0][f], value(0, f));
        ShadowToast.reset();
        click(add, R.id.btnNext);
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(add.getString(R.string.updated_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickedImageIsUploadedToItsCategoryShownDeletedAndOpenedFullScreen() throws Exception {
        signIn(newUser());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddInvestigationActivity add = start(AddInvestigationActivity.class);
        // The first pick points at a file that was never written. The category screen still opens,
        // and clicking Photos there must end with the latest dialog dismissed.
        pick(add, R.id.btnUploadImage, new File(add.getCacheDir(), "missing.jpg"));
        ViewImageCategoryActivity failed = (ViewImageCategoryActivity) next(add);
        click(failed, R.id.rlPhotos);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        pick(add, R.id.btnUploadImage, jpeg("first"));
        ViewImageCategoryActivity category = (ViewImageCategoryActivity) next(add);
        assertEquals(View.VISIBLE, category.findViewById(R.id.lblTitle).getVisibility());
        click(category, R.id.rlPhotos);
        // The gallery starts only after the Photos click has been handled, so the test waits for a
        // started intent before taking it.
        await(() -> shadowOf(category).peekNextStartedActivity() != null);
        ViewImageActivity gallery = (ViewImageActivity) next(category);
        assertEquals(add.getString(R.string.photo), ((TextView) gallery.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler_view);
        await(() -> grid.getAdapter().getItemCount() == 1);

        pick(gallery, R.id.btnUploadImage, jpeg("second"));
        await(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals(add.getString(R.string.uploaded_successfully), ShadowToast.getTextOfLatestToast());
        // Every uploaded image is fetched back by its URL and must keep the 64-pixel width that
        // jpeg wrote.
        for (LipidImages image : ViewImageActivity.lipidImages) {
            BufferedImage served = ImageIO.read(new URL(image.getImage()));
            assertEquals(64, served.getWidth());
        }
        // An explicit measure and a 600 by 600 layout make the grid bind its children, so child 1
        // exists and its thumbnail can load.
        grid.measure(0, 0);
        grid.layout(0, 0, 600, 600);
        await(() -> ((ImageView) grid.getChildAt(1).findViewById(R.id.imageview1)).getDrawable() != null);

        grid.getChildAt(1).performClick();
        // The pager is built from the intent the gallery started, not taken with next, so its
        // lifecycle can be driven to destroy before the next one is built.
        ActivityController<PhotoPagerActivity> photos = Robolectric.buildActivity(PhotoPagerActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup();
        assertEquals(add.getString(R.string.count_of, 2, 2), ((TextView) photos.get().findViewById(R.id.tvPhotoCount)).getText().toString());
        photos.pause().stop().destroy();
        // With the Arabic locale set, tapping the first tile must give count_of with position 1 of
        // 2 and open pager page 0. The expected text comes from the pager's own resources, so it
        // follows that locale. English is restored afterwards because later steps compare against
        // English strings.
        LocaleHelper.setLocale(RuntimeEnvironment.getApplication(), "ar");
        grid.getChildAt(0).performClick();
        photos = Robolectric.buildActivity(PhotoPagerActivity.class, shadowOf(gallery).getNextStartedActivity()).setup();
        assertEquals(photos.get().getString(R.string.count_of, 1, 2), ((TextView) photos.get().findViewById(R.id.tvPhotoCount)).getText().toString());
        assertEquals(0, ((ViewPager) photos.get().findViewById(R.id.pager)).getCurrentItem());
        photos.pause().stop().destroy();
        LocaleHelper.setLocale(RuntimeEnvironment.getApplication(), "en");

        click(gallery, R.id.btnNext);
        grid.getChildAt(0).performClick();
        // The second image's id is kept before deleting, so that after the reload the single
        // remaining image can be checked to be this one.
        int kept = ViewImageActivity.lipidImages.get(1).getId();
        click(gallery, R.id.btnDelete);
        await(() -> add.getString(R.string.updated_successfully).equals(ShadowToast.getTextOfLatestToast()));
        // A fresh gallery started with type 3 has to load its list again, and must show only the
        // image that survived the delete.
        ViewImageActivity again = (ViewImageActivity) Robolectric.buildActivity(ViewImageActivity.class,
                new Intent().putExtra("type", 3)).setup().get();
        RecyclerView left = (RecyclerView) again.findViewById(R.id.recycler_view);
        await(() -> left.getAdapter().getItemCount() == 1);
        assertEquals(kept, ViewImageActivity.lipidImages.get(0).getId());
        // Both paths in one picker result must be uploaded, growing the list from one image to
        // three.
        pick(again, R.id.btnUploadImage, jpeg("third"), jpeg("fourth"));
        await(() -> left.getAdapter().getItemCount() == 3);

        ViewImageActivity.lipidImages = null; // as when the photo screen is restored after the app was restarted
        // With the shared list cleared, PhotoPagerActivity opened at index 0 must finish itself
        // instead of showing a page.
        assertTrue(Robolectric.buildActivity(PhotoPagerActivity.class, new Intent().putExtra("index", 0)).setup().get().isFinishing());
    }

    /** Taps the upload button, chooses the gallery and answers the picker with the given files. */
    private static void pick(Activity activity, int button, File... files) {
        // Toasts are reset so that later checks of the latest toast see only this upload's
        // message.
        ShadowToast.reset();
        click(activity, button);
        // clickOnItem(1) chooses the second entry of the chooser dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The picker must be launched for a result with ImagePicker's request code. The following
        // getNextStartedActivity removes the same intent from the started-activity queue, so it
        // does not linger there.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePicker.IMAGE_PICKER_REQUEST_CODE, picker.requestCode);
        shadowOf(activity).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        for (File file : files) paths.add(file.getPath());
        // The paths go back as a string list under EXTRA_IMAGE_PATH with RESULT_OK. A file that
        // does not exist still yields a path.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(ImagePicker.EXTRA_IMAGE_PATH, paths));
    }

    /**
     * Writes a 64 by 48 RGB JPEG named after the argument into the app cache, with one red pixel
     * at (10, 10). The assertion fails if ImageIO cannot write it.
     */
    private static File jpeg(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xff0000);
        assertTrue(ImageIO.write(image, "jpg", file));
        return file;
    }

    /**
     * Numbers panels and fields from 1: value(2, 1) is "3.2", so every entry of FIELDS gets a
     * distinct text.
     */
    private static String value(int panel, int field) {
        return (panel + 1) + "." + (field + 1);
    }
}
