/*
 * Builds a two-tab icon chooser and shows it in a dialog whenever an entry is saved through the
 * EntryEditor callbacks. The constructor assembles two ordered lists of icon entries, a
 * single-colour set and a multi-colour set, wraps each in an IconSelectFragment, and hands both
 * fragments to a TabbedPagerView that supplies the dialog's content view. Both fragments receive
 * one shared listener, a SelectItemCallback bound to this presenter and created the first time a
 * builder asks for it. onEntrySaved is the trigger: it casts the incoming entry and opens the
 * dialog, while onCancel leaves everything as it is. Context and settings must be assigned before
 * the list builders run, because the builders read string resources through context and pass
 * settings into each fragment.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.report.WalletDataCache;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.ui.callbacks.EntryEditor;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.outcome.fragments.PageFragment;
import com.ixrivan.keepfinance.ui.outcome.fragments.TabbedPagerView;
import com.ixrivan.keepfinance.ui.summary2.MultiTemplateEntry;

import java.util.ArrayList;

/**
 * Plugs into the entry-editing flow as an EntryEditor. It reacts to a save by opening the icon
 * dialog, not by storing the entry. All of its state is set up in the constructor, so an instance
 * is ready to show the dialog as soon as it exists.
 */
public class IconPickerPresenter implements EntryEditor {


    @Override
    public void onEntrySaved(AbstractEntry entry) {
        showIconDialog((MultiTemplateEntry) entry);
    }

    @Override
    public void onCancel() {

    }

    /**
     * Holds the listener the constructor receives. The fragments were wired to defaultCallback,
     * not to this field, so assigning a new value here later does not change which listener the
     * two sections were given.
     */
    com.ixrivan.keepfinance.ui.callbacks.ValueListener<MultiTemplateEntry> callback;
    /**
     * Used twice: during construction to resolve every group label through getString, and later as
     * the host for the dialog builder and the pager. Showing a dialog on Android needs a context
     * that can own a window, such as an Activity.
     */
    private Context context;
    /**
     * Passed through unchanged into each IconSelectFragment. Nothing in this class reads from it,
     * so its contract is set by the fragment.
     */
    private WalletDataCache settings;
    /**
     * Filled once in the constructor with exactly two fragments: index 0 is the single-colour set
     * and index 1 the multi-colour set. The pager receives the array in that order.
     */
    private PageFragment[] sections;
    /**
     * Created once from the two sections and reused for every dialog; showIconDialog asks it for a
     * content view each time it runs.
     */
    private TabbedPagerView adapter;
    /**
     * Null until getDefaultCallback first runs. After that it holds the single listener instance
     * given to both fragments.
     */
    private ValueListener<MultiTemplateEntry> defaultCallback;

    /**
     * The order of statements matters. The three assignments come first because the section
     * builders call context.getString for every group label and pass settings and the shared
     * callback into the fragments. With context still unset, the first getString call would throw
     * a NullPointerException.
     */
    public IconPickerPresenter(Context context, WalletDataCache settings, com.ixrivan.keepfinance.ui.callbacks.ValueListener<MultiTemplateEntry> callback) {
        this.context = context;
        this.settings = settings;
        this.callback = callback;
        // The monocolor builder runs first, so its call to getDefaultCallback creates the shared
        // listener and the multicolor builder then receives the same instance. Both array slots
        // are filled before the pager below is created.
        sections = new PageFragment[]{buildMonocolorSection(), buildMulticolorSection()};
        // The pager is built only after both fragments exist, because it takes the finished array.
        // The two sections and the pager stay fixed for the presenter's lifetime, since no later
        // code replaces them.
        adapter = new TabbedPagerView(context, sections);
    }

