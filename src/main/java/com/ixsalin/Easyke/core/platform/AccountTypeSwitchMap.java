/*
 * Lets a switch over account types use fixed case numbers that do not depend on enum declaration
 * order; unlisted constants map to 0.
 */
package com.ixsalin.Easyke.core.platform;

import com.ixsalin.Easyke.models.AccountType;

// Maps AccountType ordinals to switch case numbers
public final class AccountTypeSwitchMap {
    public static final int[] caseByOrdinal = new int[AccountType.values().length];

    static {
        caseByOrdinal[AccountType.USER.ordinal()] = 1;
        caseByOrdinal[AccountType.PARENT.ordinal()] = 2;
        caseByOrdinal[AccountType.ADMIN_USER.ordinal()] = 3;
    }
}
