/*
 * Shows a dialog for naming a label and choosing its icon and tint, then returns the result as a
 * LabelItem. The current choice lives in iconKey and selectedColor. Tapping the icon leads through
 * ChooserSelectionListener to an image or color picker whose listeners update those fields and
 * call applyIcon. On confirmation LabelConfirmListener reads them together with nameEdit.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixrivan.keepfinance.R;
import com.ixrivan.keepfinance.ui.billing.ImageUtils;
import com.ixrivan.keepfinance.ui.callbacks.DoneListener;
import com.ixrivan.keepfinance.ui.callbacks.ValueListener;
import com.ixrivan.keepfinance.ui.dialogs.ColorPickerDialogs;
import com.ixrivan.keepfinance.ui.dialogs.DialogFactory;
import com.ixrivan.keepfinance.ui.dialogs.SelectorDialogs;
import com.ixrivan.keepfinance.ui.summary2.LabelItem;
import com.ixrivan.keepfinance.ui.summary2.MultiTemplateEntry;

public class LabelEditDialog {

    protected Context context;
    protected android.support.v4.app.FragmentManager fragmentManager;

    /* views */
    private ImageView iconView;
    EditText nameEdit;

    /* selector view fields */
    String iconKey;
    /**
     * Together with iconKey, starts from show's arguments and is replaced by the color listener;
     * LabelConfirmListener reads both.
     */
    int selectedColor;


    public LabelEditDialog(Context context, android.support.v4.app.FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    /**
     * The initial icon and color are stored before the view is built, so the listeners and the
     * confirm step start from them even if the user changes nothing.
     */
    public void show(String title, String hint, String text, String iconKey, int tintResourceId, ValueListener<LabelItem> callback) {
        this.iconKey = iconKey;
        this.selectedColor = tintResourceId;

        View nameEdLayout = createView(hint, text, iconKey, tintResourceId);

        DoneListener confirmListener = new LabelConfirmListener(this, callback);
        DialogFactory.showViewTextDialog(context, nameEdLayout,
                title, context.getString(R.string.ok),
                context.getString(R.string.cancel), confirmListener);
    }

    private View createView(String hint, String text, String initIconKey, int resourceId) {
        View nameEdLayout = LayoutInflater.from(context).inflate(R.layout.label_edit_dialog_view_layout, null, false);
        bindView(nameEdLayout, hint, text, initIconKey, resourceId);
        return nameEdLayout;
    }

    private void bindView(View nameEdLayout, String hint, String text, String initIconKey, int resourceId) {
        iconView = (ImageView) nameEdLayout.findViewById(R.id.label_edit_dialog_icon);
        ImageUtils.setIconWithTint(context, iconView, initIconKey, resourceId);

        nameEdit = (EditText) nameEdLayout.findViewById(R.id.label_edit_dialog_name_edit);
        nameEdit.setHint(hint);
        nameEdit.setText(text);

        iconView.setOnClickListener(new IconClickListener(this));
    }

    protected void showChooser() {
        ChooserSelectionListener listener = new ChooserSelectionListener(this);
        DialogFactory.showEditActions(context, listener);
    }

    protected void showColorChooser() {
        ColorSelectedListener2 listener = new ColorSelectedListener2(this);
        ColorPickerDialogs.showColorPicker(context, fragmentManager, listener);
    }

    protected void showImageChooser() {
        IconSelectedListener2 listener = new IconSelectedListener2(this);
        SelectorDialogs.showItemSelector(context, listener);
    }

    /**
     * A zero image id keeps the current image, which is what the color listener passes. Multi
     * icons are drawn untinted, so any filter is cleared; other icons get the tint only when it is
     * non-zero. For example, picking color c for a non-multi icon calls applyIcon(0, c), which
     * leaves the image and sets the filter to c.
     */
    protected void applyIcon(int multiIconResourceId, int tintResourceId) {
        if (multiIconResourceId != 0) {
            iconView.setImageResource(multiIconResourceId);
        }
        if (!MultiTemplateEntry.isMultiIcon(iconKey)) {
            if (tintResourceId != 0) {
                iconView.setColorFilter(tintResourceId);
            }
        } else {
            iconView.clearColorFilter();
        }
    }


}
