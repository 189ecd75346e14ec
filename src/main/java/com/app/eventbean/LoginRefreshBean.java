package com.app.eventbean;

import com.gardavan.util.BaseBean;

/**
 * Posted when the signed-in state changes; login false means the user was logged out.
 */
public class LoginRefreshBean extends BaseBean {
    private boolean login;

    public LoginRefreshBean(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
