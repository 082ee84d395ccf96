/*
 * Covers the owner's managers screens. Users are signed up under names carrying a run-unique part,
 * found by e-mail search on the add screen, and ticked. On confirm, only the users still ticked
 * are assigned; unticking a listed manager and confirming removes them. Each result is checked
 * both in the on-screen list and in the server's manager/list. A second test checks that a tick
 * made under one outlet does not carry over to another outlet chosen afterwards.
 */
package com.melnevo.android.admin;

import static com.melnevo.android.AppHost.json;
import static com.melnevo.android.admin.OwnerApp.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.api.RestClient;
import com.melnevo.android.customviews.CustomTextInputLayout;
import com.melnevo.android.ui.activities.AdminAddManagerActivity;
import com.melnevo.android.ui.activities.AdminManagerListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The owner's managers, found by e-mail, assigned to an outlet and removed again. */
@RunWith(RobolectricTestRunner.class)
public class AdminManagersTest {

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    /** E-mails of the managers the server lists for the outlet. */
    private static List<String> managersOf(String outletId) throws Exception {
        List<String> emails = new ArrayList<>();
        String token = AppHost.token("owner@example.com", "owner123");
        for (JsonElement m : api("manager/list", json("login_token", token, "outlet_id", outletId)).getAsJsonArray("data")) {
            emails.add(m.getAsJsonObject().get("email").getAsString());
        }
        return emails;
    }

    /** The manager row showing the e-mail, in any outlet's group of the managers list. */
    private static View managerRow(RecyclerView outlets, String email) {
        for (int i = 0; i < outlets.getAdapter().getItemCount(); i++) {
            View outlet = OwnerApp.row(outlets, i);
            RecyclerView managers = outlet == null ? null : outlet.findViewById(R.id.rv_outlet_managers);
            int at = managers == null ? -1 : OwnerApp.find(managers, R.id.ctv_email, email);
            if (at >= 0) {
                return OwnerApp.row(managers, at);
            }
        }
        return null;
    }

    @Test
    public void theOwnerFindsUsersAssignsTheTickedOneAndRemovesIt() throws Exception {
        // The run-unique part makes the search below match only the users signed up in this test.
        String run = OwnerApp.unique();
        String kept = "pick" + run + "a@example.com";
        String dropped = "pick" + run + "b@example.com";
        OwnerApp.signUp("Pat A" + run, kept);
        OwnerApp.signUp("Pat B" + run, dropped);

        AdminManagerListActivity managers = OwnerApp.click(OwnerApp.adminMenu("owner@example.com", "owner123"), R.id.ctv_managers);
        // The managers screen must not have shown a toast reading "setListener".
        assertNotEquals("setListener", ShadowToast.getTextOfLatestToast());
        RecyclerView outlets = managers.findViewById(R.id.rv_manager_list);
        // Waits for the existing manager to appear, so the list has loaded before the add screen
        // opens.
        AppHost.waitFor(() -> managerRow(outlets, "manager@example.com") != null);

        AdminAddManagerActivity add = OwnerApp.click(managers, R.id.btn_add_manager);
        ((CustomTextInputLayout) add.findViewById(R.id.cit_add_data)).getEditText().setText("pick" + run);
        // Advances the clock 2000 ms so the search for the typed text runs.
        AppHost.idle(2000);
        RecyclerView found = add.findViewById(R.id.rv_list);
        AppHost.waitFor(() -> OwnerApp.find(found, R.id.ctv_email, kept) >= 0 && OwnerApp.find(found, R.id.ctv_email, dropped) >= 0);
        // Ticks the first user once and the second twice. The second ends unticked, so only the
        // first should be assigned.
        OwnerApp.row(found, OwnerApp.find(found, R.id.ctv_email, kept)).findViewById(R.id.cb_confirm_manager).performClick();
        OwnerApp.row(found, OwnerApp.find(found, R.id.ctv_email, dropped)).findViewById(R.id.cb_confirm_manager).performClick();
        OwnerApp.row(found, OwnerApp.find(found, R.id.ctv_email, dropped)).findViewById(R.id.cb_confirm_manager).performClick();
        add.findViewById(R.id.cbtn_confirm).performClick();
        AppHost.waitFor(add::isFinishing);
        // Brings the managers list back after the add screen finishes, so it shows the new
        // assignment.
        OwnerApp.returnTo(managers, add);

        AppHost.waitFor(() -> managerRow(outlets, kept) != null);
        assertEquals(null, managerRow(outlets, dropped));
        assertEquals(true, managersOf("1").contains(kept));
        // The user ticked twice is not listed and was never assigned on the server.
        assertEquals(false, managersOf("1").contains(dropped));

        // Clicking the ticked box of a listed manager asks for confirmation. The right-hand button
        // removes the manager, both from the list and from the server.
        managerRow(outlets, kept).findViewById(R.id.cb_confirm_manager).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ctvAlertRight).performClick();
        AppHost.waitFor(() -> managerRow(outlets, kept) == null);
        assertEquals(false, managersOf("1").contains(kept));
    }

    @Test
    public void aUserTickedUnderOneOutletIsNotAssignedToTheOutletChosenAfter() throws Exception {
        // The user is ticked under the first outlet, then the second outlet is chosen and
        // confirmed with nobody ticked there.
        String run = OwnerApp.unique();
        String email = "swap" + run + "@example.com";
        OwnerApp.signUp("Sam S" + run, email);

        AdminManagerListActivity managers = OwnerApp.click(OwnerApp.adminMenu("owner@example.com", "owner123"), R.id.ctv_managers);
        AdminAddManagerActivity add = OwnerApp.click(managers, R.id.btn_add_manager);
        ((CustomTextInputLayout) add.findViewById(R.id.cit_add_data)).getEditText().setText("swap" + run);
        AppHost.idle(2000);
        RecyclerView found = add.findViewById(R.id.rv_list);
        AppHost.waitFor(() -> OwnerApp.find(found, R.id.ctv_email, email) >= 0);
        OwnerApp.row(found, OwnerApp.find(found, R.id.ctv_email, email)).findViewById(R.id.cb_confirm_manager).performClick();

        // The owner turns to the second outlet and confirms without ticking anyone there.
        ((Spinner) add.findViewById(R.id.spinner)).setSelection(1);
        // Lets the main looper handle the outlet change before confirming.
        AppHost.idle(100);
        add.findViewById(R.id.cbtn_confirm).performClick();
        // Waits until the confirm's calls, if any, have been answered before the checks.
        AppHost.waitFor(() -> RestClient.dispatcher.runningCallsCount() == 0);
        AppHost.idle(100);

        // The add screen stays open, and the second outlet gains no manager.
        assertEquals(false, add.isFinishing());
        assertEquals(false, managersOf("2").contains(email));
    }
}
