/*
 * Shows the app name with its version, a free or premium label, and purchase controls chosen by
 * whether verifyPassword() on the wallet preferences returns true. While its views exist, the
 * fragment is registered as the ShowHideListener of the shared UiStateHolder.screenHost, so the
 * host can switch the panels through onShow and onHide; onDetach removes that registration. Clicks
 * on the buy views go to PurchaseClickListener and CoffeeClickListener, which call back into the
 * same host.
 */
package com.ixrivan.keepfinance.ui.appsettings;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.summary.AppSettings;
import com.ixrivan.keepfinance.ui.billing.UiStateHolder;
import com.ixrivan.keepfinance.ui.callbacks.ShowHideListener;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.listfragment.BaseEditFragment2;

public class PremiumVersionFragment extends BaseEditFragment2 implements ShowHideListener {
    private TextView versionLabel;
    private TextView premiumLabel;
    private View buyPremiumView;
    private View freeDescPanel;
    private View buyPremiumHint;


    private View buyCoffeePanel;
    private View buyCoffeeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every label and view is looked up and set up before listener.onFragmentViewCreated
        // receives the finished view.
        View view = inflater.inflate(R.layout.premium_version_layout, container, false);
        setupVersionLabel(view);
        setupPremiumLabel(view);
        initViews(view);
        setupReadMoreLabel(view);
        listener.onFragmentViewCreated(view);
        return view;
    }

    private void setupReadMoreLabel(View view) {
        TextView readMore = (TextView) view.findViewById(R.id.read_more_lbl);

        // The setup is skipped when the layout has no read_more_lbl; LinkMovementMethod makes the
        // links inside the label's text clickable.
        if (readMore != null) {
            readMore.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void initViews(View view) {
        // Registration happens before any click can fire, so from here until onDetach the host may
        // call onShow or onHide on this fragment.
        UiStateHolder.screenHost.setCallback(this);
        buyPremiumView = view.findViewById(R.id.buy_premium_version);
        freeDescPanel = view.findViewById(R.id.free_desc_panel);
        buyPremiumHint = view.findViewById(R.id.buy_premium_version_hint);


        buyCoffeePanel = view.findViewById(R.id.buy_coffee_panel);
        buyCoffeeView = view.findViewById(R.id.buy_coffee);

        // The coffee click is bound in both branches, but only the premium branch makes its panel
        // visible.
        bindBuyCoffeeClick();
        // In the premium state the three buy views are hidden and the coffee panel is revealed;
        // otherwise the buy view gets its purchase click.
        if (dataManager.getWalletPreferences().verifyPassword()) {
            buyPremiumView.setVisibility(View.GONE);
            freeDescPanel.setVisibility(View.GONE);
            buyPremiumHint.setVisibility(View.GONE);

            buyCoffeePanel.setVisibility(View.VISIBLE);
        } else {
            bindBuyPremiumClick();
        }
        AppSettings.isUpgraded = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        UiStateHolder.screenHost.setCallback(null);
    }

    private void bindBuyPremiumClick() {
        buyPremiumView.setOnClickListener(new PurchaseClickListener(this));
    }


    private void bindBuyCoffeeClick() {
        buyCoffeeView.setOnClickListener(new CoffeeClickListener(this));
    }

    private void setupVersionLabel(View view) {
        versionLabel = (TextView) view.findViewById(R.id.version_label);
        versionLabel.setText(getString(R.string.app_name) + " 1.7.0.1");
    }

    private void setupPremiumLabel(View view) {
        premiumLabel = (TextView) view.findViewById(R.id.premium_label);
        String label = getString(R.string.free_version);
        // The premium label replaces the free one only when verifyPassword() returns true.
        if (dataManager.getWalletPreferences().verifyPassword()) {
            label = getString(R.string.premium_verion);
        }
        premiumLabel.setText(label);
    }

    @Override
    public void onShow() {
        // Re-reads the premium state so that the buy view and the free description follow it; the
        // hint and the coffee panel are left unchanged.
        boolean isPremium = dataManager.getWalletPreferences().verifyPassword();
        buyPremiumView.setVisibility(isPremium ? View.GONE : View.VISIBLE);
        freeDescPanel.setVisibility(isPremium ? View.GONE : View.VISIBLE);
        if (!isPremium) {
            bindBuyPremiumClick();
        }
    }


    @Override
    public void onHide() {
        // Switches the screen to the same premium layout as the premium branch of initViews, then
        // shows a thank-you dialog that has no result listener.
        buyPremiumView.setVisibility(View.GONE);
        freeDescPanel.setVisibility(View.GONE);
        buyPremiumHint.setVisibility(View.GONE);

        buyCoffeePanel.setVisibility(View.VISIBLE);

        DialogFactory.showOptionDialog(getContext(), getString(R.string.thank_you_for_buy), getString(R.string.close), (ValueListener) null);
    }

    @Override
    public int getLayoutId() {
        return R.string.about_version;
    }
}
