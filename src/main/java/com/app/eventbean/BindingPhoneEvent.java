/*
 * Holds one binding flag, set at construction and readable through isBinding.
 */
package com.app.eventbean;

import com.gardavan.util.BaseBean;

public class BindingPhoneEvent extends BaseBean {
    private boolean isBinding;

    public boolean isBinding() {
        return isBinding;
    }

    /**
     * Replaces the flag given at construction.
     */
    public void setBinding(boolean binding) {
        isBinding = binding;
    }

    public BindingPhoneEvent(boolean isBinding){
        this.isBinding = isBinding;
    }
}
