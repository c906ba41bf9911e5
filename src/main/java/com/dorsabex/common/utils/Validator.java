/*
 * Holds one precompiled pattern shared by all calls; isPassword needs a non-null string.
 */
package com.dorsabex.common.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class Validator {

    /**
     * 8~16 位，数字、字母、其他字符至少包含两种
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)(?![^0-9a-zA-Z]+$).{8,16}$");

    /**
     * "abcdefgh" fails because it has letters only; "abcd1234" passes.
     */
    public static boolean isPassword(String password) {
        return PASSWORD.matcher(password).matches();
    }
}
