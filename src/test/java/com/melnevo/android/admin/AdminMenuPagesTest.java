/*
 * Opens the menu category and menu item pages as a manager and reads, over HTTP, the same server
 * URL that each page's web view was asked to load. The HTML must show that manager's outlet and
 * its menu, and nothing from another outlet.
 */
package com.melnevo.android.admin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.melnevo.android.AppHost;
import com.melnevo.android.R;
import com.melnevo.android.ui.activities.AdminMenuManagementActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The menu pages, loaded from the server's owner web pages for the signed-in manager. */
@RunWith(RobolectricTestRunner.class)
public class AdminMenuPagesTest {

    @After
    public void tearDown() throws Exception {
        AppHost.reset();
    }

    /** The page the screen's web view was asked to load, as the server gives it. */
    private static String page(Activity screen) throws Exception {
        String url = shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppHost.server().adminBaseUrl() + "web/"));
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theManagersCategoryAndItemPagesShowTheirOutletsMenu() throws Exception {
        // Signs in as the manager rather than the owner, so the pages must cover that manager's
        // outlet only.
        AdminMenuManagementActivity menus = OwnerApp.click(OwnerApp.adminMenu("manager@example.com", "manager123"), R.id.ctv_menu_manage);

        String categories = page(OwnerApp.click(menus, R.id.ctv_menu_category));
        assertTrue(categories.contains("<h2>Luigi's Trattoria</h2>"));
        assertTrue(categories.contains("<td>Pizza</td>"));
        // An outlet name the manager should not see must be absent from the category page.
        assertFalse(categories.contains("Spice Route"));

        String items = page(OwnerApp.click(menus, R.id.ctv_menu_items));
        assertTrue(items.contains("<td>Margherita</td><td>Pizza</td><td>SGD 12.00</td>"));
        // A dish from another outlet must be absent from the items page.
        assertFalse(items.contains("Butter Chicken"));
    }
}
