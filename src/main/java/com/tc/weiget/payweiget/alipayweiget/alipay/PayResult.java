/*
 * Parses the semicolon-separated string returned by an Alipay payment into the resultStatus,
 * result and memo fields, each written as key={value}. The constructor splits the text into
 * segments, and getPayState matches each segment by its key prefix. gatValue then cuts out the
 * value. A field stays null when the input is empty or its key never appears.
 */
package com.tc.weiget.payweiget.alipayweiget.alipay;

import android.text.TextUtils;
import android.util.Log;

import com.gardavan.util.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 阿里支付回调
 */
public class PayResult extends BaseBean {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {

        if (TextUtils.isEmpty(rawResult)) {
            return;
        }

        rawResult.trim();
        // A result value may itself contain semicolons, so the number of pieces decides how they
        // are put back together.
        String[] resultParams = rawResult.split(";");

        //如果是以resultStatus集结 走这里
        if (resultParams.length == 3) {
            // Exactly three pieces means each is one complete key={value} segment.
            for (String resultParam : resultParams) {
                getPayState(resultParam.trim());
            }

        }
        //如果result字段有分号，走这里
        else {
            // Otherwise the pieces are joined until one ends with "}". For example,
            // "resultStatus={9000};memo={};result={a;b}" yields "result={a" and "b}", which are
            // rejoined as "result={ab}". The semicolon between them is not put back.
            List<String> strings = new ArrayList<>();
            String str = "";
            for (int i = 0; i < resultParams.length; i++) {

                String temp = resultParams[i].trim();
                if (!TextUtils.isEmpty(temp)) {
                    // temp is non-empty here, so length minus one is a valid index.
                    String last = temp.substring(temp.length() - 1);
                    if ("}".equals(last)) {
                        if (!TextUtils.isEmpty(str)) {
                            strings.add(str + temp);
                            str = "";

                        } else {
                            strings.add(temp);
                        }
                    } else {
                        // A piece not ending in "}" is held until a closing piece arrives. If none
                        // arrives, the held text is never parsed.
                        str += temp;
                    }

                }
            }
            for (int i = 0; i < strings.size(); i++) {
                getPayState(strings.get(i).trim());

            }

        }

    }

    private void getPayState(String rawResult) {
        // Matching works by prefix, so each segment is trimmed before it reaches this method.
        if (rawResult.startsWith("resultStatus")) {
            resultStatus = gatValue(rawResult, "resultStatus");
        }
        if (rawResult.startsWith("result")) {
            result = gatValue(rawResult, "result");
        }
        if (rawResult.startsWith("memo")) {
            memo = gatValue(rawResult, "memo");
        }
    }

    @Override
    public String toString() {
        Log.e("tag", "toString()==" + "resultStatus={" + resultStatus + "};memo={"
                + memo + "};result={" + result + "}");
        // Rebuilds the key={value} form with the keys in the order resultStatus, memo, result.
        return "resultStatus={" + resultStatus + "};memo={"
                + memo + "};result={" + result + "}";
    }

    private String gatValue(String s, String key) {
        // Returns the text between key={ and the last "}" in the segment. For example, memo={}
        // gives start 0 and the range 6 to 6, which is an empty string.
        int startInt = s.indexOf(key + "={");
        String substring = s.substring(startInt + (key + "={").length(), s.lastIndexOf("}"));

        return substring;
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the memo
     */
    public String getMemo() {
        return memo;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }
}
