package com.evrirel.mcd.joblibrary.jobs.impl.bdm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import standin.dserver.Db;
import standin.dserver.StandinDatabase;

/**
 * The checksum rule of MCD3_FlashJobBDM: a page (512 bytes) sums its bytes as 16-bit words, low byte first; the pages,
 * their count rounded up to a multiple of 4, are split into 4 ranges, and a partial checksum sums the page checksums of a range.
 */
public class BdmPageChecksumRulesTest {

    /**
     * Reads the given bytes as the flash file of session SES_BDM and computes the checksums from
     * them.
     */
    private static MCD3_FlashJobBDM checksums(byte[] file) throws Exception {
        Db.Location location = StandinDatabase.build("BV_BatteDiagnModulUDS", null);
        location.flashData.set("bdm.bin", file);
        MCD3_FlashJobBDM job = new MCD3_FlashJobBDM();
        job.readFlash(location.getDbFlashSessions().getItemByName("SES_BDM"));
        job.calculateChecksums(job.binaryData);
        return job;
    }

    @Test
    public void aPageSumsItsBytesAsWordsLowByteFirst() throws Exception {
        byte[] page = new byte[512];
        for (int i = 0; i < page.length; i += 2) {
            page[i] = (byte) 0xFF;       // low byte
            page[i + 1] = (byte) 0x80;   // high byte
        }
        // Each of the 256 words is 0x80FF because the low byte comes first, so the page sums to
        // 256 * 0x80FF = 8453888. Read high byte first, each word would be 0xFF80.
        assertEquals(256 * 0x80FF, checksums(page).bdmFlashPageChecksums[0]);
    }

    @Test
    public void partialChecksumsSumThePagesOfFourRanges() throws Exception {
        byte[] file = new byte[178 * 512];   // page p: words of value p + 1, page checksum 256 * (p + 1)
        for (int i = 0; i < file.length; i += 2) file[i] = (byte) (i / 512 + 1);
        MCD3_FlashJobBDM job = checksums(file);

        // 180 / 4 = 45 pages per range. The last range holds only the 43 real pages 135..177.
        assertArrayEquals(new short[] {0, 45, 90, 135}, job.bdmPartialChecksumStartPages);   // 178 pages rounded up to 180
        assertArrayEquals(new byte[] {45, 45, 45, 43}, job.bdmPartialChecksumNumberOfPages);
        int[] expected = new int[4];
        // p / 45 is the range of page p.
        for (int p = 0; p < 178; p++) expected[p / 45] += 256 * (p + 1);
        assertArrayEquals(expected, job.bdmPartialChecksums);
    }
}
