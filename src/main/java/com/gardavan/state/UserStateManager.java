/*
 * Process-wide singleton that tracks the user's registration flag, session id, and three booleans
 * for calling, talking and paying. The call and payment setters log each change through Logger
 * before storing it. isIdle combines the two call flags. reset clears only those two flags and
 * leaves payment, registration and session id as they are. Reads and writes are plain field
 * accesses with no locking, so the double-checked creation in getInstance is the only synchronized
 * step.
 */
package com.gardavan.state;

import com.orhanobut.logger.Logger;

/*
管理用户状态的类(单例模式)
 */
public class UserStateManager {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built object.
     */
    private volatile static UserStateManager instance = null;

    private boolean registered;
    private String sessionId;

    private boolean callState = false;              //是否正在打电话,默认false
    private boolean active = false;                 //是否正在通话,默认false
    private boolean paymentState = false;           //是否正在支付,默认false

    private UserStateManager() {
    }

    /**
     * Checks without the lock, then checks again while holding the lock, so only one instance is
     * ever created even when threads race on the first call.
     */
    public static UserStateManager getInstance() {
        if (instance == null) {
            synchronized (UserStateManager.class) {
                if (instance == null) {
                    instance = new UserStateManager();
                }
            }
        }
        return instance;
    }

    //如果用户开始打电话就设置true,表示正在打电话,打完电话false,表示不在打电话
    public void setCallState(boolean state) {
        Logger.d("修改用户状态:呼叫状态--callState==" + state);
        callState = state;
    }

    //如果用户开始通话就设置true,表示正在通话,挂断电话false,表示不在通话中
    public void setActive(boolean theActive) {
        Logger.d("修改用户状态:通话状态--theActive==" + theActive);
        active = theActive;
    }

    //查询用户是否正在支付
    public boolean isPaying() {
        Logger.d("查询用户状态:支付状态--stateOfPayment==" + paymentState);
        return paymentState;
    }

    //更新用户的支付状态
    public void setPaymentState(boolean state) {
        Logger.d("修改用户状态:支付状态--stateOfPayment==" + state);
        paymentState = state;
    }

    //查询用户是否是空闲状态,不打电话不在通话中
    public boolean isIdle() {
        Logger.d("查询用户状态:前--呼叫状态callState==" + callState + ",通话状态theActive==" + active);
        // True only when both flags are false; for example callState false with active true gives
        // false, because the user is still talking.
        return !callState && !active;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String id) {
        this.sessionId = id;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public void reset() {
        Logger.d("重置用户状态:前--呼叫状态callState==" + callState + ",通话状态theActive==" + active);
        // Goes through applyStates so that each flag is cleared by its setter and each change is
        // logged.
        applyStates(false);
    }

    /**
     * Sets both call flags to the same value through their setters; isPaying and setPaymentState
     * are not touched.
     */
    private void applyStates(boolean value) {
        setCallState(value);
        setActive(value);
    }
}
