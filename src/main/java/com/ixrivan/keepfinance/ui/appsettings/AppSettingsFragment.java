/*
 * Builds the app settings menu as a RecyclerView list and turns each row tap into an action.
 * populateItems fills a MenuButtonAdapter with section headers and typed rows and registers this
 * fragment as the adapter's listener, so taps come back through onItemAction, which switches on
 * the row type. Each action does one of three things: it pushes another fragment through the
 * inherited listener, starts an external activity with an Intent, or shows a DialogFactory picker
 * or dialog. Each picker gets a small listener object holding this fragment and the starting
 * selection, and those listeners use the inherited dataManager and the package-private
 * refreshWidget and sendEmail.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.data.summary.SettingsMenuItem;
import com.ixrivan.keepfinance.log.LayoutUtils;
import com.ixrivan.keepfinance.ui.adapter.MenuButtonAdapter;
import com.ixrivan.keepfinance.ui.callbacks.ViewBinder;
import com.ixrivan.keepfinance.ui.d.ItemAction;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;
import com.ixrivan.keepfinance.ui.settings.NotificationSettingsFragment;
import com.ixrivan.keepfinance.ui.settings.PasswordSettingsFragment;
import com.ixrivan.keepfinance.ui.summary3.BalanceWithDaysPanel;
import com.ixrivan.keepfinance.util.DeviceUtils;
import com.ixrivan.keepfinance.widgets.GeneralActionsAppWidget;

import java.util.ArrayList;

/**
 * Settings menu screen. Each row is mapped to its action in bindView, and the picker callbacks
 * live in the small listener classes next to this one.
 */
