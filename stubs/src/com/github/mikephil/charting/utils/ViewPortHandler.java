// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this project:
// only what the app calls; it keeps the data and settings it is given and draws them plainly.
package com.github.mikephil.charting.utils;

/** The drawing area of a chart; passed to value formatters, which the app's ones do not read. */
public class ViewPortHandler {
}
