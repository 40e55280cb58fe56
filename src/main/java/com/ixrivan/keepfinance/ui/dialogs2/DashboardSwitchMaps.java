/*
 * Builds four int tables once, when the class loads, that turn an enum constant's ordinal into a
 * case number starting at 1, so callers can switch on that number instead of on the constant. Each
 * table has one slot per constant of its enum. A slot stays 0 when no entry is written for it, and
 * 0 matches none of the numbered cases.
 */
package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.enums.DashboardDefaultViewEnum;
import com.ixrivan.keepfinance.data.domain.enums.FabActionKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.QuickCardKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.QuickPagePaymentTemplatesMaxLineEnum;

// Ordinal lookup tables for switches over these enums
class DashboardSwitchMaps {
    /**
     * Sized from values().length so every ordinal is a valid index; for example, OperationsPage's
     * slot receives 2 and QuickPayPage's receives 4.
     */
    static final int[] DASHBOARD_DEFAULT_VIEW_CASES = new int[DashboardDefaultViewEnum.values().length];
    /**
     * The other three tables are final but left unassigned here; each is created inside the static
     * block just before its entries are filled, and a static final field must be assigned exactly
     * once there.
     */
    static final int[] QUICK_PAGE_PAYMENT_TEMPLATES_MAX_LINE_CASES;
    static final int[] QUICK_CARD_KIND_CASES;
    static final int[] FAB_ACTION_KIND_CASES;

    static {
        // Each entry has its own try so that a NoSuchFieldError for one constant leaves only that
        // slot at 0 while the remaining entries are still filled.
        try {
            DASHBOARD_DEFAULT_VIEW_CASES[DashboardDefaultViewEnum.ByDefault.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            DASHBOARD_DEFAULT_VIEW_CASES[DashboardDefaultViewEnum.OperationsPage.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            DASHBOARD_DEFAULT_VIEW_CASES[DashboardDefaultViewEnum.InfoPage.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            DASHBOARD_DEFAULT_VIEW_CASES[DashboardDefaultViewEnum.QuickPayPage.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Created only after the first table is complete; NoLimit through ThreeLines map to 1
        // through 4 in that order.
        QUICK_PAGE_PAYMENT_TEMPLATES_MAX_LINE_CASES = new int[QuickPagePaymentTemplatesMaxLineEnum.values().length];
        try {
            QUICK_PAGE_PAYMENT_TEMPLATES_MAX_LINE_CASES[QuickPagePaymentTemplatesMaxLineEnum.NoLimit.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            QUICK_PAGE_PAYMENT_TEMPLATES_MAX_LINE_CASES[QuickPagePaymentTemplatesMaxLineEnum.OneLine.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            QUICK_PAGE_PAYMENT_TEMPLATES_MAX_LINE_CASES[QuickPagePaymentTemplatesMaxLineEnum.TwoLines.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            QUICK_PAGE_PAYMENT_TEMPLATES_MAX_LINE_CASES[QuickPagePaymentTemplatesMaxLineEnum.ThreeLines.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Only two cases here: Big maps to 1 and Small to 2.
        QUICK_CARD_KIND_CASES = new int[QuickCardKindEnum.values().length];
        try {
            QUICK_CARD_KIND_CASES[QuickCardKindEnum.Big.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            QUICK_CARD_KIND_CASES[QuickCardKindEnum.Small.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Profit, Expense, Transition and QrCodeScanner map to 1 through 4.
        FAB_ACTION_KIND_CASES = new int[FabActionKindEnum.values().length];
        try {
            FAB_ACTION_KIND_CASES[FabActionKindEnum.Profit.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            FAB_ACTION_KIND_CASES[FabActionKindEnum.Expense.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            FAB_ACTION_KIND_CASES[FabActionKindEnum.Transition.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            FAB_ACTION_KIND_CASES[FabActionKindEnum.QrCodeScanner.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
