/*
 * Passes the groups loaded by the strategy manager to StrategiesFragment.onStrategiesLoaded, which
 * adds them and closes the loading dialog. A null result is passed on unchanged.
 */
package com.ixrivan.keepfinance.ui.planedit;

import com.ixrivan.keepfinance.data.summary.StrategyGroup;
import com.ixrivan.keepfinance.ui.callbacks.ResultListener;

import java.util.ArrayList;

class StrategiesLoadedCallback implements ResultListener<ArrayList<StrategyGroup>> {

    final StrategiesFragment fragment;

    StrategiesLoadedCallback(StrategiesFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onResult(ArrayList<StrategyGroup> result) {
        fragment.onStrategiesLoaded(result);
    }

}
