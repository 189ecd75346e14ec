/*
 * Adds the hooks the presenter uses to show push-switch, voice and group-function state on the
 * settings screen.
 */
package com.tc.widget.settingwidget;

public interface SettingView extends SettingBaseView{
    void resolveWidth(int visibility);

    void updateStates(int unlineState, int onlineState);

    void setVoiceState(String currState);

    /**
     * 设置群功能开关结果及提示
     */
    void setGroupFunctionValue(String text);
}
