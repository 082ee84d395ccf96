/*
 * Launches HomeScreen as if arriving from the splash screen, then checks that the view ids the app
 * looks up exist in each inflated layout and are instances of the classes it casts them to. It
 * walks four containers in order: the activity window, HomeFragment's view and its data binding,
 * the first outlet row of the vertical list, and the camera/gallery dialog's window. The outlet
 * row is read only once real outlet rows have replaced the placeholder ones. assertView names the
 * resource entry in its failure message, whether the view is missing or of the wrong class.
 */
package com.melnevo.android.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.customdialogs.CustomCameraGalleryDialog;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomLineTextView;
import com.melnevo.android.customviews.CustomRatingBar;
import com.melnevo.android.customviews.CustomRoundImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.customviews.tablayout.DachshundTabLayout;
import com.melnevo.android.databinding.FragHomeCoBinding;
import com.melnevo.android.ui.activities.HomeScreen;
import com.melnevo.android.ui.fragments.HomeFragment;
import com.melnevo.android.utils.IntentKeys;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * One layout of each kind of container, inflated by the app's own code: the home screen, its
 * home fragment (view stub and data binding), an outlet row of its list, and the camera/gallery
 * dialog, each holding the views the code looks up, of the classes it casts them to.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    @Test
    public void layoutsHoldTheViewsTheCodeBindsOfTheClassesItCastsThemTo() throws Exception {
        // Location, camera and storage permissions are granted before launch, so permission checks
        // in the launched screens report them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The SCREEN_NAME extra "SplashScreen" makes HomeScreen start as it does when coming from
        // the splash screen.
        HomeScreen home = AppHost.launch(HomeScreen.class, new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class)
                .putExtra(IntentKeys.SCREEN_NAME, "SplashScreen"));
        View screen = home.getWindow().getDecorView();
        assertView(screen, R.id.viewpager_, ViewPager.class);
        assertView(screen, R.id.tabLayout, DachshundTabLayout.class);

        // The loop keeps the last HomeFragment found. The test requires one to be attached by the
        // time launch returns, because the next lines use it without a null check.
        HomeFragment fragment = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                fragment = (HomeFragment) f;
            }
        }
        View stubbed = fragment.getView();
        assertView(stubbed, R.id.ctv_drop_down_title, CustomTextView.class);
        assertView(stubbed, R.id.civ_drop_down, CustomImageView.class);
        assertView(stubbed, R.id.tvDiscover, CustomLineTextView.class);
        assertView(stubbed, R.id.rvVertical, RecyclerView.class);
        assertView(stubbed, R.id.civ_expand, CustomImageView.class);
        assertView(stubbed, R.id.panel_layout, SlidingUpPanelLayout.class);
        assertView(stubbed, R.id.appbar_layout, AppBarLayout.class);
        // Fields reached through binding.included exist only when the included layout carries an
        // id that data binding turns into that field. This checks the include as well as the
        // top-level views.
        FragHomeCoBinding binding = (FragHomeCoBinding) fragment.getViewDataBinding();
        assertNotNull(binding.rvVertical);
        assertNotNull(binding.panelLayout);
        assertNotNull(binding.included.ctvDropDownTitle);
        assertNotNull(binding.included.layoutPlace);

        RecyclerView outlets = stubbed.findViewById(R.id.rvVertical);
        // Skeleton (3) and progress (1) rows come before the outlet rows (2).
        AppHost.waitFor(() -> outlets.getAdapter().getItemCount() > 0 && outlets.getAdapter().getItemViewType(0) == 2);
        // A fixed 1080 by 1920 measure and layout makes the RecyclerView create and bind view
        // holders. Without it, findViewHolderForAdapterPosition would return null and the row
        // could not be read.
        outlets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        outlets.layout(0, 0, 1080, 1920);
        View row = outlets.findViewHolderForAdapterPosition(0).itemView;
        assertView(row, R.id.layoutRootConstraint, ConstraintLayout.class);
        assertView(row, R.id.civPhoto, CustomRoundImageView.class);
        assertView(row, R.id.ctvTitle, CustomTextView.class);
        assertView(row, R.id.ratingbar, CustomRatingBar.class);
        assertView(row, R.id.civBookmark, CustomImageView.class);

        // The test relies on the constructor alone to show the dialog. AppHost.idle(0) then runs
        // pending main-thread work, so that ShadowDialog's latest dialog is this one.
        new CustomCameraGalleryDialog(home, 903, 0, 0, true, null);
        AppHost.idle(0);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertView(dialog, R.id.tv_dialog_cg_camera, CustomTextView.class);
        assertView(dialog, R.id.tv_dialog_cg_gallery, CustomTextView.class);
        assertView(dialog, R.id.layout_tv_dialog_cg_cancel, CardView.class);
    }

    /**
     * Fails with the id's entry name, so a broken layout is reported by the name used in XML
     * rather than by a number.
     */
    private static void assertView(View root, int id, Class<?> type) {
        View view = root.findViewById(id);
        String name = root.getResources().getResourceEntryName(id);
        assertNotNull(name + " is missing", view);
        // When the type does not match, the message gives the actual class's simple name, for
        // example "ctvTitle is a TextView".
        assertTrue(name + " is a " + view.getClass().getSimpleName(), type.isInstance(view));
    }
}
