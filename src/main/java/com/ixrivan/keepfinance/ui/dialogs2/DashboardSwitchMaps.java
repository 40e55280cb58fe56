package com.ixrivan.keepfinance.ui.dialogs2;

import com.ixrivan.keepfinance.data.domain.enums.DashboardDefaultViewEnum;
import com.ixrivan.keepfinance.data.domain.enums.FabActionKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.QuickCardKindEnum;
import com.ixrivan.keepfinance.data.domain.enums.QuickPagePaymentTemplatesMaxLineEnum;

// Ordinal lookup tables for switches over these enums
class DashboardSwitchMaps {
    /**
     * Each table maps an enum constant's ordinal to a case number starting at 1. A slot left at 0
     * matches no case. Tables are sized from values().length, so every constant present at run
     * time has a slot.
     */
    static final int[] $SwitchMap$com$era19$keepfinance$data$domain$enums$DashboardDefaultViewEnum = new int[DashboardDefaultViewEnum.values().length];
    static final int[] $SwitchMap$com$era19$keepfinance$data$domain$enums$QuickPagePaymentTemplatesMaxLineEnum;
    static final int[] $SwitchMap$com$era19$keepfinance$data$domain$enums$QuickCardKindEnum;
    static final int[] $SwitchMap$com$era19$keepfinance$data$domain$enums$FabActionKindEnum;

    static {
        // Each store has its own try block. If a named constant is missing at run time,
        // NoSuchFieldError skips only that entry and the other entries still load.
        try {
            $SwitchMap$com$era19$keepfinance$data$domain$enums$DashboardDefaultViewEnum[DashboardDefaultViewEnum.ByDefault.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$era19$keepfinance$data$domain$enums$DashboardDefaultViewEnum[DashboardDefaultViewEnum.OperationsPage.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$era19$keepfinance$data$domain$enums$DashboardDefaultViewEnum[DashboardDefaultViewEnum.InfoPage.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$era19$keepfinance$data$domain$enums$DashboardDefaultViewEnum[DashboardDefaultViewEnum.QuickPayPage.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Each table is allocated just before its entries are written. A store into an unallocated
        // table would fail the whole static initializer.
        $SwitchMap$com$era19$keepfinance$data$domain$enums$QuickPagePaymentTemplatesMaxLineEnum = new int[QuickPagePaymentTemplatesMaxLineEnum.values().length];
        try {
            $SwitchMap$com$era19$keepfinance$data$domain$enums$QuickPagePaymentTemplatesMaxLineEnum[QuickPagePaymentTemplatesMaxLineEnum.NoLimit.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$era19$keepfinance$data$domain$enums$QuickPagePaymentTemplatesMaxLineEnum[QuickPagePaymentTemplatesMaxLineEnum.OneLine.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$era19$keepfinance$data$domain$enums$QuickPagePaymentTemplatesMaxLineEnum[QuickPagePaymentTemplatesMaxLineEnum.TwoLines.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$era19$keepfinance$data$domain$enums$QuickPagePaymentTemplatesMaxLineEnum[QuickPagePaymentTemplatesMaxLineEnum.ThreeLines.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$era19$keepfinance$data$domain$enums$QuickCardKindEnum = new int[QuickCardKindEnum.values().length];
        try {
            // The case numbers are fixed here and do not follow ordinals. Reordering an enum moves
            // only the slot, not the number.
            $SwitchMap$com$era19$keepfinance$data$domain$enums$QuickCardKindEnum[QuickCardKindEnum.Big.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$era19$keepfinance$data$domain$enums$QuickCardKindEnum[QuickCardKindEnum.Small.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$era19$keepfinance$data$domain$enums$FabActionKindEnum = new int[FabActionKindEnum.values().length];
        try {
            $SwitchMap$com$era19$keepfinance$data$domain$enums$FabActionKindEnum[FabActionKindEnum.Profit.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$era19$keepfinance$data$domain$enums$FabActionKindEnum[FabActionKindEnum.Expense.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$era19$keepfinance$data$domain$enums$FabActionKindEnum[FabActionKindEnum.Transition.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$era19$keepfinance$data$domain$enums$FabActionKindEnum[FabActionKindEnum.QrCodeScanner.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
