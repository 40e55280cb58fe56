/*
 * Wraps a Label with a selected flag so it can be shown and toggled in a list. The no-argument
 * constructor makes a fake placeholder with a fixed negative id and no label. hasLabel tells real
 * items from placeholders. The static helpers convert between label lists and item lists, treat a
 * null list as empty, and skip placeholders and null labels when unwrapping.
 */
package com.ixrivan.keepfinance.data.summary;

import com.ixrivan.keepfinance.data.dao2.Named;
import com.ixrivan.keepfinance.data.domain.AbstractEntry;
import com.ixrivan.keepfinance.data.domain.Label;

import java.util.ArrayList;

/**
 * Содержит метку и признак выбранности
 */
public class LabelItem extends AbstractEntry implements Named {
    private Label label;

    public LabelItem(Label label){
        this.label = label;
    }
    public LabelItem(){
        this.setId(-99999999);
        isFake = true;
    }

    public boolean selected;

    public Label getLabel(){
        return label;
    }

    public boolean hasLabel(){
        return !isFake && label != null;
    }

    @Override
    public String getName() {
        return label != null ? label.name : null;
    }

    @Override
    public void setDataFrom(AbstractEntry entry) {

    }

    public static ArrayList<Label> extractLabels(ArrayList<LabelItem> labelItems){
        ArrayList<Label> res = new ArrayList<>();
        if (labelItems != null) {
            for(LabelItem li : labelItems){
                if (li.hasLabel()){
                    res.add(li.getLabel());
                }
            }
        }
        return res;
    }

    public static ArrayList<LabelItem> wrapLabels(ArrayList<Label> labels){
        ArrayList<LabelItem> res = new ArrayList<>();
        if (labels != null) {
            for(Label l : labels){
                res.add(new LabelItem(l));
            }
        }
        return res;
    }
}
