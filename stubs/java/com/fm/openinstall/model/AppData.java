// Stand-in for the install-attribution SDK's data: the channel code and the bound data, empty when
// nothing was attributed.
package com.fm.openinstall.model;

public class AppData {
    private String channel = "";
    private String data = "";

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }
}
