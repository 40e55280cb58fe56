// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), written for this project:
// only what the app calls; it keeps the data and settings it is given and draws them plainly.
package com.github.mikephil.charting.highlight;

/** A selected point of a chart; the stand-in has no touch handling, so it never makes one. */
public class Highlight {
}
