package com.app.advertisement.manager;

import android.content.Context;

import com.app.advertisement.bean.AdShowDto;
import com.app.advertisement.bean.LuaConditionDto;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.BaseLib;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JseMathLib;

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

    private static Globals scriptGlobals() {
        Globals globals = new Globals();
        globals.load(new BaseLib());
        globals.load(new PackageLib());
        globals.load(new Bit32Lib());
        globals.load(new TableLib());
        globals.load(new StringLib());
        globals.load(new CoroutineLib());
        globals.load(new JseMathLib());
        LoadState.install(globals);
        LuaC.install(globals);
        globals.set("dofile", LuaValue.NIL);
        globals.set("loadfile", LuaValue.NIL);
        globals.set("require", LuaValue.NIL);
        globals.set("package", LuaValue.NIL);
        return globals;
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
        LuaValue result = scriptGlobals().load(script, "ad_script")
                .call(LuaValue.listOf(adValues), CoerceJavaToLua.coerce(condition));
        List<AdShowDto> chosen = new ArrayList<>();
        for (int i = 1; i <= result.length(); i++) {
            chosen.add((AdShowDto) result.get(i).checkuserdata(type.getClass()));
        }
        return chosen;
    }
}
