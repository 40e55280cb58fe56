/*
 * Shared editor for entries with a name, an icon and a color. editValue, set through onEntry, is
 * the object the views edit, and onStart refills the views from it. Tapping the icon opens an
 * action dialog whose listener opens either the icon selector or the color picker; their listeners
 * write back to editValue and call applyIconAndColor. The save menu item runs isValid and, when it
 * passes, the subclass's saveAndClose.
 */
package com.ixrivan.keepfinance.ui.listfragment;

import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.data.domain.AbstractNameIconEntry;
import com.ixrivan.keepfinance.ui.billing.ColorUtils;
import com.ixrivan.keepfinance.ui.billing.ResourceUtils;
import com.ixrivan.keepfinance.ui.callbacks.EntryListener;
import com.ixrivan.keepfinance.ui.callbacks.Resettable;
import com.ixrivan.keepfinance.ui.common.SnackbarHelper;
import com.ixrivan.keepfinance.ui.dialogs.ColorPickerDialogs;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.dialogs.SelectorDialogs;
import com.ixrivan.keepfinance.ui.summary2.MultiTemplateEntry;

import java.util.List;
import java.util.Random;

/**
 * Shared editor for entries with a name, an icon and a color; subclasses save in saveAndClose().
 */
public abstract class NameIconEditFragment<T extends AbstractNameIconEntry> extends BaseEditFragment2 implements View.OnClickListener, Resettable, EntryListener<T> {
    /**
     * Built by subclasses in onNoData, which onEntry calls after setting editValue.
     */
    public T entry;
    /**
     * Must be set before bindViews and onStart, which both read it.
     */
    public T editValue;
    private EditText nameEdit;
    private ImageView iconView;
    private View colorIndicator;


    @Override
    public abstract void saveAndClose();

    @Override
    public void onEntry(T entry) {
        editValue = entry;
        onNoData();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Refills name, icon and color from editValue each time the fragment starts.
        refreshViews();
    }

    @Override
    public void onClick(View view) {
        int btnId = view.getId();
        switch (btnId) {
            // Only the icon image is handled here; subclasses pass other clicks up to this method.
            case R.id.account_edit_icon_color_img:
                showIconColorPicker();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_action_save:
                // Saves only when validation passes, yet returns true either way, so the save item
                // always counts as handled.
                if (isValid()) {
                    saveAndClose();
                }
                return true;
            default:
                return false;
        }
    }

    protected void pickRandomColor() {
        // Only new entries get a random color; existing entries keep theirs.
        if (editValue.isNew()) {
            List<Integer> colors = ColorUtils.getPalette(getContext());
            Random random = new Random();
            int offset = 0;
            int count = colors.size() - offset;
            // With offset 0 and a palette of 10 colors, nextInt(10) yields an index from 0 to 9.
            // An empty palette makes nextInt throw.
            int random_index = random.nextInt(count) + offset;
            int color = ColorUtils.nextPaletteColor(getContext(), random_index);
            editValue.color = color;
        }
    }

    protected void bindViews(View view) {
        iconView = (ImageView) view.findViewById(R.id.account_edit_icon_color_img);
        iconView.setOnClickListener(this);
        nameEdit = (EditText) view.findViewById(R.id.account_edit_name_edit);
        nameEdit.addTextChangedListener(new NameTextWatcher(this));
        colorIndicator = view.findViewById(R.id.base_name_icon_color_indicator);
        // Runs at bind time, so the chosen color is in place when onStart's refreshViews applies
        // it.
        pickRandomColor();
    }

    @Override
    public boolean isValid() {
        if (editValue.name == null || editValue.name.isEmpty()) {
            SnackbarHelper.showMessageRes(getView(), R.string.enter_name);
            return false;
        } else {
            return true;
        }
    }

    protected void showIconColorPicker() {

        IconTypeListener iconTypeListener
                = new IconTypeListener(this);

        // The dialog reports the choice to IconTypeListener, which calls back into showIconPicker
        // or showColorPicker.
        DialogFactory.showEditActions(getContext(), iconTypeListener);
    }

    protected void showColorPicker() {
        ColorPickListener colorPickListener =
                new ColorPickListener(this);
        ColorPickerDialogs.showColorPicker(getContext(), getFragmentManager(), colorPickListener);
    }


    protected void showIconPicker() {
        IconPickListener iconPickListener =
                new IconPickListener(this);
        SelectorDialogs.showItemSelector(getContext(), iconPickListener);
    }


    protected void applyIconAndColor(int iconId, int color) {
        // An id of 0, as sent by the color picker callback, leaves the current image in place.
        if (iconId != 0) {
            iconView.setImageResource(iconId);
        }

        // Multi icons are shown untinted, with the color only on the indicator. Other icons are
        // tinted and the indicator matches. A color of 0 changes neither.
        boolean isMulti = MultiTemplateEntry.isMultiIcon(editValue.icon);
        if (!isMulti) {
            if (color != 0) {
                iconView.setColorFilter(color);
                colorIndicator.setBackgroundColor(color);
            }
        } else {
            iconView.clearColorFilter();
            if (color != 0) {
                colorIndicator.setBackgroundColor(color);
            }
        }

    }

    protected void fillName() {
        nameEdit.setText(editValue.name);
    }

    protected void refreshViews() {
        fillName();
        // The stored icon name is resolved to a drawable id; a zero id keeps the current image.
        applyIconAndColor(ResourceUtils.getResourceIdByName(getContext(), editValue.icon, "drawable"), editValue.color);
    }

}
