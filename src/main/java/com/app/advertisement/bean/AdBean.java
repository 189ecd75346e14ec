package com.app.advertisement.bean;

import com.gardavan.util.BaseBean;

import java.util.List;

/**
 * Answer of /ad/getOpenAdAndLua: the ads, the Lua script that picks among them and the user's conditions.
 */
public class AdBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseBean {
        private LuaConditionDto condition;
        private String script;
        private List<AdShowDto> adList;

        public LuaConditionDto getCondition() {
            return condition;
        }

        public String getScript() {
            return script;
        }

        public List<AdShowDto> getAdList() {
            return adList;
        }
    }
}
