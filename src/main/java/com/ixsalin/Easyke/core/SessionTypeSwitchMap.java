/*
 * Gives a switch over session types fixed case numbers, Team as 1 and P2P as 2, while other
 * constants keep 0.
 */
package com.ixsalin.Easyke.core;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

// Maps SessionTypeEnum ordinals to switch case numbers
public final class SessionTypeSwitchMap {
    public static final int[] caseByOrdinal = new int[SessionTypeEnum.values().length];

    static {
        caseByOrdinal[SessionTypeEnum.Team.ordinal()] = 1;
        caseByOrdinal[SessionTypeEnum.P2P.ordinal()] = 2;
    }
}
