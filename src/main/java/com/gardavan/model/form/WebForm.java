/*
 * Serializable bean that describes a web page to show: its URL and title, plus flags for letting
 * the page set the title, clearing the cache, using the cache and checking back navigation against
 * a key. Every field starts with a non-null default, either an empty string or false. A reader
 * therefore gets "" or false instead of null unless a setter is passed null. Setters only store
 * values and check nothing, so any combination of flags can be held.
 */
package com.gardavan.model.form;

/*
url数据类
 */
public class WebForm extends Form {

    private String url = "";
    private String title = "";
    private boolean allowSetTitle = false;
    private boolean clearCache = false;
    private boolean userCache = false;
    private boolean checkBack = false;
    private String checkBackKey = "";


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAllowSetTitle() {
        return allowSetTitle;
    }

    public void setAllowSetTitle(boolean allowSetTitle) {
        this.allowSetTitle = allowSetTitle;
    }

    public boolean isClearCache() {
        return clearCache;
    }

    public void setClearCache(boolean clearCache) {
        this.clearCache = clearCache;
    }

    public boolean isUserCache() {
        return userCache;
    }

    public void setUserCache(boolean userCache) {
        this.userCache = userCache;
    }

    public boolean isCheckBack() {
        return checkBack;
    }

    public void setCheckBack(boolean checkBack) {
        this.checkBack = checkBack;
    }

    public String getCheckBackKey() {
        return checkBackKey;
    }

    public void setCheckBackKey(String checkBackKey) {
        this.checkBackKey = checkBackKey;
    }
}
