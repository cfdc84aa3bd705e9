// Stand-in for the control unit (ECU) the D-server talks to: a small UDS (ISO 14229) server working on bytes.
package standin.ecu;

import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Simulated ECU. Request bytes in, response bytes out (null = no response), with state: session, security
 * level, stored identifiers (DIDs), downloaded memory, baud rate, communication and DTC-setting state.
 * Settings (system properties): standin.ecu.login = login code for the "Login" security level (the key
 * is seed + login code); standin.ecu.session = session after power-on (1 default, 2 programming, 3 extended);
 * standin.ecu.blockLength = maximum TransferData length incl. SID and counter that RequestDownload answers (0x0FFF);
 * standin.ecu.unlocked = security level (requestSeed sub-function) unlocked after power-on (0 = locked);
 * standin.ecu.seed = the (non-zero) seed handed out, decimal or 0x-hex, instead of a fresh random one;
 * standin.ecu.baudrate = baud rate of the ECU and the bus at the start (500000; the link's CP_Baudrate follows it);
 * standin.ecu.maxBaudrate = highest baud rate LinkControl accepts (1000000);
 * standin.ecu.timing = P2 and P2* in ms that DiagnosticSessionControl answers ("50,5000");
 * standin.ecu.refusedWrites = number of WriteDataByIdentifier requests refused first with 7F 2E 22 (0; -1 = all);
 * standin.ecu.defectiveCell = address (decimal or 0x-hex) of a flash cell that does not program: it reads back FF.
 * standin.ecu.defectivePage = page index (0x400 + page number) of a battery data module's flash page that does not
 * program: the flash kernel refuses the memory check of a range holding it with 7F 31 72 (general programming failure).
 * standin.ecu.disturbedPage = page index of a battery data module's flash page that loses its content (reads back FF)
 * when the page below it is programmed.
 */
public final class SimEcu {
    // negative response codes (ISO 14229-1)
    static final int SNS = 0x11, SFNS = 0x12, IMLOIF = 0x13, CNC = 0x22, RSE = 0x24, ROOR = 0x31, SAD = 0x33,
            IK = 0x35, ENOA = 0x36, UDNA = 0x70, TDS = 0x71, WBSC = 0x73, SNSIAS = 0x7F;
    static final int SUBNET_ROUTING = 0x40;   // CommunicationControl type "Enable Subnet Routing" (manufacturer range; stand-in number)
    static final int LOGIN_LEVEL = 0x03;   // requestSeed sub-function of the login; sendKey is 0x04

    private final long loginCode = Long.getLong("standin.ecu.login", 12345L);
    private final int powerOnSession = Integer.getInteger("standin.ecu.session", 1);
    private final int powerOnUnlocked = Integer.getInteger("standin.ecu.unlocked", 0);
    private final Long fixedSeed = Long.getLong("standin.ecu.seed");
    private final long maxBaudrate = Long.getLong("standin.ecu.maxBaudrate", 1000000L);
    private final String[] timing = System.getProperty("standin.ecu.timing", "50,5000").split(",");   // P2, P2* (ms)
    private int refusedWrites = Integer.getInteger("standin.ecu.refusedWrites", 0);   // still to refuse, -1 = all
    private final Long defectiveCell = Long.getLong("standin.ecu.defectiveCell");
    private final Integer defectivePage = Integer.getInteger("standin.ecu.defectivePage");
    private final Integer disturbedPage = Integer.getInteger("standin.ecu.disturbedPage");
    private final Random random = new Random();
    private PrintStream trace;

    int session;
    int unlockedLevel;                       // requestSeed sub-function of the unlocked level, 0 = locked
    int seedLevel;                           // level of the seed handed out last, 0 = none
    long seed;
    int failedKeys;
    boolean rxEnabled = true, txEnabled = true, dtcSettingOn = true;
    long baudrate = Long.getLong("standin.ecu.baudrate", 500000L), verifiedBaudrate;
    final Map<Integer, byte[]> dids = new TreeMap<Integer, byte[]>();
    final Map<Integer, Integer> didLength = new LinkedHashMap<Integer, Integer>();   // writable DIDs and their lengths
    final Map<Long, byte[]> memory = new TreeMap<Long, byte[]>();
    // download in progress
    Long dlAddress;
    byte[] dlData;
    int dlReceived, dlNextCounter;
    boolean dlComplete;
    final int maxBlockLength = Integer.decode(System.getProperty("standin.ecu.blockLength", "0x0FFF"));   // incl. SID and counter
    static final long MEMORY_END = 0x01000000L;   // downloads must end below this address, else 7F 34 70
    byte[] checksumRecord;                   // result of the checksum routine started last, null = not started
    // logical software blocks (flash programming): start address, size, DID of the identification (version) the block reports
    static final long[][] LOGICAL_BLOCKS = {{0x00100000L, 0x80000L, 0xF181}, {0x00180000L, 0x80000L, 0xF182}};
    static final int[] DATA_SET_DIDS = {0x0600, 0x06FF};   // identifiers the data sets (SW-CNT) of a GEN2 download are written to (stand-in range)
    static final int PROGRAMMING_STATES = 0xF1B0;   // DID: the programming state of each logical block
    final byte[] blockState = new byte[LOGICAL_BLOCKS.length];   // 00 correct (programmed and checked), 01 incorrect
    int indexedBlock = -1;                   // logical block erased last by its index (VW80126 2.0), -1 = erased by a range
    // a battery data module (BDM): 31 01 FF 00 makes its application hand over to its flash kernel, until a reset
    static final int BDM_PAGES = 178, BDM_PAGE = 512, BDM_PAGE_INDEX = 0x400;   // page index = 0x400 + page number
    final byte[] bdmFlash = new byte[BDM_PAGES * BDM_PAGE];   // the old application (zeros) until the kernel erases and programs
    boolean kernel;
    int kernelNad, kernelPage, kernelOffset, erasedFrom, erasedTo;   // page being downloaded (-1 none); pages erased (-1 none)

    public SimEcu() {
        writable(0xF15A, 9);    // fingerprint: programming date + repair shop code
        writable(0xF198, 6);    // repair shop code or tester serial number
        writable(0xF199, 3);    // programming date (BCD YY MM DD)
        writable(0x0400, 1);    // LIN flash mode of a battery data module's gateway (stand-in number)
        writable(0xF1A4, 12);   // vehicle equipment code and PR number combination
        writable(0xF1A2, 11);   // data set number or ECU data container number (ASCII)
        writable(0xF1A3, 4);    // data set version number (ASCII)
        writable(0xF1A5, 18);   // EOL configuration: hardware/software assembly group, type code, variant (ASCII 3+4+3+4+4)
        dids.put(0xF187, ascii("STANDIN0001"));   // spare part number
        dids.put(0xF189, ascii("0001"));          // application software version
        dids.put(0xF191, ascii("STANDIN0002"));   // hardware number
        dids.put(0xF181, ascii("0001"));          // identification of logical block 1 (application software)
        dids.put(0xF182, ascii("0001"));          // identification of logical block 2 (application data)
        dids.put(PROGRAMMING_STATES, blockState);
        dids.put(0x0410, new byte[] {0x00, 0x00, 0x12, 0x67, 0x00});   // FDS project data: project 4711, key type 00 development (stand-in DID)
        powerOn();
    }

    private void writable(int did, int len) { didLength.put(did, len); dids.put(did, new byte[len]); }

    private static byte[] ascii(String s) { return s.getBytes(); }

    private void powerOn() {
        session = powerOnSession;
        unlockedLevel = powerOnUnlocked; seedLevel = 0; dlAddress = null;
        rxEnabled = txEnabled = dtcSettingOn = true;
    }

    public void setTrace(PrintStream trace) { this.trace = trace; }
    public long getBaudrate() { return baudrate; }
    public byte[] getDid(int did) { byte[] d = dids.get(did); return d == null ? null : d.clone(); }
    public byte[] getMemory(long address) { byte[] d = memory.get(address); return d == null ? null : d.clone(); }
    public int getSession() { return session; }

    /**
     * One request on the bus. Returns the response PDU, or null when the ECU does not answer (suppressed
     * positive response, functional request with a suppressed NRC, or a bus at another baud rate).
     */
    public byte[] receive(byte[] req, boolean functional, long busBaudrate) {
        log("  -> " + hex(req) + (functional ? "   (functional)" : ""));
        if (busBaudrate != baudrate) {
            log("     (not received: the bus runs at " + busBaudrate + " baud, the ECU at " + baudrate + ")");
            return null;
        }
        byte[] resp;
        try {
            resp = handle(req);
        } catch (Nrc n) {
            int c = n.code;
            boolean suppress = functional && (c == SNS || c == SFNS || c == ROOR || c == 0x7E || c == SNSIAS);
            resp = suppress ? null : new byte[] {0x7F, req.length > 0 ? req[0] : 0, (byte) c};
        }
        log(resp == null ? "     (no response)" : "  <- " + hex(resp));
        return resp;
    }

    private void log(String s) { if (trace != null) trace.println(s); }

    private static final class Nrc extends Exception {
        final int code;
        Nrc(int code) { super(null, null, false, false); this.code = code; }
    }

    private static void check(boolean ok, int nrc) throws Nrc { if (!ok) throw new Nrc(nrc); }

    /** The services. Checks in the order of ISO 14229-1: service, session, length, sub-function, conditions. */
    private byte[] handle(byte[] q) throws Nrc {
        check(q.length > 0, SNS);
        if (kernel) return flashKernel(q);
        int sid = q[0] & 0xFF;
        int sub = q.length > 1 ? q[1] & 0x7F : -1;
        boolean spr = q.length > 1 && (q[1] & 0x80) != 0;
        switch (sid) {
            case 0x10: {
                check(q.length == 2, IMLOIF);
                check(sub == 1 || sub == 2 || sub == 3 || sub == 0x40, SFNS);
                if (sub != session) { unlockedLevel = 0; seedLevel = 0; }
                session = sub;
                int p2 = Integer.parseInt(timing[0].trim()), p2Star = Integer.parseInt(timing[1].trim()) / 10;   // P2* in 10 ms
                return spr ? null : new byte[] {0x50, (byte) sub, (byte) (p2 >> 8), (byte) p2, (byte) (p2Star >> 8), (byte) p2Star};
            }
            case 0x11: {
                check(q.length == 2, IMLOIF);
                check(sub >= 1 && sub <= 3, SFNS);
                byte[] r = spr ? null : new byte[] {0x51, (byte) sub};
                powerOn();
                log("     (ECU reset: session " + session + ", security locked)");
                return r;
            }
            case 0x27: return securityAccess(q, sub, spr);
            case 0x28: {
                check(session != 1, SNSIAS);
                boolean node = sub == 4 || sub == 5;   // with enhanced address information: a node identification number follows
                check(q.length == (node ? 5 : 3), IMLOIF);
                check(sub <= 5 || sub == SUBNET_ROUTING, SFNS);
                int commType = q[2] & 0x03;
                check(commType != 0, ROOR);
                if (sub == SUBNET_ROUTING) {
                    log("     (subnet routing enabled)");
                    return spr ? null : new byte[] {0x68, (byte) sub};
                }
                rxEnabled = sub == 0 || sub == 1 || node;
                txEnabled = sub == 0 || sub == 2 || sub == 5;
                log("     (normal communication: Rx " + (rxEnabled ? "on" : "off") + ", Tx " + (txEnabled ? "on" : "off") + ")");
                return spr ? null : new byte[] {0x68, (byte) sub};
            }
            case 0x3E: {
                check(q.length == 2, IMLOIF);
                check(sub == 0, SFNS);
                return spr ? null : new byte[] {0x7E, 0x00};
            }
            case 0x85: {
                check(session != 1, SNSIAS);
                check(q.length >= 2, IMLOIF);
                check(sub == 1 || sub == 2, SFNS);
                dtcSettingOn = sub == 1;
                log("     (DTC setting " + (dtcSettingOn ? "on" : "off") + ")");
                return spr ? null : new byte[] {(byte) 0xC5, (byte) sub};
            }
            case 0x87: return linkControl(q, sub, spr);
            case 0x22: {
                check(q.length >= 3 && q.length % 2 == 1, IMLOIF);
                java.io.ByteArrayOutputStream r = new java.io.ByteArrayOutputStream();
                r.write(0x62);
                for (int i = 1; i < q.length; i += 2) {
                    int did = (q[i] & 0xFF) << 8 | q[i + 1] & 0xFF;
                    byte[] d = dids.get(did);
                    check(d != null, ROOR);
                    r.write(q[i]); r.write(q[i + 1]); r.write(d, 0, d.length);
                }
                return r.toByteArray();
            }
            case 0x2E: {
                check(q.length >= 4, IMLOIF);
                int did = (q[1] & 0xFF) << 8 | q[2] & 0xFF;
                Integer len = didLength.get(did);
                if (len == null && did >= DATA_SET_DIDS[0] && did <= DATA_SET_DIDS[1]) len = q.length - 3;   // a data set (SW-CNT): any length
                check(len != null, ROOR);
                check(q.length - 3 == len, IMLOIF);
                if (refusedWrites != 0) {                 // setting standin.ecu.refusedWrites
                    if (refusedWrites > 0) refusedWrites--;
                    throw new Nrc(CNC);
                }
                byte[] d = new byte[len];
                System.arraycopy(q, 3, d, 0, len);
                dids.put(did, d);
                log(String.format("     (stored DID %04X = %s)", did, hex(d)));
                return new byte[] {0x6E, q[1], q[2]};
            }
            case 0x31: return routineControl(q, sub, spr);
            case 0x34: return requestDownload(q);
            case 0x36: return transferData(q);
            case 0x37: {
                check(q.length == 1, IMLOIF);
                check(dlAddress != null && dlReceived == dlData.length, RSE);
                memory.put(dlAddress, dlData);
                log(String.format("     (stored %d bytes at %08X)", dlData.length, dlAddress));
                java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                crc.update(dlData);
                log(String.format("     (memory at %08X: %d bytes, CRC-32 %08X)", dlAddress, dlData.length, crc.getValue()));
                dlAddress = null;
                dlComplete = true;
                return new byte[] {0x77};
            }
            default: throw new Nrc(SNS);
        }
    }

    private byte[] securityAccess(byte[] q, int sub, boolean spr) throws Nrc {
        check(session != 1, SNSIAS);
        check(q.length >= 2, IMLOIF);
        check(sub >= 1 && sub <= 0x41, SFNS);
        if (sub % 2 == 1) {
            check(q.length == 2, IMLOIF);
            if (unlockedLevel == sub) { seedLevel = 0; return spr ? null : new byte[] {0x67, (byte) sub, 0, 0, 0, 0}; }
            seed = fixedSeed != null ? fixedSeed & 0xFFFFFFFFL : 0;
            while (seed == 0) seed = random.nextLong() & 0xFFFFFFFFL;
            seedLevel = sub;
            return spr ? null : new byte[] {0x67, (byte) sub, (byte) (seed >> 24), (byte) (seed >> 16), (byte) (seed >> 8), (byte) seed};
        }
        check(q.length == 6, IMLOIF);
        check(seedLevel == sub - 1, RSE);
        long key = (q[2] & 0xFFL) << 24 | (q[3] & 0xFFL) << 16 | (q[4] & 0xFFL) << 8 | q[5] & 0xFFL;
        seedLevel = 0;
        if (sub - 1 == LOGIN_LEVEL) {
            long expected = (seed + loginCode) & 0xFFFFFFFFL;
            if (key != expected) {
                check(++failedKeys < 3, ENOA);
                throw new Nrc(IK);
            }
        } else {
            log(String.format("     (key %08X for level %02X is not checked by the stand-in)", key, sub - 1));
        }
        failedKeys = 0;
        unlockedLevel = sub - 1;
        return spr ? null : new byte[] {0x67, (byte) sub};
    }

    private byte[] linkControl(byte[] q, int sub, boolean spr) throws Nrc {
        check(session != 1, SNSIAS);
        check(q.length >= 2, IMLOIF);
        if (sub == 1) {
            check(q.length == 3, IMLOIF);
            long[] rates = {0x10, 125000, 0x11, 250000, 0x12, 500000, 0x13, 1000000};
            verifiedBaudrate = 0;
            for (int i = 0; i < rates.length; i += 2) if (rates[i] == (q[2] & 0xFF)) verifiedBaudrate = rates[i + 1];
            check(verifiedBaudrate != 0 && verifiedBaudrate <= maxBaudrate, ROOR);
            return spr ? null : new byte[] {(byte) 0xC7, 0x01};
        }
        check(sub == 3, SFNS);
        check(q.length == 2, IMLOIF);
        check(verifiedBaudrate != 0, RSE);
        byte[] r = spr ? null : new byte[] {(byte) 0xC7, 0x03};
        baudrate = verifiedBaudrate;
        verifiedBaudrate = 0;
        log("     (ECU now at " + baudrate + " baud)");
        return r;
    }

    private byte[] routineControl(byte[] q, int sub, boolean spr) throws Nrc {
        check(q.length >= 4, IMLOIF);
        check(sub >= 1 && sub <= 3, SFNS);
        int rid = (q[2] & 0xFF) << 8 | q[3] & 0xFF;
        byte[] head = {0x71, (byte) sub, q[2], q[3]};
        switch (rid) {
            case 0x02EF: {   // check the data set downloaded last: result FF = complete, 00 = not
                check(sub != 2, SFNS);
                if (sub == 1) return spr ? null : head;
                byte ok = (byte) (dlComplete ? 0xFF : 0x00);
                return concat(head, new byte[] {0x00, ok, ok});
            }
            case 0x0206: {   // "Calculate checksum" of the data set downloaded last: result 00 correct / 01 incorrect, sum of its bytes
                check(sub != 2, SFNS);
                check(q.length == (sub == 1 ? 5 : 4), IMLOIF);
                if (sub == 1) {
                    int sum = 0;
                    if (dlComplete) for (byte b : dlData) sum += b & 0xFF;
                    checksumRecord = new byte[] {(byte) (dlComplete ? 0x00 : 0x01), (byte) (sum >> 8), (byte) sum};
                    return spr ? null : head;
                }
                check(checksumRecord != null, RSE);
                return concat(head, checksumRecord);
            }
            case 0x0203: {   // check programming preconditions: none is unfulfilled (empty list)
                check(sub == 1, SFNS);
                return spr ? null : head;
            }
            case 0xFF00: {   // erase memory: ALFID, address, size inside one logical block; or ALFID (length 0), logical block index
                check(sub == 1, SFNS);
                if (q.length == 4) return startFlashKernel(head, spr);   // a battery data module's application: no range
                long[] r = q.length > 4 && (q[4] & 0xF0) == 0 ? logicalBlock(q) : memoryRange(q, 0);
                int b = (int) r[2];
                indexedBlock = (q[4] & 0xF0) == 0 ? b : -1;
                java.util.Iterator<Long> it = memory.keySet().iterator();
                while (it.hasNext()) { long s = it.next(); if (s >= r[0] && s < r[0] + r[1]) it.remove(); }
                blockState[b] = 1;
                log(String.format("     (erased %08X..%08X: logical block %d is not programmed)", r[0], r[0] + r[1] - 1, b + 1));
                return spr ? null : concat(head, new byte[] {0x00});
            }
            case 0x0202: {   // check memory: ALFID, address, size, length of the checksum, checksum = CRC-32 of the bytes in the range
                check(sub == 1, SFNS);
                if (indexedBlock >= 0) return checkLogicalBlock(q, head, spr);
                long[] r = memoryRange(q, 2);
                int p = q.length - (int) r[3];
                byte[] region = new byte[(int) r[1]];
                java.util.Arrays.fill(region, (byte) 0xFF);   // erased flash
                for (Map.Entry<Long, byte[]> e : memory.entrySet()) {
                    long from = Math.max(e.getKey(), r[0]), to = Math.min(e.getKey() + e.getValue().length, r[0] + r[1]);
                    if (from < to) System.arraycopy(e.getValue(), (int) (from - e.getKey()), region, (int) (from - r[0]), (int) (to - from));
                }
                if (defectiveCell != null && defectiveCell >= r[0] && defectiveCell < r[0] + r[1]) region[(int) (defectiveCell - r[0])] = (byte) 0xFF;
                java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                crc.update(region);
                boolean ok = r[3] == 4 && number(q, p, 4) == crc.getValue();
                blockState[(int) r[2]] = (byte) (ok ? 0 : 1);
                log(String.format("     (check memory %08X..%08X: CRC-32 %08X, checksum sent %s: logical block %d %s)", r[0], r[0] + r[1] - 1,
                        crc.getValue(), hex(java.util.Arrays.copyOfRange(q, p, q.length)), r[2] + 1, ok ? "correct" : "incorrect"));
                return spr ? null : concat(head, new byte[] {(byte) (ok ? 0x00 : 0x01)});
            }
            case 0xFF01: {   // check programming dependencies: correct when every logical block is programmed and checked
                check(sub == 1, SFNS);
                check(session == 2, CNC);
                boolean ok = true;
                for (byte s : blockState) ok &= s == 0;
                return spr ? null : concat(head, new byte[] {(byte) (ok ? 0x00 : 0x01)});
            }
            default: throw new Nrc(ROOR);
        }
    }

    private byte[] requestDownload(byte[] q) throws Nrc {
        check(session != 1, SNSIAS);
        check(q.length >= 3, IMLOIF);
        int alfid = q[2] & 0xFF, a = alfid & 0x0F, l = alfid >> 4;
        check(a >= 1 && a <= 4 && l >= 1 && l <= 4, ROOR);
        check(q.length == 3 + a + l, IMLOIF);
        check((q[1] & 0xFF) == 0, ROOR);            // no compression / encryption
        check(dlAddress == null, CNC);
        long address = 0, size = 0;
        for (int i = 0; i < a; i++) address = address << 8 | q[3 + i] & 0xFF;
        for (int i = 0; i < l; i++) size = size << 8 | q[3 + a + i] & 0xFF;
        check(size > 0 && size <= 0x100000, ROOR);
        check(address + size <= MEMORY_END, UDNA);   // beyond the ECU's memory: download not accepted
        dlAddress = address;
        dlData = new byte[(int) size];
        dlReceived = 0;
        dlNextCounter = 1;
        dlComplete = false;
        return new byte[] {0x74, 0x20, (byte) (maxBlockLength >> 8), (byte) maxBlockLength};
    }

    private byte[] transferData(byte[] q) throws Nrc {
        check(q.length >= 2, IMLOIF);
        check(dlAddress != null, RSE);
        int counter = q[1] & 0xFF;
        int previous = (dlNextCounter + 255) & 0xFF;
        if (counter == previous && dlReceived > 0) return new byte[] {0x76, q[1]};   // repeated block: accepted again
        check(counter == dlNextCounter, WBSC);
        check(q.length <= maxBlockLength, IMLOIF);
        int n = q.length - 2;
        check(dlReceived + n <= dlData.length, TDS);
        System.arraycopy(q, 2, dlData, dlReceived, n);
        dlReceived += n;
        dlNextCounter = (dlNextCounter + 1) & 0xFF;
        return new byte[] {0x76, q[1]};
    }

    /** A battery data module's application erases itself and hands over to its flash kernel (at NAD 7F until assign NAD). */
    private byte[] startFlashKernel(byte[] head, boolean spr) throws Nrc {
        check(session == 2, CNC);
        check(unlockedLevel != 0, SAD);
        kernel = true;
        kernelNad = 0x7F;
        kernelPage = erasedFrom = erasedTo = -1;
        log("     (the application hands over to the flash kernel at NAD 7F)");
        return spr ? null : head;
    }

    /**
     * The flash kernel of a battery data module. It answers only the memory check and the reset; assign NAD (B0,
     * supplier and function id, new NAD), erase (31 FF 00 index n), request download of a page (34 index 01) and transfer
     * data (36 and 4 bytes of the page) get no answer. A page index is coded low byte first. The memory check (31 FF 01
     * index n) answers 71 and the sum of the 16-bit words (low byte first) of the n pages as 4 bytes, low byte first.
     * A reset starts the application again.
     */
    private byte[] flashKernel(byte[] q) throws Nrc {
        int sid = q[0] & 0xFF;
        switch (sid) {
            case 0xB0:
                check(q.length == 6, IMLOIF);
                if ((q[5] & 0xFF) != kernelNad) log(String.format("     (flash kernel: NAD %02X)", q[5] & 0xFF));
                kernelNad = q[5] & 0xFF;
                return null;
            case 0x31: {
                check(q.length == 6, IMLOIF);
                check((q[1] & 0xFF) == 0xFF && (q[2] == 0x00 || q[2] == 0x01), ROOR);
                int first = bdmPage(q, 3), n = q[5] & 0xFF;
                check(n > 0 && first + n <= BDM_PAGES, ROOR);
                if (q[2] == 0x00) {
                    java.util.Arrays.fill(bdmFlash, first * BDM_PAGE, (first + n) * BDM_PAGE, (byte) 0xFF);
                    erasedFrom = erasedFrom < 0 ? first : Math.min(erasedFrom, first);
                    erasedTo = Math.max(erasedTo, first + n - 1);
                    log(String.format("     (flash kernel: pages %04X..%04X erased)", BDM_PAGE_INDEX + first, BDM_PAGE_INDEX + first + n - 1));
                    return null;
                }
                int bad = defectivePage == null ? -1 : defectivePage - BDM_PAGE_INDEX;
                check(bad < first || bad >= first + n, 0x72);   // general programming failure
                long sum = 0;
                for (int i = first * BDM_PAGE; i < (first + n) * BDM_PAGE; i += 2) sum += (bdmFlash[i] & 0xFF) | (bdmFlash[i + 1] & 0xFF) << 8;
                return new byte[] {0x71, (byte) sum, (byte) (sum >> 8), (byte) (sum >> 16), (byte) (sum >> 24)};
            }
            case 0x34:
                check(q.length == 4, IMLOIF);
                check(q[3] == 0x01, ROOR);
                kernelPage = bdmPage(q, 1);
                kernelOffset = 0;
                return null;
            case 0x36:
                check(q.length == 5, IMLOIF);
                check(kernelPage >= 0, RSE);
                if (defectivePage == null || kernelPage != defectivePage - BDM_PAGE_INDEX)
                    System.arraycopy(q, 1, bdmFlash, kernelPage * BDM_PAGE + kernelOffset, 4);
                kernelOffset += 4;
                if (kernelOffset == BDM_PAGE) {
                    log(String.format("     (flash kernel: page %04X programmed)", BDM_PAGE_INDEX + kernelPage));
                    if (disturbedPage != null && kernelPage == disturbedPage - BDM_PAGE_INDEX - 1)
                        java.util.Arrays.fill(bdmFlash, (kernelPage + 1) * BDM_PAGE, (kernelPage + 2) * BDM_PAGE, (byte) 0xFF);
                    kernelPage = -1;
                }
                return null;
            case 0x11: {
                kernel = false;
                if (erasedFrom >= 0) {
                    java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                    crc.update(bdmFlash, erasedFrom * BDM_PAGE, (erasedTo - erasedFrom + 1) * BDM_PAGE);
                    log(String.format("     (flash kernel: pages %04X..%04X hold %d bytes, CRC-32 %08X)", BDM_PAGE_INDEX + erasedFrom,
                            BDM_PAGE_INDEX + erasedTo, (erasedTo - erasedFrom + 1) * BDM_PAGE, crc.getValue()));
                }
                log("     (flash kernel: reset, the application starts)");
                return handle(q);
            }
            default: throw new Nrc(SNS);
        }
    }

    /** The page number of a page index (2 bytes, low byte first) of a battery data module's flash. */
    private static int bdmPage(byte[] q, int at) throws Nrc {
        int page = ((q[at] & 0xFF) | (q[at + 1] & 0xFF) << 8) - BDM_PAGE_INDEX;
        check(page >= 0 && page < BDM_PAGES, ROOR);
        return page;
    }

    /**
     * The memory range of an erase or check memory request (31 01 rid ALFID address size [lengthInformation(2)
     * checksum]): {address, size, index of the logical block that holds it, length information}. Needs the
     * programming session and an unlocked security level.
     */
    private long[] memoryRange(byte[] q, int lengthInformationBytes) throws Nrc {
        check(q.length >= 5, IMLOIF);
        int a = q[4] & 0x0F, l = (q[4] & 0xFF) >> 4, p = 5 + a + l;
        check(a >= 1 && a <= 4 && l >= 1 && l <= 4, ROOR);
        check(q.length >= p + lengthInformationBytes, IMLOIF);
        long li = number(q, p, lengthInformationBytes);
        check(q.length == p + lengthInformationBytes + li, IMLOIF);
        check(session == 2, CNC);
        check(unlockedLevel != 0, SAD);
        long address = number(q, 5, a), size = number(q, 5 + a, l);
        for (int b = 0; b < LOGICAL_BLOCKS.length; b++)
            if (size > 0 && address >= LOGICAL_BLOCKS[b][0] && address + size <= LOGICAL_BLOCKS[b][0] + LOGICAL_BLOCKS[b][1])
                return new long[] {address, size, b, li};
        throw new Nrc(ROOR);
    }

    /**
     * The logical block of an erase request by logical block index (VW80126 2.0: 31 01 FF 00 ALFID with length 0, index
     * of AFID bytes; the index counts the logical blocks from 1): {start, size, index into LOGICAL_BLOCKS, 0}. Needs the
     * programming session and an unlocked security level.
     */
    private long[] logicalBlock(byte[] q) throws Nrc {
        int a = q[4] & 0x0F;
        check(a >= 1 && a <= 4, ROOR);
        check(q.length == 5 + a, IMLOIF);
        check(session == 2, CNC);
        check(unlockedLevel != 0, SAD);
        long n = number(q, 5, a);
        check(n >= 1 && n <= LOGICAL_BLOCKS.length, ROOR);
        return new long[] {LOGICAL_BLOCKS[(int) n - 1][0], LOGICAL_BLOCKS[(int) n - 1][1], n - 1, 0};
    }

    /**
     * Check memory of VW80126 2.0 (31 01 02 02 value, no range): it checks the logical block erased last by its index.
     * The value (a checksum, or the FW-SIGNATURE of an FDS signature file, which the stand-in makes a CRC-32 too) must be
     * the CRC-32 of the bytes downloaded into that block, in address order.
     */
    private byte[] checkLogicalBlock(byte[] q, byte[] head, boolean spr) throws Nrc {
        check(q.length > 4, IMLOIF);
        check(session == 2, CNC);
        check(unlockedLevel != 0, SAD);
        long start = LOGICAL_BLOCKS[indexedBlock][0], end = start + LOGICAL_BLOCKS[indexedBlock][1];
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        long n = 0;
        for (Map.Entry<Long, byte[]> e : memory.entrySet()) {
            if (e.getKey() < start || e.getKey() >= end) continue;
            byte[] d = e.getValue().clone();
            if (defectiveCell != null && defectiveCell >= e.getKey() && defectiveCell < e.getKey() + d.length) d[(int) (defectiveCell - e.getKey())] = (byte) 0xFF;
            crc.update(d);
            n += d.length;
        }
        boolean ok = q.length == 8 && number(q, 4, 4) == crc.getValue();
        blockState[indexedBlock] = (byte) (ok ? 0 : 1);
        log(String.format("     (check memory of logical block %d: %d bytes downloaded, CRC-32 %08X, value sent %s: %s)", indexedBlock + 1, n,
                crc.getValue(), hex(java.util.Arrays.copyOfRange(q, 4, q.length)), ok ? "correct" : "incorrect"));
        return spr ? null : concat(head, new byte[] {(byte) (ok ? 0x00 : 0x01)});
    }

    private static long number(byte[] b, int from, int n) {
        long v = 0;
        for (int i = 0; i < n; i++) v = v << 8 | b[from + i] & 0xFF;
        return v;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** Hex bytes; PDUs longer than 48 bytes are shown with their first 48 bytes and their length. */
    public static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length && i < 48; i++) sb.append(i == 0 ? "" : " ").append(String.format("%02X", b[i] & 0xFF));
        return b.length > 48 ? sb + " ... (" + b.length + " bytes)" : sb.toString();
    }
}
