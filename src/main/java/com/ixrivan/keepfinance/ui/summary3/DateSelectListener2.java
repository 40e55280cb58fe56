/*
 * Turns a click into a notification on the controller's wallet data model with the tag
 * ON_DATE_USER_WANT_SELECT_TAG and a null argument, leaving the date picking to whatever observes
 * that tag.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.view.View;

class DateSelectListener2 implements View.OnClickListener{
   final SummaryReportController controller;
    DateSelectListener2(SummaryReportController controller) {
        this.controller=controller;
    }

        @Override
        public void onClick(View view) {
            controller.dataModel.notifyChanged("ON_DATE_USER_WANT_SELECT_TAG",null);
        }
    }
