/*
 * Adds navigation-drawer behaviour to MainNavigator for layouts that contain drawer_layout_main. A
 * back press first closes an open drawer, and only if none is open does it fall through to the
 * fragment back logic. A drawer selection closes the drawer only when a screen was actually shown.
 * When a root screen's view is created, a fresh hamburger toggle is bound to that screen's toolbar
 * in place of the previous one. Every drawer lookup tolerates a layout that has no drawer.
 */
package com.ixrivan.keepfinance.ui.main;

import android.content.pm.ActivityInfo;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.ixrivan.keepfinance.R;

public abstract class DrawerNavigator extends MainNavigator {

    /**
     * Toggle bound to the current root screen's toolbar; it is kept so it can be removed before
     * the next one is added, otherwise every root change would leave another listener on the
     * drawer.
     */
    private ActionBarDrawerToggle drawerToggle;

    public DrawerNavigator(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void refresh() {
        super.refresh();

        // Runs on every refresh so phones stay in portrait; other device kinds keep the
        // orientation they already had.
        lockPortraitOnPhone();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        boolean handled = super.onNavigationItemSelected(item);
        if (handled) {
            // Items that only open a dialog return false, so the drawer stays open behind the
            // dialog.
            closeDrawer();
        }
        return handled;
    }

    @Override
    public boolean handleBackPressed(){
        boolean handled = false;

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout_main);
        if(drawer != null && drawer.isDrawerOpen(GravityCompat.START)){
            drawer.closeDrawer(GravityCompat.START);
            handled = true;
        }

        if(!handled){
            handled = super.handleBackPressed();
        }

        return handled;
    }

    @Override
    public void onFragmentViewCreated(View view) {
        super.onFragmentViewCreated(view);

        // Only a root screen gets the hamburger toggle; pushed screens get the base class's up
        // arrow and BackButtonListener instead.
        if (!hasBackStack()) {
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
            DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout_main);
            if (drawer != null) {
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                        activity,
                        drawer,
                        toolbar,
                        R.string.navigation_drawer_open,
                        R.string.navigation_drawer_close);
                if (drawerToggle != null) {
                    drawer.removeDrawerListener(drawerToggle);
                }
                drawerToggle = toggle;
                drawer.addDrawerListener(toggle);
                toggle.syncState();
            }
        }
    }

    protected void lockDrawer() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout_main);
        if (drawer != null) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    protected void unlockDrawer(){
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout_main);
        if(drawer != null){
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    public void closeDrawer() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout_main);
        if(drawer != null) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    public void lockPortraitOnPhone() {
        if(activity.isPhoneLayout()){
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
