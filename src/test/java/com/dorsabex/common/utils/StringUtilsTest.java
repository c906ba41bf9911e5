/*
 * Pins down how StringUtils formats and parses money amounts and which values it treats as empty.
 */
package com.dorsabex.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {
    @Test
    public void feesShowTwoDecimalsThatCallersTrimAndReadBack() {
        // Fees come in fen: the prescribing form shows moneyFormat(fen / 100.0 + "").replace(".00", "").
        assertEquals("12", StringUtils.moneyFormat(1200 / 100.0 + "").replace(".00", ""));
        // Three decimal places are rounded to two, so 12.345 becomes 12.35.
        assertEquals("12.35", StringUtils.moneyFormat("12.345"));
        assertEquals(30, StringUtils.moneyToNum("30"));
        // An empty string parses to 0 rather than throwing.
        assertEquals(0, StringUtils.moneyToNum(""));
    }

    @Test
    public void missingValuesCountAsEmpty() {
        assertTrue(StringUtils.isNull(null));
        assertTrue(StringUtils.isNull(""));
        // The literal text "null" also counts as empty, while "0" does not.
        assertTrue(StringUtils.isNull("null"));
        assertFalse(StringUtils.isNull("0"));
    }
}
