/*
 * Calls base-layer helpers directly with Robolectric's application context: ParamSigner and NUtil
 * hashing, DistrictLocator splitting of a six-digit code, SensitiveWordFilter masking, and
 * SearchInfoSaver keeping one LitePal row. Each test asserts on a return value or on the saved
 * row.
 */
package com.gardavan;

import android.app.Application;

import com.app.util.NUtil;
import com.app.util.ParamSigner;
import com.gardavan.litepal.SearchUsersInfoBean;
import com.gardavan.util.DistrictLocator;
import com.gardavan.util.SearchInfoSaver;
import com.gardavan.util.SensitiveWordFilter;
import com.gardavan.util.SharedPrefsHelper;
import com.gardavan.utilbean.LocationCodeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The rules of the base layer's utilities: signing, district codes, the sensitive-word filter and the
 * saved search.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aSignIsTheDigestOfTheValuesInOrder() throws Exception {
        // LinkedHashMap keeps insertion order, which the signature depends on.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uid", "10001");
        params.put("type", "1,2,3");
        // Only the values are joined, in order and with no separator: "10001" + "1,2,3" gives
        // "100011,2,3"; the keys take no part.
        byte[] digest = MessageDigest.getInstance("MD5").digest("100011,2,3".getBytes(StandardCharsets.UTF_8));
        // %032x on a positive BigInteger pads leading zeros to 32 lowercase hex digits, the usual
        // MD5 hex form.
        String expected = String.format("%032x", new BigInteger(1, digest));
        assertEquals(expected, ParamSigner.getInstance().signValues(params));
        assertEquals(expected, NUtil.hash("10001" + "1,2,3"));
    }

    @Test
    public void aRegionCodeGivesItsProvinceCityAndRegion() {
        // 440304 splits as province 44 + 0000 = 440000, city 4403 + 00 = 440300, and the region
        // code unchanged.
        LocationCodeBean codes = DistrictLocator.getInstance(app).getLocationCode(440304);
        assertEquals(440000, codes.getProvince_code());
        assertEquals(440300, codes.getCity_code());
        assertEquals(440304, codes.getRegion_code());
        // An unknown code yields a bean with zero codes, not null.
        LocationCodeBean unknown = DistrictLocator.getInstance(app).getLocationCode(999999);
        assertEquals(0, unknown.getProvince_code());
        assertEquals(0, unknown.getRegion_code());
    }

    @Test
    public void sensitiveWordsAreMasked() {
        // The instance is created before the static filter() is called.
        SensitiveWordFilter.getInstance(app);
        // Each masked character becomes one '*', so a two-character word gives "**"; text without
        // a listed word is returned unchanged.
        assertEquals("我们去**吧", SensitiveWordFilter.filter("我们去赌博吧"));
        assertEquals("你好", SensitiveWordFilter.filter("你好"));
    }

    @Test
    public void theSavedSearchKeepsOneRowWithTheLastFilters() {
        // LitePal needs the context before any DataSupport call.
        LitePal.initialize(app);
        SharedPrefsHelper.getInstance(app).putString("personalId", "10001");
        SearchInfoSaver.getInstance().save(app, "小", "广州", "18", "30", "150", "170");
        // The second save replaces the first: one row remains, it holds this call's values with
        // the fourth argument as endAge, and its uid comes from personalId.
        SearchInfoSaver.getInstance().save(app, "", "深圳", "20", "35", "160", "180");
        assertEquals(1, DataSupport.count(SearchUsersInfoBean.class));
        SearchUsersInfoBean saved = DataSupport.findFirst(SearchUsersInfoBean.class);
        assertEquals("深圳", saved.getAddress());
        assertEquals("35", saved.getEndAge());
        assertEquals("10001", saved.getUid());
    }
}