    /**
     * Builds the multi-colour list as a flat sequence of groups. Each group opens with a marker
     * entry whose drawable id is 0 and whose text comes from a string resource, followed by icon
     * entries that pair an R.drawable id with that drawable's field name written as a string. An
     * icon belongs to whichever marker precedes it most recently in the list.
     */
    private IconSelectFragment buildMulticolorSection() {

        // A new list on each call. The fragment returned at the end receives it, and this class
        // keeps no reference of its own.
        ArrayList<MultiTemplateEntry> items = new ArrayList<>();
        // The first marker. Its text is resolved at construction time, so the label holds whatever
        // language the context had then; a later locale change does not update a list that has
        // already been built.
        items.add(new MultiTemplateEntry(0, context.getString(R.string.food_and_products)));
        // The string argument repeats the R.drawable field name exactly, as on each icon line
        // here. Keep the two in step when adding or renaming an icon, so that the name and the id
        // in an entry always refer to the same drawable.
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_products, "ic_multi_products"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_food_tea, "ic_multi_food_tea"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_food_bread, "ic_multi_food_bread"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_food_noodles, "ic_multi_food_noodles"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_food_meat, "ic_multi_food_meat"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_food_sea_food, "ic_multi_food_sea_food"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_food_fish, "ic_multi_food_fish"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_food_can, "ic_multi_food_can"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_food_rolls, "ic_multi_food_rolls"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_food_salami, "ic_multi_food_salami"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_food_wedg, "ic_multi_food_wedg"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_bananas, "ic_multi_bananas"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_peach, "ic_multi_peach"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_food_capusta, "ic_multi_food_capusta"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_food_blins, "ic_multi_food_blins"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_food_chocolate, "ic_multi_food_chocolate"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_cake, "ic_multi_cake"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_icecream, "ic_multi_icecream"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_snacks, "ic_multi_snacks"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_fastfood, "ic_multi_fastfood"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_pizza, "ic_multi_pizza"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_food_wiski, "ic_multi_food_wiski"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_champaine, "ic_multi_champaine"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_food_water, "ic_multi_food_water"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_food_milk, "ic_multi_food_milk"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_food_coffe_2, "ic_multi_food_coffe_2"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_food_bobs, "ic_multi_food_bobs"));
        // The second group's marker. Moving an icon between groups means moving its line below a
        // different marker, because the list has no other field that ties an icon to its group.
        items.add(new MultiTemplateEntry(0, context.getString(R.string.entertainment)));
        // Placed after the entertainment marker, so it lands in that group even though its
        // drawable name carries a food prefix. Position, not the name, decides the group.
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_food_coffe, "ic_multi_food_coffe"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_party_cigarette, "ic_multi_party_cigarette"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_party_beer, "ic_multi_party_beer"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_party_party, "ic_multi_party_party"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_party_pool, "ic_multi_party_pool"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_party_cafe, "ic_multi_party_cafe"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_party_cinema, "ic_multi_party_cinema"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_bowling, "ic_multi_bowling"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_stones, "ic_multi_stones"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_ps, "ic_multi_ps"));
        // The transport marker. Its icons run until the clothes marker further down.
        items.add(new MultiTemplateEntry(0, context.getString(R.string.transport)));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_transport_car, "ic_multi_transport_car"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_car, "ic_multi_car"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_transport_big_truck, "ic_multi_transport_big_truck"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_transport_boat, "ic_multi_transport_boat"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_transport_police, "ic_multi_transport_police"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_transport_motobike, "ic_multi_transport_motobike"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_transport_bycicle, "ic_multi_transport_bycicle"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_transport_bus, "ic_multi_transport_bus"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_transport_tram, "ic_multi_transport_tram"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_airplane, "ic_multi_airplane"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_taxi, "ic_multi_taxi"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_traffic, "ic_multi_traffic"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_car_repair, "ic_multi_car_repair"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_transport_engine, "ic_multi_transport_engine"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_transport_wheel, "ic_multi_transport_wheel"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_gazoline, "ic_multi_gazoline"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_transport_excav, "ic_multi_transport_excav"));
        // The clothes marker. This is the shortest group in the multi-colour list, with six icons.
        items.add(new MultiTemplateEntry(0, context.getString(R.string.clothes)));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_clothes_jewely_2, "ic_multi_clothes_jewely_2"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_clothes_jewely, "ic_multi_clothes_jewely"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_clothes_polo, "ic_multi_clothes_polo"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_clothes_shoes, "ic_multi_clothes_shoes"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_clothes_wom_shoes, "ic_multi_clothes_wom_shoes"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_shoe, "ic_multi_shoe"));
        // The hobby marker. Icons after it stay in this group until the home marker appears.
        items.add(new MultiTemplateEntry(0, context.getString(R.string.hobby)));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_hobby_sewing_2, "ic_multi_hobby_sewing_2"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_hobby_sewing, "ic_multi_hobby_sewing"));
        // This drawable's name has a home-style prefix, yet it sits in the hobby group because of
        // where its line appears.
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_dom_picture, "ic_multi_dom_picture"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_hobby_music, "ic_multi_hobby_music"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_hobby_fishing, "ic_multi_hobby_fishing"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_hoddy_hunt, "ic_multi_hoddy_hunt"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_hobby_bonfire, "ic_multi_hobby_bonfire"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_hobby_weapon, "ic_multi_hobby_weapon"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_hobby_brush, "ic_multi_hobby_brush"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_hobby_dances, "ic_multi_hobby_dances"));
        // The home marker. This is the largest group in the multi-colour set and includes the
        // tools and pets icons that follow.
        items.add(new MultiTemplateEntry(0, context.getString(R.string.home)));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_dom_paint, "ic_multi_dom_paint"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_dom_newspaper, "ic_multi_dom_newspaper"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_home_earth_globe, "ic_multi_home_earth_globe"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_dom_writing, "ic_multi_dom_writing"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_dom_sofa, "ic_multi_dom_sofa"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_sofa, "ic_multi_sofa"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_dom_books_shelf, "ic_multi_dom_books_shelf"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_dom_kran, "ic_multi_dom_kran"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_dom_flowers, "ic_multi_dom_flowers"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_xmas_w, "ic_multi_xmas_w"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_xmas, "ic_multi_xmas"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_books, "ic_multi_books"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_rose, "ic_multi_rose"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_notebook_2, "ic_multi_notebook_2"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_light, "ic_multi_light"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_technology, "ic_multi_technology"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_computer, "ic_multi_computer"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_guitar, "ic_multi_guitar"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_washmashine, "ic_multi_washmashine"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_camera, "ic_multi_camera"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_phone, "ic_multi_phone"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_imac, "ic_multi_imac"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_home, "ic_multi_home"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_archive, "ic_multi_archive"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_parfume, "ic_multi_parfume"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_house_makeup, "ic_multi_house_makeup"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_dom_remont_volt, "ic_multi_dom_remont_volt"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_dom_remont_perf, "ic_multi_dom_remont_perf"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_dom_remont_beton, "ic_multi_dom_remont_beton"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_crane, "ic_multi_crane"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_dom_paint_bucket, "ic_multi_dom_paint_bucket"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_paint_roller, "ic_multi_paint_roller"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_tools, "ic_multi_tools"));
        // Pet icons are part of the home group here, since no marker separates them from the
        // entries above.
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_pets, "ic_multi_pets"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_home_cat, "ic_multi_home_cat"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_home_aquarium, "ic_multi_home_aquarium"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_home_cat_2, "ic_multi_home_cat_2"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_house_parrot, "ic_multi_house_parrot"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_home_key, "ic_multi_home_key"));
        // The health marker. Its last icon, the vet one, carries an "other" prefix but still
        // belongs to this group by position.
        items.add(new MultiTemplateEntry(0, context.getString(R.string.health)));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_med_analize, "ic_multi_med_analize"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_med_puls, "ic_multi_med_puls"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_med_tooth, "ic_multi_med_tooth"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_med_note, "ic_multi_med_note"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_pills, "ic_multi_pills"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_medicine_doctor, "ic_multi_medicine_doctor"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_other_vet, "ic_multi_other_vet"));
        // The accounts and business marker. The icon lines that follow up to the sport marker form
        // this group.
        items.add(new MultiTemplateEntry(0, context.getString(R.string.accounts_business)));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_qiwi_money, "ic_multi_qiwi_money"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_web_money, "ic_multi_web_money"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_yandex_money, "ic_multi_yandex_money"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_paypal, "ic_multi_paypal"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_pay_method_2, "ic_multi_pay_method_2"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_pay_method, "ic_multi_pay_method"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_shop_monitor, "ic_multi_shop_monitor"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_credit_card_3, "ic_multi_credit_card_3"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_credit_card_2, "ic_multi_credit_card_2"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_credit_card_1, "ic_multi_credit_card_1"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_business_card_4, "ic_multi_business_card_4"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_suitcase, "ic_multi_suitcase"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_wallet_2, "ic_multi_wallet_2"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_wallet_1, "ic_multi_wallet_1"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_lady_wallet_3, "ic_multi_lady_wallet_3"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_lady_wallet, "ic_multi_lady_wallet"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_shop, "ic_multi_shop"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_piggi, "ic_multi_piggi"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_percantage, "ic_multi_percantage"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_bank, "ic_multi_bank"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_business_calc, "ic_multi_business_calc"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_business_calendar, "ic_multi_business_calendar"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_business_card_man, "ic_multi_business_card_man"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_business_clock, "ic_multi_business_clock"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_business_coins_2, "ic_multi_business_coins_2"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_business_get_money, "ic_multi_business_get_money"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_business_graphic, "ic_multi_business_graphic"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_business_office, "ic_multi_business_office"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_other_justice, "ic_multi_other_justice"));
        // The sport marker. It holds the same nine kinds of sport icons as the sport group in the
        // single-colour builder.
        items.add(new MultiTemplateEntry(0, context.getString(R.string.sport)));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_snorkel, "ic_multi_snorkel"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_boxing, "ic_multi_boxing"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_swimglass, "ic_multi_swimglass"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_ski, "ic_multi_ski"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_pinpong, "ic_multi_pinpong"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_basketball, "ic_multi_basketball"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_soccer, "ic_multi_soccer"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_sport_foots, "ic_multi_sport_foots"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_sport_gym, "ic_multi_sport_gym"));
        // The miscellaneous marker closes the list. It is the last group, so every icon after it
        // belongs here.
        items.add(new MultiTemplateEntry(0, context.getString(R.string.miscellaneous)));

        items.add(new MultiTemplateEntry(R.drawable.ic_multi_man, "ic_multi_man"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_woman, "ic_multi_woman"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_baby, "ic_multi_baby"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_basket, "ic_multi_basket"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_bag, "ic_multi_bag"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_gift, "ic_multi_gift"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_box, "ic_multi_box"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_question, "ic_multi_question"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_prize, "ic_multi_prize"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_note, "ic_multi_note"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_service, "ic_multi_service"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_parasailing, "ic_multi_parasailing"));

        // The blank line above is only spacing and starts no new group: these entries still fall
        // under the miscellaneous marker.
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_luggage, "ic_multi_luggage"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_other_cut, "ic_multi_other_cut"));
        items.add(new MultiTemplateEntry(R.drawable.ic_multi_church, "ic_multi_church"));

        // The fifth argument is the localized multicolor label and the last one is the shared
        // listener, so a selection made in either tab reaches the same SelectItemCallback. The
        // third argument is passed as null.
        return new IconSelectFragment(context, settings, null, items, context.getString(R.string.multicolor),getDefaultCallback());
    }

    // Lazily creates the callback shared by both icon sections.
    private ValueListener<MultiTemplateEntry> getDefaultCallback() {
        // The null check makes the second caller, the multicolor builder, receive the instance
        // that the first caller created, rather than a second listener.
        if(defaultCallback==null){
            // The presenter is handed over while its constructor is still running. At that moment
            // neither sections nor adapter has been assigned, so the object passed in is only
            // partly built.
            defaultCallback = new SelectItemCallback(this);
        }
        return defaultCallback;
    }

    /**
     * Builds the single-colour list with the same ten group markers in the same order as the
     * multi-colour builder, but uses the plain drawable set. The icon membership and count differ
     * between the two tabs, so a position in one list does not line up with the same position in
     * the other.
     */
    private IconSelectFragment buildMonocolorSection() {
        // A new list, handed to the fragment at the end of this method and not kept by the
        // presenter.
        ArrayList<MultiTemplateEntry> items = new ArrayList<>();
        // The first marker, which uses the same string resource as the first multi-colour group.
        // Both tabs therefore open with the same localized label.
        items.add(new MultiTemplateEntry(0, context.getString(R.string.food_and_products)));
        items.add(new MultiTemplateEntry(R.drawable.ic_products, "ic_products"));
        items.add(new MultiTemplateEntry(R.drawable.ic_food_tea, "ic_food_tea"));
        items.add(new MultiTemplateEntry(R.drawable.ic_food_bread, "ic_food_bread"));
        items.add(new MultiTemplateEntry(R.drawable.ic_food_noodles, "ic_food_noodles"));
        items.add(new MultiTemplateEntry(R.drawable.ic_food_meat, "ic_food_meat"));
        items.add(new MultiTemplateEntry(R.drawable.ic_food_sea_food, "ic_food_sea_food"));
        items.add(new MultiTemplateEntry(R.drawable.ic_food_fish, "ic_food_fish"));
        items.add(new MultiTemplateEntry(R.drawable.ic_food_can, "ic_food_can"));
        items.add(new MultiTemplateEntry(R.drawable.ic_food_rolls, "ic_food_rolls"));
        items.add(new MultiTemplateEntry(R.drawable.ic_food_salami, "ic_food_salami"));
        items.add(new MultiTemplateEntry(R.drawable.ic_food_wedg, "ic_food_wedg"));
        items.add(new MultiTemplateEntry(R.drawable.ic_banana, "ic_banana"));
        items.add(new MultiTemplateEntry(R.drawable.ic_grapes, "ic_grapes"));
        items.add(new MultiTemplateEntry(R.drawable.ic_food_chocolate, "ic_food_chocolate"));
        items.add(new MultiTemplateEntry(R.drawable.ic_ice_cream, "ic_ice_cream"));
        items.add(new MultiTemplateEntry(R.drawable.ic_food_blins, "ic_food_blins"));
        items.add(new MultiTemplateEntry(R.drawable.ic_snacks, "ic_snacks"));
        items.add(new MultiTemplateEntry(R.drawable.ic_fast_food, "ic_fast_food"));
        items.add(new MultiTemplateEntry(R.drawable.ic_pizza, "ic_pizza"));
        items.add(new MultiTemplateEntry(R.drawable.ic_food_wiski, "ic_food_wiski"));
        items.add(new MultiTemplateEntry(R.drawable.ic_champaine, "ic_champaine"));
        items.add(new MultiTemplateEntry(R.drawable.ic_food_water, "ic_food_water"));
        items.add(new MultiTemplateEntry(R.drawable.ic_food_milk, "ic_food_milk"));
        items.add(new MultiTemplateEntry(R.drawable.ic_food_coffe_2, "ic_food_coffe_2"));
        items.add(new MultiTemplateEntry(R.drawable.ic_food_bobs, "ic_food_bobs"));
        // The entertainment marker. In this set it also takes both coffee icons that follow it.
        items.add(new MultiTemplateEntry(0, context.getString(R.string.entertainment)));
        items.add(new MultiTemplateEntry(R.drawable.ic_food_coffe, "ic_food_coffe"));
        items.add(new MultiTemplateEntry(R.drawable.ic_coffee, "ic_coffee"));
        items.add(new MultiTemplateEntry(R.drawable.ic_party_cigarette, "ic_party_cigarette"));
        items.add(new MultiTemplateEntry(R.drawable.ic_party_beer, "ic_party_beer"));
        items.add(new MultiTemplateEntry(R.drawable.ic_party_party, "ic_party_party"));
        items.add(new MultiTemplateEntry(R.drawable.ic_party_pool, "ic_party_pool"));
        items.add(new MultiTemplateEntry(R.drawable.ic_party_cafe, "ic_party_cafe"));
        items.add(new MultiTemplateEntry(R.drawable.ic_party_cinema, "ic_party_cinema"));
        items.add(new MultiTemplateEntry(R.drawable.ic_stones, "ic_stones"));
        // The transport marker. Its group runs until the clothes marker and includes the vehicle,
        // repair, fuel and heavy-machinery icons.
        items.add(new MultiTemplateEntry(0, context.getString(R.string.transport)));
        items.add(new MultiTemplateEntry(R.drawable.ic_transport_car, "ic_transport_car"));
        items.add(new MultiTemplateEntry(R.drawable.ic_transport, "ic_transport"));
        items.add(new MultiTemplateEntry(R.drawable.ic_transport_big_truck, "ic_transport_big_truck"));
        items.add(new MultiTemplateEntry(R.drawable.ic_transport_boat, "ic_transport_boat"));
        items.add(new MultiTemplateEntry(R.drawable.ic_transport_police, "ic_transport_police"));
        items.add(new MultiTemplateEntry(R.drawable.ic_transport_motobike, "ic_transport_motobike"));
        items.add(new MultiTemplateEntry(R.drawable.ic_transport_bycicle, "ic_transport_bycicle"));
        items.add(new MultiTemplateEntry(R.drawable.ic_transport_bus, "ic_transport_bus"));
        items.add(new MultiTemplateEntry(R.drawable.ic_transport_train, "ic_transport_train"));
        items.add(new MultiTemplateEntry(R.drawable.ic_airplane, "ic_airplane"));
        items.add(new MultiTemplateEntry(R.drawable.ic_transport_taxi, "ic_transport_taxi"));

        // The blank line above starts no new group: the traffic and repair icons below still
        // belong under the transport marker.
        items.add(new MultiTemplateEntry(R.drawable.ic_traffic, "ic_traffic"));
        items.add(new MultiTemplateEntry(R.drawable.ic_car_repair, "ic_car_repair"));
        items.add(new MultiTemplateEntry(R.drawable.ic_transport_engine, "ic_transport_engine"));
        items.add(new MultiTemplateEntry(R.drawable.ic_transport_wheel, "ic_transport_wheel"));
        items.add(new MultiTemplateEntry(R.drawable.ic_car_repair, "ic_car_repair"));
        items.add(new MultiTemplateEntry(R.drawable.ic_gas, "ic_gas"));
        items.add(new MultiTemplateEntry(R.drawable.ic_transport_excav, "ic_transport_excav"));
        items.add(new MultiTemplateEntry(R.drawable.ic_big_transport, "ic_big_transport"));
        // The clothes marker. This group has five icons and no shoe icon of its own beyond the two
        // clothes shoe drawables.
        items.add(new MultiTemplateEntry(0, context.getString(R.string.clothes)));
        items.add(new MultiTemplateEntry(R.drawable.ic_clothes_jewely_2, "ic_clothes_jewely_2"));
        items.add(new MultiTemplateEntry(R.drawable.ic_clothes_jewely, "ic_clothes_jewely"));
        items.add(new MultiTemplateEntry(R.drawable.ic_clothes_polo, "ic_clothes_polo"));
        items.add(new MultiTemplateEntry(R.drawable.ic_clothes_shoes, "ic_clothes_shoes"));
        items.add(new MultiTemplateEntry(R.drawable.ic_clothes_wom_shoes, "ic_clothes_wom_shoes"));
        // The hobby marker. Unlike the multi-colour set, this group has no home-prefixed picture
        // icon.
        items.add(new MultiTemplateEntry(0, context.getString(R.string.hobby)));
        items.add(new MultiTemplateEntry(R.drawable.ic_hobby_sewing_2, "ic_hobby_sewing_2"));
        items.add(new MultiTemplateEntry(R.drawable.ic_hobby_sewing, "ic_hobby_sewing"));
        items.add(new MultiTemplateEntry(R.drawable.ic_hobby_music, "ic_hobby_music"));
        items.add(new MultiTemplateEntry(R.drawable.ic_hobby_fishing, "ic_hobby_fishing"));
        items.add(new MultiTemplateEntry(R.drawable.ic_hoddy_hunt, "ic_hoddy_hunt"));
        items.add(new MultiTemplateEntry(R.drawable.ic_hobby_bonfire, "ic_hobby_bonfire"));
        items.add(new MultiTemplateEntry(R.drawable.ic_hobby_weapon, "ic_hobby_weapon"));
        items.add(new MultiTemplateEntry(R.drawable.ic_hobby_brush, "ic_hobby_brush"));
        items.add(new MultiTemplateEntry(R.drawable.ic_hobby_dances, "ic_hobby_dances"));
        // The home marker. This is the largest single-colour group and includes household devices,
        // repair tools and pets.
        items.add(new MultiTemplateEntry(0, context.getString(R.string.home)));
        items.add(new MultiTemplateEntry(R.drawable.ic_dom_newspaper, "ic_dom_newspaper"));
        items.add(new MultiTemplateEntry(R.drawable.ic_home_earth_globe, "ic_home_earth_globe"));
        items.add(new MultiTemplateEntry(R.drawable.ic_dom_writing, "ic_dom_writing"));
        items.add(new MultiTemplateEntry(R.drawable.ic_dom_sofa, "ic_dom_sofa"));
        items.add(new MultiTemplateEntry(R.drawable.ic_sofa, "ic_sofa"));
        items.add(new MultiTemplateEntry(R.drawable.ic_dom_books_shelf, "ic_dom_books_shelf"));
        items.add(new MultiTemplateEntry(R.drawable.ic_bookshelf, "ic_bookshelf"));
        items.add(new MultiTemplateEntry(R.drawable.ic_dom_kran, "ic_dom_kran"));
        items.add(new MultiTemplateEntry(R.drawable.ic_dom_flowers, "ic_dom_flowers"));
        items.add(new MultiTemplateEntry(R.drawable.ic_xmas_w, "ic_xmas_w"));
        items.add(new MultiTemplateEntry(R.drawable.ic_xmas, "ic_xmas"));
        items.add(new MultiTemplateEntry(R.drawable.ic_books, "ic_books"));
        items.add(new MultiTemplateEntry(R.drawable.ic_rose, "ic_rose"));
        items.add(new MultiTemplateEntry(R.drawable.ic_pipe, "ic_pipe"));
        items.add(new MultiTemplateEntry(R.drawable.ic_light, "ic_light"));
        items.add(new MultiTemplateEntry(R.drawable.ic_home_telephone, "ic_home_telephone"));
        items.add(new MultiTemplateEntry(R.drawable.ic_imac, "ic_imac"));
        items.add(new MultiTemplateEntry(R.drawable.ic_guitar, "ic_guitar"));
        items.add(new MultiTemplateEntry(R.drawable.ic_washmachine, "ic_washmachine"));
        items.add(new MultiTemplateEntry(R.drawable.ic_camera, "ic_camera"));
        items.add(new MultiTemplateEntry(R.drawable.ic_winter, "ic_winter"));
        items.add(new MultiTemplateEntry(R.drawable.ic_home_smartphone, "ic_home_smartphone"));
        items.add(new MultiTemplateEntry(R.drawable.ic_house, "ic_house"));
        items.add(new MultiTemplateEntry(R.drawable.ic_archive, "ic_archive"));
        items.add(new MultiTemplateEntry(R.drawable.ic_soap, "ic_soap"));
        items.add(new MultiTemplateEntry(R.drawable.ic_house_makeup, "ic_house_makeup"));
        items.add(new MultiTemplateEntry(R.drawable.ic_house_parfume, "ic_house_parfume"));
        items.add(new MultiTemplateEntry(R.drawable.ic_dom_remont_volt, "ic_dom_remont_volt"));
        items.add(new MultiTemplateEntry(R.drawable.ic_crane, "ic_crane"));
        items.add(new MultiTemplateEntry(R.drawable.ic_dom_remont_perf, "ic_dom_remont_perf"));
        items.add(new MultiTemplateEntry(R.drawable.ic_dom_remont_beton, "ic_dom_remont_beton"));
        items.add(new MultiTemplateEntry(R.drawable.ic_paint, "ic_paint"));
        items.add(new MultiTemplateEntry(R.drawable.ic_tools, "ic_tools"));
        // The pet icons continue the home group, because no marker comes between them and the
        // repair entries above.
        items.add(new MultiTemplateEntry(R.drawable.ic_home_cat, "ic_home_cat"));
        items.add(new MultiTemplateEntry(R.drawable.ic_house_dog, "ic_house_dog"));
        items.add(new MultiTemplateEntry(R.drawable.ic_home_aquarium, "ic_home_aquarium"));
        items.add(new MultiTemplateEntry(R.drawable.ic_house_parrot, "ic_house_parrot"));
        items.add(new MultiTemplateEntry(R.drawable.ic_home_key, "ic_home_key"));
        // The health marker, with seven icons as in the multi-colour set, though the pill drawable
        // here has a different name.
        items.add(new MultiTemplateEntry(0, context.getString(R.string.health)));
        items.add(new MultiTemplateEntry(R.drawable.ic_med_analize, "ic_med_analize"));
        items.add(new MultiTemplateEntry(R.drawable.ic_med_puls, "ic_med_puls"));
        items.add(new MultiTemplateEntry(R.drawable.ic_med_tooth, "ic_med_tooth"));
        items.add(new MultiTemplateEntry(R.drawable.ic_med_note, "ic_med_note"));
        items.add(new MultiTemplateEntry(R.drawable.ic_drugs, "ic_drugs"));
        items.add(new MultiTemplateEntry(R.drawable.ic_medicine_doctor, "ic_medicine_doctor"));
        items.add(new MultiTemplateEntry(R.drawable.ic_other_vet, "ic_other_vet"));
        // The accounts and business marker. Its icons run until the sport marker.
        items.add(new MultiTemplateEntry(0, context.getString(R.string.accounts_business)));
        items.add(new MultiTemplateEntry(R.drawable.ic_rich, "ic_rich"));
        items.add(new MultiTemplateEntry(R.drawable.ic_coins, "ic_coins"));
        items.add(new MultiTemplateEntry(R.drawable.ic_card_1, "ic_card_1"));
        items.add(new MultiTemplateEntry(R.drawable.ic_card_2, "ic_card_2"));
        items.add(new MultiTemplateEntry(R.drawable.ic_business_card_4, "ic_business_card_4"));
        items.add(new MultiTemplateEntry(R.drawable.ic_suitcase, "ic_suitcase"));
        items.add(new MultiTemplateEntry(R.drawable.ic_wallet, "ic_wallet"));
        items.add(new MultiTemplateEntry(R.drawable.ic_wallet_1, "ic_wallet_1"));
        items.add(new MultiTemplateEntry(R.drawable.ic_money_hand, "ic_money_hand"));
        items.add(new MultiTemplateEntry(R.drawable.ic_notebook, "ic_notebook"));
        items.add(new MultiTemplateEntry(R.drawable.ic_safe_box, "ic_safe_box"));
        items.add(new MultiTemplateEntry(R.drawable.ic_piggi, "ic_piggi"));
        items.add(new MultiTemplateEntry(R.drawable.ic_sign, "ic_sign"));
        items.add(new MultiTemplateEntry(R.drawable.ic_store, "ic_store"));
        items.add(new MultiTemplateEntry(R.drawable.ic_building, "ic_building"));
        items.add(new MultiTemplateEntry(R.drawable.ic_business_calc, "ic_business_calc"));
        items.add(new MultiTemplateEntry(R.drawable.ic_business_calendar, "ic_business_calendar"));
        items.add(new MultiTemplateEntry(R.drawable.ic_business_card_man, "ic_business_card_man"));
        items.add(new MultiTemplateEntry(R.drawable.ic_business_clock, "ic_business_clock"));
        items.add(new MultiTemplateEntry(R.drawable.ic_business_coins_2, "ic_business_coins_2"));
        items.add(new MultiTemplateEntry(R.drawable.ic_business_get_money, "ic_business_get_money"));
        items.add(new MultiTemplateEntry(R.drawable.ic_business_graphic, "ic_business_graphic"));
        items.add(new MultiTemplateEntry(R.drawable.ic_business_office, "ic_business_office"));
        items.add(new MultiTemplateEntry(R.drawable.ic_other_justice, "ic_other_justice"));
        // The sport marker. Its icon names mirror the multi-colour sport group without the multi
        // prefix.
        items.add(new MultiTemplateEntry(0, context.getString(R.string.sport)));
        items.add(new MultiTemplateEntry(R.drawable.ic_snorkel, "ic_snorkel"));
        items.add(new MultiTemplateEntry(R.drawable.ic_boxing, "ic_boxing"));
        items.add(new MultiTemplateEntry(R.drawable.ic_swimglass, "ic_swimglass"));
        items.add(new MultiTemplateEntry(R.drawable.ic_ski, "ic_ski"));
        items.add(new MultiTemplateEntry(R.drawable.ic_pinpong, "ic_pinpong"));
        items.add(new MultiTemplateEntry(R.drawable.ic_basketball, "ic_basketball"));
        items.add(new MultiTemplateEntry(R.drawable.ic_soccer, "ic_soccer"));
        items.add(new MultiTemplateEntry(R.drawable.ic_sport_foots, "ic_sport_foots"));
        items.add(new MultiTemplateEntry(R.drawable.ic_sport_gym, "ic_sport_gym"));
        // The last marker. Everything after it, up to the return, belongs to the miscellaneous
        // group.
        items.add(new MultiTemplateEntry(0, context.getString(R.string.miscellaneous)));
        // Its name follows a different naming style from its neighbours, but the rule still holds:
        // the string matches the R.drawable field name exactly.
        items.add(new MultiTemplateEntry(R.drawable.ic_local_offer_black_48dp, "ic_local_offer_black_48dp"));
        items.add(new MultiTemplateEntry(R.drawable.ic_man, "ic_man"));
        items.add(new MultiTemplateEntry(R.drawable.ic_woman, "ic_woman"));
        items.add(new MultiTemplateEntry(R.drawable.ic_duck, "ic_duck"));
        items.add(new MultiTemplateEntry(R.drawable.ic_baby, "ic_baby"));
        items.add(new MultiTemplateEntry(R.drawable.ic_cocktail, "ic_cocktail"));
        items.add(new MultiTemplateEntry(R.drawable.ic_bag, "ic_bag"));
        items.add(new MultiTemplateEntry(R.drawable.ic_present, "ic_present"));
        items.add(new MultiTemplateEntry(R.drawable.ic_box, "ic_box"));
        items.add(new MultiTemplateEntry(R.drawable.ic_question, "ic_question"));
        items.add(new MultiTemplateEntry(R.drawable.ic_edu, "ic_edu"));
        items.add(new MultiTemplateEntry(R.drawable.ic_shopping, "ic_shopping"));
        items.add(new MultiTemplateEntry(R.drawable.ic_cocktail, "ic_cocktail"));
        items.add(new MultiTemplateEntry(R.drawable.ic_palm, "ic_palm"));
        items.add(new MultiTemplateEntry(R.drawable.ic_other_cut, "ic_other_cut"));
        items.add(new MultiTemplateEntry(R.drawable.ic_church, "ic_church"));

        // Gets the monocolor label as its title and the listener that this builder's own
        // getDefaultCallback call created, since the constructor runs this method before the
        // multicolor one.
        return new IconSelectFragment(context, settings, null, items, context.getString(R.string.monocolor),getDefaultCallback());
    }


    /**
     * Each call builds a new dialog and overwrites the dialog field, so only the latest one stays
     * referenced here. The view is built by the adapter created once in the constructor.
     */
    public void showIconDialog(MultiTemplateEntry entry) {
        // Builds the dialog from the context with a cancel button and the pager's view as custom
        // content. In the MaterialDialogs builder, the false flag means the view is not wrapped in
        // a ScrollView. The show call displays the dialog at once and returns it, so this method
        // must run where Android allows view work, on the main thread.
        dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                .negativeText(R.string.cancel)
                .customView(
                        adapter.createView(),
                        false).show();


    }

    /**
     * Package-visible because it has no access modifier. In this class it is assigned only in
     * showIconDialog and stays null until the first dialog is shown.
     */
    com.afollestad.materialdialogs.MaterialDialog dialog;
}
