/*
 * Receives the CheckPopBean produced by a popup check.
 */
package app.account;

import net.calnevio.store.login.bean.CheckPopBean;

public interface PopCheckListener {
    void onPopupChecked(CheckPopBean checkPopBean);
}
