/*
 * Checks whether a string has the shape of a WeChat ID or a QQ number by whole-string
 * regular-expression matching and logs each verdict. Callers reach both checks through the one
 * eagerly created instance.
 */
package com.gardavan.util;

import com.orhanobut.logger.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 账号验证工具（微信号/QQ号）
 */
public class AccountValidator {
    private static AccountValidator instance = new AccountValidator();

    // 私有构造函数，防止外部实例化
    private AccountValidator() {
    }

    // 获取单例对象
    public static AccountValidator getInstance() {
        return instance;
    }

    /**
     * 验证是否为微信号
     *
     * @param str 微信号
     * @return 微信号是否有效
     */
    public boolean isValidWeChatId(String str) {
        // A match needs a letter first, then 5 to 19 letters, digits, hyphens or underscores, so 6
        // to 20 characters in all. For example "a12345" passes and "1abcde" fails; a null str
        // throws.
        String regex = "^[a-zA-Z]{1}[-_a-zA-Z0-9]{5,19}+$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        boolean isValid = m.matches();
        Logger.d("是否是正确的微信号:" + isValid, new Object[0]);
        return isValid;
    }

    /**
     * 验证是否为QQ号
     *
     * @param qq QQ号
     * @return QQ号是否有效
     */
    public boolean isValidQqNumber(String qq) {
        // String.matches tests the whole string, so this accepts 5 to 11 digits not starting with
        // 0. For example "10001" passes and "01234" fails.
        String regEx = "[1-9][0-9]{4,10}";
        boolean isQQnumber = qq.matches(regEx);
        Logger.d("是否是正确的QQ号:" + isQQnumber, new Object[0]);
        return isQQnumber;
    }
}
