package com.tc.weiget.massfunctionwebview.presenter;

import com.tc.weiget.massfunctionwebview.model.ChangeGroupFunctionBean;

/**
 * Receives the result of a group change request.
 */
public interface GroupChangeView {
    void showResult(ChangeGroupFunctionBean bean);
    void showError(String msg);
}
