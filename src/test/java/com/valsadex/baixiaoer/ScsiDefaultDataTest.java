/*
 * Checks the default SCSI entry at index 0 (its vendor, product, type SCSI_1081 and secret LUN 1),
 * and that getDefaultInfo returns null rather than throwing for indices 10 and -1.
 */
package com.valsadex.baixiaoer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norbemex.ScsiDefaultData;
import com.norbemex.ScsiType;

import org.junit.Test;

public class ScsiDefaultDataTest {
    @Test
    public void defaultInfoInRangeAndOutOfRange() {
        assertEquals("aigo", ScsiDefaultData.getDefaultInfo(0).getVendor());
        assertEquals("U90", ScsiDefaultData.getDefaultInfo(0).getProduct());
        assertEquals(ScsiType.SCSI_1081, ScsiDefaultData.getDefaultInfo(0).getFtype());
        assertEquals(1, ScsiDefaultData.getDefaultInfo(0).getSecretLun());
        assertNull(ScsiDefaultData.getDefaultInfo(10));
        assertNull(ScsiDefaultData.getDefaultInfo(-1));
    }
}