public class AppSettingsFragment extends BaseEditFragment2 implements ViewBinder<SettingsMenuItem> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.string.app_settings;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is filled before the inherited listener is told about the view, so the listener
        // receives an already populated layout.
        View mainView = inflater.inflate(R.layout.fragment_app_settings_layout, container, false);
        populateItems(mainView);
        listener.onFragmentViewCreated(mainView);
        return mainView;
    }

    @Override
    public void onItemAction(View v, SettingsMenuItem item, ItemAction action) {
        // Dispatch depends only on item.type. Header rows match no case, so tapping a section
        // title does nothing.
        switch (item.type) {
            case Language:
                chooseLanguage();
                break;
            case Theme:
                chooseTheme();
                break;
            case Notifications:
                openNotificationSettings();
                break;
            case Password:
                openPasswordSettings();
                break;
            case Backup:
                openBackup();
                break;
            case Like:
                rateApp();
                break;
            case About:
                openAbout();
                break;
            case Help:
                showHelp();
                break;
            case Licence:
                openEula();
                break;
            case SugestTranslation:
                suggestTranslation();
                break;
            case SendEmail:
                sendEmail();
                break;
            case PremiumVersion:
                openPremiumVersion();
                break;
            case Widget:
                chooseWidgetTheme();
                break;
            case Share:
                shareApp();
                break;
            case Telegram:
                openTelegram();
                break;
            case QRCodeScanner:
                openQrCodeScanner();
                break;
            case AppPermissions:
                showPermissionsInfo();
                break;
        }
    }

    /**
     * Builds the rows in display order: three sections, each started by a Header row, followed by
     * the typed rows that onItemAction handles.
     */
    private void populateItems(View mainView) {
        ArrayList<SettingsMenuItem> items = new ArrayList<>();
        // Header rows carry an empty icon name and a transparent colour, unlike the action rows,
        // which carry a drawable name and black.
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.Header, getString(R.string.general), "", Color.TRANSPARENT));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.Language, getString(R.string.language), "ic_public_black_24dp", Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.Theme, getString(R.string.theme), "ic_phone_android_black_24dp", Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.Notifications, getString(R.string.notifications), "ic_notifications_black_24dp", Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.Password, getString(R.string.password), "ic_lock_black_24dp", Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.Backup, getString(R.string.backup), "ic_cloud_upload_black_24dp", Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.Widget, getString(R.string.widgets), "ic_widgets_black_24dp", Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.QRCodeScanner, getString(R.string.qrcode_scanner), "ic_qr_code", Color.BLACK));

        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.Header, getString(R.string.social), "", Color.TRANSPARENT));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.SendEmail, getString(R.string.send_email), "ic_email_black_24dp", Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.Like, getString(R.string.like), "ic_favorite_black_24dp", Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.SugestTranslation, getString(R.string.suggest_translation), "ic_language_black_24dp", Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.Share, getString(R.string.share), "ic_share_black_24dp", Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.Telegram, getString(R.string.telegram), "ic_send_black_24dp", Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.Header, getString(R.string.information), "", Color.TRANSPARENT));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.About, getString(R.string.about_keepfinance), "ic_info_black_24dp", Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.Help, getString(R.string.help), "ic_help_black_24dp", Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.PremiumVersion, getString(R.string.premium_verion), "ic_stars_black_24dp", Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.Licence, getString(R.string.licence_info), "ic_description_black_24dp", Color.BLACK));
        items.add(new SettingsMenuItem(SettingsMenuItem.SettingsMenuItemType.AppPermissions, getString(R.string.permissions_title), "baseline_report_problem_black_24", Color.BLACK));

        // A vertical LinearLayoutManager shows the rows as a single scrolling column, in the order
        // they were added.
        RecyclerView rv_items = mainView.findViewById(R.id.base_list_fragment_items_view);
        rv_items.setLayoutManager(new LinearLayoutManager(getContext()));
        MenuButtonAdapter adapter = new MenuButtonAdapter(items);
        // Registering this fragment is what routes row taps into onItemAction.
        adapter.setListener(this);
        rv_items.setAdapter(adapter);
    }

    private void showPermissionsInfo() {
        // No callback is passed, so pressing OK only closes the dialog and nothing in this
        // fragment reacts.
        DialogFactory.showTitledMessageDialog(requireContext(),
                getString(R.string.permissions_title),
                getString(R.string.permissions_hint_extra),
                R.string.ok,
                null);
    }

    /**
     * Like the other open methods below, this creates a new fragment on each tap and lets the
     * inherited listener display it.
     */
    private void openQrCodeScanner() {
        final QrCodeSettingsFragment qrCodeSettingsFragment = new QrCodeSettingsFragment();
        listener.openFragment(qrCodeSettingsFragment);
    }

    private void openTelegram() {
        // The target link is read from a string resource and opened by any app that handles
        // ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.telegram_link)));
        startActivity(intent);
    }

    private void shareApp() {
        // The shared text is the share message, a blank line, then the store URL, for example
        // "share text\n\nstore url".
        StringBuilder sb = new StringBuilder(getString(R.string.i_use_kp_share)).append("\n\n").append(LayoutUtils.getAppStoreUrl(getContext()));
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        sendIntent.setType("text/plain");
        // Wrapping the send intent in a chooser titled send_to asks the user which app should
        // receive the text.
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));
    }

    private void openPremiumVersion() {
        final PremiumVersionFragment premiumVersionFragment = new PremiumVersionFragment();
        listener.openFragment(premiumVersionFragment);
    }

    private void openNotificationSettings() {
        final NotificationSettingsFragment notificationSettingsFragment = new NotificationSettingsFragment();
        listener.openFragment(notificationSettingsFragment);
    }

    private void openPasswordSettings() {
        final PasswordSettingsFragment passwordSettingsFragment = new PasswordSettingsFragment();
        // The fragment edits a copy of the preferences, handed over before it is attached.
        AppSettings appSettings = new AppSettings(dataManager.getWalletPreferences());
        passwordSettingsFragment.onEntry(appSettings);
        listener.openFragment(passwordSettingsFragment);
    }

    private void chooseTheme() {
        // The picker index is turned back into a theme by ThemeChangeListener with
        // ThemeColor.values()[index], so these eight labels must stay in the enum's declaration
        // order.
        ArrayList<String> themes = new ArrayList<>();
        themes.add(getContext().getString(R.string.blue));
        themes.add(getContext().getString(R.string.orange));
        themes.add(getContext().getString(R.string.green));
        themes.add(getContext().getString(R.string.cyan));
        themes.add(getContext().getString(R.string.orange_dark));
        themes.add(getContext().getString(R.string.dark_green));
        themes.add(getContext().getString(R.string.dark_blue));
        themes.add(getContext().getString(R.string.dark));
        // The current theme's ordinal doubles as the preselected row. For example, ordinal 2
        // highlights the third label, green.
        int selectId = dataManager.getWalletPreferences().colorTheme.ordinal();
        // The listener keeps selectId so that picking the row that is already active changes
        // nothing.
        DialogFactory.showThemePicker(getContext(), themes, selectId, new ThemeChangeListener(this, selectId));
    }

    private void chooseWidgetTheme() {
        ArrayList<String> themes = new ArrayList<>();
        // As with colour themes, WidgetThemeChangeListener maps the index straight to
        // WidgetThemeEnum.values(), so these two labels must follow that enum's order.
        themes.add(getContext().getString(R.string.dark_only));
        themes.add(getContext().getString(R.string.light));
        int selectId = dataManager.getWalletPreferences().widgetTheme.ordinal();
        DialogFactory.showThemePicker(getContext(), themes, selectId, new WidgetThemeChangeListener(this, selectId));
    }

    /**
     * Package-private so WidgetThemeChangeListener can call it once the new widget theme is saved.
     * It updates both widget kinds from the current dataManager state.
     */
    final void refreshWidget() {
        BalanceWithDaysPanel.refreshWidgets(getContext(), dataManager);
        // The general actions widgets are also given the collapsed ids stored in the wallet
        // preferences.
        GeneralActionsAppWidget.updateAllWidgets(getContext(), dataManager.getWalletPreferences().getCollapsedIds());
    }

    private void chooseLanguage() {
        ArrayList<String> languages = new ArrayList<>();
        // LanguageChangeListener resolves the chosen index with DeviceUtils.languageCodes.get, so
        // these labels must follow the order of that list.
        languages.add(getContext().getString(R.string.english));
        languages.add(getContext().getString(R.string.russian));

        String languageCode = DeviceUtils.getCurrentLanguage(getContext());
        // indexOf returns -1 when the current language is not in languageCodes. That -1 is passed
        // on as the selection and as the listener's starting index.
        int id = DeviceUtils.languageCodes.indexOf(languageCode);
        // The current code is also handed over so the listener can skip a choice that resolves to
        // the language already in use.
        DialogFactory.showLanguagePicker(getContext(), languages, id, new LanguageChangeListener(this, id, languageCode));
    }


    private void openBackup() {
        final BackupSettingsFragment backupSettingsFragment = new BackupSettingsFragment();
        listener.openFragment(backupSettingsFragment);
    }

    private void rateApp() {
        DialogFactory.showRateAppDialog(getContext(), dataManager);
    }

    private void showHelp() {
        DialogFactory.showGoToSiteDialog(getContext());
    }

    private void openAbout() {
        final AboutFragment aboutFragment = new AboutFragment();
        listener.openFragment(aboutFragment);
    }

    private void openEula() {
        // The licence document is opened by whatever app handles ACTION_VIEW for this address.
        Uri eula_uri = Uri.parse("http://vendor.example/KF_EULA.pdf");
        Intent intent = new Intent(Intent.ACTION_VIEW, eula_uri);
        startActivity(intent);
    }

    private void suggestTranslation() {
        // Only the positive button leads anywhere; the listener then calls sendEmail.
        TranslationDialogListener translationDialogListener = new TranslationDialogListener(this);
        DialogFactory.showTwoButtonDialog(getContext(), getString(R.string.you_want_translate_app),
                getString(R.string.send_email),
                getString(R.string.no_now),
                translationDialogListener);
    }

    /**
     * Package-private so TranslationDialogListener can start the same email flow.
     */
    final void sendEmail() {
        // ACTION_SENDTO with a mailto URI limits the handlers to apps that send email to that
        // address.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:developer@vendor.example"));
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.send_email_using)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), getString(R.string.no_email_client_installed), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
