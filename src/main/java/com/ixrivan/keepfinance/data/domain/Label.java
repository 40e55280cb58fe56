/*
 * Models a wallet-scoped label with a name, colour and active status, using a fixed tag icon. The
 * wallet constructor creates a new active black label. The full-argument constructor rebuilds a
 * stored label, and the no-argument constructor makes a placeholder flagged isFake with the
 * sentinel id.
 */
package com.ixrivan.keepfinance.data.domain;

import android.content.Context;
import android.graphics.Color;

import com.ixrivan.keepfinance.data.contracts.ActiveStatusSettable;
import com.ixrivan.keepfinance.data.contracts.Archivable;
import com.ixrivan.keepfinance.data.dao2.Named;
import com.ixrivan.keepfinance.data.domain.enums.ActiveStatusEnum;

public class Label extends AbstractNameIconEntry implements Named, ActiveStatusSettable, Archivable {

    public Wallet wallet;


    public Label(Wallet wallet) {
        this.wallet = wallet;
        this.status = ActiveStatusEnum.Active;
        icon = "ic_local_offer_white_24dp";
        this.color = Color.BLACK;
    }

    public Label() {
        this.isFake = true;
        this.setId(-99999999);
    }

    public Label(int id, Wallet wallet, String name, int color,ActiveStatusEnum status) {
        this.setId(id);
        this.wallet = wallet;
        this.name = name;
        this.color = color;
        this.status = status;
        // The icon is not among the stored arguments, so both non-placeholder constructors assign
        // the same fixed icon.
        icon = "ic_local_offer_white_24dp";
    }


    @Override
    public void setDataFrom (AbstractEntry otherLabel){
        // Copies every field except the entry's own id, including the icon.
        Label label = (Label) otherLabel;
        wallet = label.wallet;
        icon = label.icon;
        name = label.name;
        color = label.color;
        status = label.status;
    }

    public ActiveStatusEnum status;

    public ActiveStatusEnum getActiveStatus() {
        return status;
    }

    @Override
    public void setActiveStatus(ActiveStatusEnum status) {
        this.status = status;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isAllowArchive() {
        // Labels are never blocked from archiving, which is why getErrorArchiveMsg returns null.
        return true;
    }

    @Override
    public String getErrorArchiveMsg(Context context) {
        return null;
    }
}
