/*
 * Gives the pager view, when the layout has one, full width and 65 percent of the display height
 * in pixels, e.g. 1300 px on a 2000 px tall display, truncated to an int.
 */
package com.ixrivan.keepfinance.ui.summary3;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrivan.keepfinance.R;

public class ViewPagerSizer {
    public static void adjustPagerHeight(View rootView){
        View pagerView=rootView.findViewById(R.id.base_fragment_container_view_pager);
        if (pagerView==null) return;
        DisplayMetrics metrics=rootView.getContext().getResources().getDisplayMetrics();
        int windowHeight=metrics.heightPixels;
        LinearLayout.LayoutParams llp=new LinearLayout.LayoutParams(  LinearLayout.LayoutParams.MATCH_PARENT,(int)(windowHeight*0.65));
        pagerView.setLayoutParams(llp);
    }
}
