package com.app.advertisement.manager;

import android.content.Context;

import com.app.advertisement.bean.AdShowDto;
import com.app.advertisement.bean.LuaConditionDto;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the server's ad script. The script is a Lua chunk called with two arguments, the ads (a
 * Lua array) and the condition, both Java objects whose getters it calls (ad:getPosition(),
 * condition:getPageId()); it returns an array of the ads to show, in showing order.
 */
public class LuaAdScriptRunner {
    private static final LuaAdScriptRunner instance = new LuaAdScriptRunner();

    public static LuaAdScriptRunner getInstance() {
        return instance;
    }

    /**
     * @param type an ad of the class the returned elements must have
     */
    public List<AdShowDto> runAdScript(Context context, String script, List<AdShowDto> ads,
                                       LuaConditionDto condition, AdShowDto type) {
        LuaValue[] adValues = new LuaValue[ads.size()];
        for (int i = 0; i < adValues.length; i++) {
            adValues[i] = CoerceJavaToLua.coerce(ads.get(i));
        }
        LuaValue result = JsePlatform.standardGlobals().load(script, "ad_script")
                .call(LuaValue.listOf(adValues), CoerceJavaToLua.coerce(condition));
        List<AdShowDto> chosen = new ArrayList<>();
        for (int i = 1; i <= result.length(); i++) {
            chosen.add((AdShowDto) result.get(i).checkuserdata(type.getClass()));
        }
        return chosen;
    }
}
