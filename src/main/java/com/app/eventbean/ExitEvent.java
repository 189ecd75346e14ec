package com.app.eventbean;

import com.gardavan.util.BaseBean;

/**
 * Asks the settings screen to log out (posted after the password was changed).
 */
public class ExitEvent extends BaseBean {
    private boolean exit;

    public ExitEvent(boolean exit) {
        this.exit = exit;
    }

    public boolean isExit() {
        return exit;
    }
}
