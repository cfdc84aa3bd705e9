package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The rules of the SA2 instructions the "Bootloader" key rests on; expected keys worked out by hand. */
public class SA2RulesTest {

    private static long key(long seed, int... program) {
        byte[] p = new byte[program.length];
        // Opcodes above 0x7F are narrowed to negative bytes, so the method must read them as
        // unsigned.
        for (int i = 0; i < p.length; i++) p[i] = (byte) program[i];
        MCD3_SecurAcces job = new MCD3_SecurAcces();
        // The program is set on the job and also passed as the argument, and both are the same
        // array.
        job.securityAlgorithm = p;
        return job.calculateSecurityKeySA2(seed, p);
    }

    @Test
    public void rotateLeftAndRightCarryTheOuterBitAround() {
        // RL moves bit 31 into bit 0 and RR moves bit 0 into bit 31. 4C ends every program.
        assertEquals(0x00000003L, key(0x80000001L, 0x81, 0x4C));
        assertEquals(0xC0000000L, key(0x80000001L, 0x82, 0x4C));
    }

    @Test
    public void addSubAndXorWorkOn32Bits() {
        // FFFFFFFF + 2 wraps to 1, 1 - 3 wraps to FFFFFFFE, and FFFFFFFF XOR 12345678 = EDCBA987.
        assertEquals(0x00000001L, key(0xFFFFFFFFL, 0x93, 0x00, 0x00, 0x00, 0x02, 0x4C));
        assertEquals(0xFFFFFFFEL, key(0x00000001L, 0x84, 0x00, 0x00, 0x00, 0x03, 0x4C));
        assertEquals(0xEDCBA987L, key(0xFFFFFFFFL, 0x87, 0x12, 0x34, 0x56, 0x78, 0x4C));
    }

    @Test
    public void branchIfCarryClearJumpsOnlyWithoutCarry() {
        // RL, then BCC over "XOR 000000FF": RL of 0x80000000 carries (no jump), of 0x40000000 does not (jump)
        int[] program = {0x81, 0x4A, 0x05, 0x87, 0x00, 0x00, 0x00, 0xFF, 0x4C};
        // Offset 05 is the length of XOR (the opcode and four bytes). 80000000 -RL-> 00000001 with
        // carry, so the XOR gives FE.
        assertEquals(0x000000FEL, key(0x80000000L, program));
        assertEquals(0x80000000L, key(0x40000000L, program));
        // ADD overflow and SUB borrow set the carry, so the XOR runs
        assertEquals(0x000000FFL, key(0xFFFFFFFFL, 0x93, 0, 0, 0, 1, 0x4A, 0x05, 0x87, 0, 0, 0, 0xFF, 0x4C));
        assertEquals(0xFFFFFF00L, key(0x00000000L, 0x84, 0, 0, 0, 1, 0x4A, 0x05, 0x87, 0, 0, 0, 0xFF, 0x4C));
    }

    @Test
    public void branchAlwaysSkipsItsOffset() {
        // The skipped XOR FFFFFFFF would have inverted the seed.
        assertEquals(0x12345678L, key(0x12345678L, 0x6B, 0x05, 0x87, 0xFF, 0xFF, 0xFF, 0xFF, 0x4C));
    }

    @Test
    public void forNextRunsTheBodyCountTimes() {
        // This is FOR 3 with 49 closing the loop, so 5 + 3 = 8.
        assertEquals(8L, key(5L, 0x68, 0x03, 0x93, 0x00, 0x00, 0x00, 0x01, 0x49, 0x4C));
    }

    @Test
    public void programWithLoopBranchAddXorRotate() {
        // FOR 2 { RL; BCC +5; XOR 11223344 } ADD 80000000; RR; BRA +5; SUB 1 (skipped); STOP
        // 4FF5500C -RL-> 9FEAA018 (no carry, XOR skipped) -RL-> 3FD54031 (carry) -XOR-> 2EF77375
        // -ADD-> AEF77375 -RR-> D77BB9BA
        assertEquals(0xD77BB9BAL, key(0x4FF5500CL, 0x68, 0x02, 0x81, 0x4A, 0x05, 0x87, 0x11, 0x22, 0x33, 0x44, 0x49,
                0x93, 0x80, 0x00, 0x00, 0x00, 0x82, 0x6B, 0x05, 0x84, 0x00, 0x00, 0x00, 0x01, 0x4C));
    }
}
