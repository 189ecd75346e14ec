package com.tc.widget;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.gardavan.ui.BaseWidget;
import com.gardavan.ui.NetCallback;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands where the area's screens host their widgets (their host Activities wait for the main screen): a
 * screen with the host's layout, and a host callback that keeps the last arguments of each call it gets and
 * hands the widget its recommendation list.
 */
final class Hosts {
    final Map<String, Object[]> calls = new LinkedHashMap<String, Object[]>();

    @SuppressWarnings("unchecked")
    <T> T of(Class<T> type, final String extra) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
            calls.put(m.getName(), args == null ? new Object[0] : args);
            return "getManRecommendedActionBean".equals(m.getName()) ? extra : null;
        });
    }

    static Activity screen() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The widget of the layout, bound to a host of type as its host binds it. */
    @SuppressWarnings("unchecked")
    <W extends BaseWidget> W widget(int layout, int id, Class<?> type, String extra) {
        Activity activity = screen();
        activity.setContentView(layout);
        W widget = (W) activity.findViewById(id);
        widget.bindWidgetView((NetCallback) of(type, extra));
        ShadowLooper.idleMainLooper();
        return widget;
    }

    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
