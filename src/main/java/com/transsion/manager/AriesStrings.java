package com.transsion.manager;

import net.calnevio.store.R;

/**
 * Resource ids under the names the code uses; the values are the generated R ids.
 */
public final class AriesStrings {

    private AriesStrings() {
    }

    public static final int aries_alert_pay_sim_card_wrong = R.string.aries_alert_pay_sim_card_wrong;
    public static final int aries_alert_pay_need_permission = R.string.aries_alert_pay_need_permission;
}
