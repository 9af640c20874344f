/*
 * Translates an AccountType ordinal into a case number, USER 1, PARENT 2, ADMIN_USER 3, with other
 * constants left at 0.
 */
package com.ixsalin.Easyke.features.account;

import com.ixsalin.Easyke.models.AccountType;

public final class AccountQueryUseCase$WhenMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[AccountType.values().length];

    static {
        $EnumSwitchMapping$0[AccountType.USER.ordinal()] = 1;
        $EnumSwitchMapping$0[AccountType.PARENT.ordinal()] = 2;
        $EnumSwitchMapping$0[AccountType.ADMIN_USER.ordinal()] = 3;
    }
}
