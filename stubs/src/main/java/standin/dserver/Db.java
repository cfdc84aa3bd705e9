// Stand-in for the D-server's database objects (asam.d.MCDDb*): location, ECU, DIAG-COMMs, parameters, text tables.
package standin.dserver;

import asam.d.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The database model and the small factory the database class uses. A parameter is laid out by a bit
 * cursor, most significant bit first: each parameter starts where the one before it ended, so bit fields
 * (SPR bit + sub-function, address/length format nibbles, 21/10/17-bit repair shop code) and byte fields
 * are described the same way. Parameter type codes: the data type for values, 17 structure, table-struct or
 * table row, 18 text table, and (stand-in numbers) 20 field, 21 multiplexer.
 */
public final class Db {
    static final int VALUE = 0, CONST = 1, RESERVED = 2, STRUCT = 3, FIELD = 4, MUX = 5, TABLE = 6;
    static final int RESPONSE_POSITIVE = 28417, RESPONSE_NEGATIVE = 28418;
    static final int TRANSMISSION_SEND_AND_RECEIVE = 3;

    private Db() { }

    // ------------------------------------------------------------------ text tables
    static final class TextTable {
        final Map<Long, String> byCode = new LinkedHashMap<Long, String>();
        Long codedOf(String text) {
            for (Map.Entry<Long, String> e : byCode.entrySet()) if (e.getValue().equals(text)) return e.getKey();
            return null;
        }
        String textOf(long coded) { return byCode.get(coded); }
        List<String> names() { return new ArrayList<String>(byCode.values()); }
    }

    static TextTable tt(Object... codedTextPairs) {
        TextTable t = new TextTable();
        for (int i = 0; i < codedTextPairs.length; i += 2)
            t.byCode.put(((Number) codedTextPairs[i]).longValue(), (String) codedTextPairs[i + 1]);
        return t;
    }

    // ------------------------------------------------------------------ parameters
    /** A parameter definition: request, response, job input or job output. */
    public static final class Param implements MCDDbRequestParameter, MCDDbResponseParameter {
        final String name;
        final int kind, dataType, bits;   // bits: coded length; 0 for byte fields = given by lenRef, the value, or the rest
        String lenRef;                    // byte field length = coded value of this earlier sibling
        long constValue, scale = 1;       // physical = coded * scale
        boolean bcd, lowByteFirst;        // lowByteFirst: a whole-byte value coded low byte first (BYTE-ORDER low-high)
        TextTable texts;
        Object dflt;                      // physical default (Long, String, byte[], Boolean)
        final List<Param> kids = new ArrayList<Param>();   // structure members, table rows, multiplexer cases
        Param elem;                       // field element
        String keyRef, rowKey;            // table-struct key sibling; the key text of a table row
        long bytePos = -1;
        short bitPos;

        Param(String name, int kind, int dataType, int bits) {
            this.name = name; this.kind = kind; this.dataType = dataType; this.bits = bits;
        }

        Param dflt(Object d) { dflt = d instanceof Integer ? Long.valueOf((Integer) d) : d; return this; }
        Param bcd() { bcd = true; return this; }
        Param lowByteFirst() { lowByteFirst = true; return this; }
        Param scale(long s) { scale = s; return this; }
        Param lenFrom(String ref) { lenRef = ref; return this; }
        Param texts(TextTable t) { texts = t; return this; }

        boolean byteCoded() { return dataType == 1 || dataType == 2 || dataType == 3 || dataType == 14 && texts == null; }

        int typeCode() {
            switch (kind) {
                case STRUCT: case TABLE: return 17;
                case FIELD: return 20;
                case MUX: return 21;
                default: return texts != null ? 18 : dataType;
            }
        }

        int valueType() { return texts != null ? 14 : dataType; }

        Param kid(String n) throws MCDException {
            for (Param p : kids) if (p.name.equals(n)) return p;
            throw Errors.notFound(n + " in " + name);
        }

        /** A new value of this parameter, holding the default (or the constant). */
        Value newValue(boolean withDefault) {
            Value v = new Value(valueType(), this);
            if (withDefault) {
                if (kind == CONST) v.v = physOf(constValue);
                else if (dflt != null) v.v = dflt instanceof byte[] ? ((byte[]) dflt).clone() : dflt;
            }
            return v;
        }

        /** Coded value to physical value. */
        Object physOf(long coded) {
            if (texts != null) { String t = texts.textOf(coded); return t != null ? t : "0x" + Long.toHexString(coded).toUpperCase(); }
            if (dataType == 19) return coded != 0;
            if (bcd) {
                long r = 0, m = 1;
                for (long c = coded; c != 0; c >>>= 4, m *= 10) r += (c & 0xF) * m;
                return r;
            }
            return coded * scale;
        }

        /** Physical value to coded value. */
        long codedOf(Value val) throws MCDException {
            Object o = val.v;
            if (o == null) throw Errors.param(name + " has no value");
            if (texts != null && o instanceof String) {
                Long c = texts.codedOf((String) o);
                if (c == null) throw Errors.param("'" + o + "' is not a text of " + name + " " + texts.names());
                return c;
            }
            long phys = o instanceof String ? parseNumber((String) o) : val.toLong();
            if (bcd) {
                long r = 0, m = 0;
                for (long p = phys; p != 0; p /= 10, m += 4) r |= (p % 10) << m;
                return r;
            }
            if (phys % scale != 0) throw Errors.param(name + ": " + phys + " is not a multiple of " + scale);
            return phys / scale;
        }

        private long parseNumber(String s) throws MCDException {
            Value tmp = new Value(11);
            tmp.setValueAsString(s);
            return tmp.toLong();
        }

        // ---- MCDDbRequestParameter / MCDDbResponseParameter
        public short getBitPos() { return bitPos; }
        public long getBytePos() { return bytePos; }
        public int getParameterType() { return typeCode(); }
        public String getShortName() { return name; }
        public MCDValue getDefaultValue() { return newValue(true); }
        public boolean isConstant() { return kind == CONST; }
        public MCDTextTableElements getTextTableElements() throws MCDException {
            if (texts == null) throw Errors.notFound("text table of " + name);
            final List<Map.Entry<Long, String>> l = new ArrayList<Map.Entry<Long, String>>(texts.byCode.entrySet());
            return new MCDTextTableElements() {
                public long getCount() { return l.size(); }
                public MCDTextTableElement getItemByIndex(long i) throws MCDException {
                    if (i < 0 || i >= l.size()) throw Errors.notFound("text table element " + i);
                    final Map.Entry<Long, String> e = l.get((int) i);
                    return new MCDTextTableElement() {
                        // Each text table entry here maps one coded value, so the lower and upper
                        // limit are always equal; an ODX text table entry can also cover a range
                        // of coded values.
                        public MCDInterval getInterval() {
                            final Value v = new Value(11);
                            v.v = e.getKey();
                            return new MCDInterval() {
                                public MCDValue getLowerLimit() { return v.copy(); }
                                public MCDValue getUpperLimit() { return v.copy(); }
                            };
                        }
                        public String getLongName() { return e.getValue(); }
                    };
                }
            };
        }
        public MCDDbParameters getDbParameters() { return new Params(kind == FIELD ? elem.kids : kids); }

        @Override public String toString() { return name; }
    }

    /** Parameter definitions by index and name. */
    static final class Params implements MCDDbRequestParameters, MCDDbResponseParameters, MCDDbParameters {
        final List<Param> list;
        Params(List<Param> list) { this.list = list; }
        public long getCount() { return visible().size(); }
        public Param getItemByIndex(long i) throws MCDException {
            List<Param> v = visible();
            if (i < 0 || i >= v.size()) throw Errors.notFound("parameter index " + i);
            return v.get((int) i);
        }
        public Param getItemByName(String n) throws MCDException {
            for (Param p : visible()) if (p.name.equals(n)) return p;
            throw Errors.notFound("parameter " + n);
        }
        private List<Param> visible() {
            List<Param> v = new ArrayList<Param>();
            for (Param p : list) if (p.kind != RESERVED) v.add(p);
            return v;
        }
    }

    // ---- factory
    static Param u(String n, int bits) { return new Param(n, VALUE, 11, bits); }
    static Param t(String n, int bits, TextTable tt) { return new Param(n, VALUE, 14, bits).texts(tt); }
    static Param k(String n, int bits, long coded) { Param p = new Param(n, CONST, 11, bits); p.constValue = coded; return p; }
    static Param kt(String n, int bits, long coded, TextTable tt) { return k(n, bits, coded).texts(tt); }
    static Param bytes(String n, int nBytes) { return new Param(n, VALUE, 3, nBytes * 8); }
    static Param ascii(String n, int nBytes) { return new Param(n, VALUE, 1, nBytes * 8); }
    static Param res(int bits) { return new Param("", RESERVED, 11, bits); }
    static Param struct(String n, Param... kids) { Param p = new Param(n, STRUCT, 17, 0); p.kids.addAll(Arrays.asList(kids)); return p; }
    static Param field(String n, Param elem) { Param p = new Param(n, FIELD, 20, 0); p.elem = elem; return p; }
    static Param mux(String n, Param... cases) { Param p = new Param(n, MUX, 21, 0); p.kids.addAll(Arrays.asList(cases)); return p; }
    static Param table(String n, String keyRef, Param... rows) {
        Param p = new Param(n, TABLE, 22, 0); p.keyRef = keyRef; p.kids.addAll(Arrays.asList(rows)); return p;
    }
    static Param row(String key, Param... kids) { Param r = struct(shortName("TABROW_", key), kids); r.rowKey = key; return r; }
    /** A job input or output parameter (not coded). */
    static Param p(String n, int dataType) { return new Param(n, VALUE, dataType, 0); }
    static Param pt(String n, TextTable tt) { return p(n, 14).texts(tt); }

    /** The short-name rule of the database: each word gives its first letter upper-case and at most 4 more characters. */
    static String shortName(String prefix, String longName) {
        StringBuilder sb = new StringBuilder(prefix);
        for (String w : longName.split("[^A-Za-z0-9]")) {
            if (w.isEmpty()) continue;
            sb.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1, Math.min(w.length(), 5)));
        }
        return sb.toString();
    }

    /** Computes BYTE-POSITION/BIT-POSITION of the leading parameters with a fixed layout. */
    static void layout(List<Param> list) {
        int bit = 0;
        for (Param p : list) {
            int len = p.kind == VALUE || p.kind == CONST || p.kind == RESERVED ? p.bits : 0;
            // Positions here are derived from the order of the definitions rather than stored with
            // them: they are set only up to the first parameter without a fixed bit length, which
            // gets just a byte position, and every later one keeps byte position -1 and bit
            // position 0.
            if (len == 0) { p.bytePos = bit / 8; return; }
            p.bytePos = bit / 8;
            p.bitPos = (short) ((8 - (bit + len) % 8) % 8);
            bit += len;
        }
    }

    // ------------------------------------------------------------------ DIAG-COMMs
    /** A DIAG-COMM of the database: service, job, or the built-in primitives (hex service, COMPARAM set, ...). */
    public static class DiagComm implements MCDDbDataPrimitive {
        final String name, longName;
        final int objectType;
        DiagComm(String name, String longName, int objectType) { this.name = name; this.longName = longName; this.objectType = objectType; }
        public String getLongName() { return longName; }
        public String getShortName() { return name; }
        /**
         * A fixed value: every DIAG-COMM here reports send-and-receive, whereas a database can
         * also define send-only or receive-only ones.
         */
        public int getTransmissionMode() { return TRANSMISSION_SEND_AND_RECEIVE; }
        @Override public String toString() { return name; }
    }

    /** A diagnostic service (object type 1198): request and positive response layouts. */
    public static final class Service extends DiagComm implements MCDDbService, MCDDbDiagService, MCDDbRequest {
        final List<Param> request = new ArrayList<Param>(), response = new ArrayList<Param>();
        boolean functional;
        Service(String name, String longName) { super(name, longName, 1198); }
        Service req(Param... ps) { request.addAll(Arrays.asList(ps)); layout(request); return this; }
        Service pos(Param... ps) { response.addAll(Arrays.asList(ps)); layout(response); return this; }
        Service functional() { functional = true; return this; }

        public MCDDbRequest getDbRequest() { return this; }
        public MCDDbRequestParameters getDbRequestParameters() { return new Params(request); }
        public MCDDbResponses getDbResponsesByType(int type) throws MCDException {
            final List<Param> ps = type == RESPONSE_POSITIVE ? response : type == RESPONSE_NEGATIVE ? NEGATIVE : null;
            if (ps == null) throw Errors.param("response type " + type);
            return new MCDDbResponses() {
                public MCDDbResponse getItemByIndex(int i) throws MCDException {
                    // Only one response per type exists here, at index 0; an ODX service may
                    // define more than one positive response.
                    if (i != 0) throw Errors.notFound("response index " + i);
                    return new MCDDbResponse() {
                        public MCDDbResponseParameters getDbResponseParameters() { return new Params(ps); }
                    };
                }
            };
        }
    }

    /** The negative response of every service: 7F, request SID, NRC (named as NegativeResponseCode names them). */
    static final List<Param> NEGATIVE = new ArrayList<Param>();
    static {
        TextTable nrc = new TextTable();
        for (int i = 0; i < 256; i++) {
            String n = com.evrirel.mcd.joblibrary2.uds.NegativeResponseCode.getNameByValue((byte) i);
            if (n != null) nrc.byCode.put((long) i, n);
        }
        // Every service here answers negatively with this one shared layout, whereas a database
        // can give each service its own negative responses.
        NEGATIVE.add(k("Param_RespoServiId", 8, 0x7F));
        NEGATIVE.add(u("Param_RequeServiId", 8));
        NEGATIVE.add(t("Param_NegatRespoCode", 8, nrc));
        layout(NEGATIVE);
    }

    /** A job (object type 1197 single-ECU job, 1200 flash job): class, input and output parameters. */
    public static final class Job extends DiagComm {
        final String className;
        final List<Param> inputs = new ArrayList<Param>(), outputs = new ArrayList<Param>();
        Job(String name, String longName, String className, int objectType) { super(name, longName, objectType); this.className = className; }
        Job in(Param... ps) { inputs.addAll(Arrays.asList(ps)); return this; }
        Job out(Param... ps) { outputs.addAll(Arrays.asList(ps)); return this; }
    }

    // ------------------------------------------------------------------ location
    public static final class AccessKey implements MCDAccessKey {
        final String protocol, baseVariant, variant, functionalGroup;
        AccessKey(String protocol, String baseVariant, String variant, String functionalGroup) {
            this.protocol = protocol; this.baseVariant = baseVariant; this.variant = variant; this.functionalGroup = functionalGroup;
        }
        public String getEcuBaseVariant() { return baseVariant; }
        public String getFunctionalGroup() { return functionalGroup; }
        public String getProtocol() { return protocol; }
        public String getString() {
            if (functionalGroup != null) return "[Protocol]" + protocol + ".[FunctionalGroup]" + functionalGroup;
            return "[Protocol]" + protocol + ".[EcuBaseVariant]" + baseVariant + (variant == null ? "" : ".[EcuVariant]" + variant);
        }
    }

    /** The one location of the database: the base variant (type 257) or ECU variant (258) on a protocol. */
    public static final class Location implements MCDDbLocation {
        final AccessKey key;
        final String linkName;
        final Map<String, DiagComm> comms = new LinkedHashMap<String, DiagComm>();
        final Map<String, Param> comParams = new LinkedHashMap<String, Param>();
        final Map<String, Flash.Session> flashSessions = new LinkedHashMap<String, Flash.Session>();
        public final Flash.Data flashData = new Flash.Data();

        Location(AccessKey key, String linkName) { this.key = key; this.linkName = linkName; }

        void add(DiagComm c) { comms.put(c.name, c); }

        DiagComm comm(String name) throws MCDException {
            DiagComm c = comms.get(name);
            if (c == null) throw Errors.notFound("DIAG-COMM " + name);
            return c;
        }

        <T> List<T> all(Class<T> cls) {
            List<T> l = new ArrayList<T>();
            for (DiagComm c : comms.values()) if (cls.isInstance(c)) l.add(cls.cast(c));
            return l;
        }

        // MCDDbLocation
        public MCDAccessKey getAccessKey() { return key; }
        public int getType() { return key.variant != null ? 258 : key.functionalGroup != null ? 259 : 257; }
        public MCDDbEcu getDbECU() {
            return new MCDDbEcu() {
                public String getShortName() { return key.variant != null ? key.variant : key.baseVariant; }
            };
        }
        public MCDDbDataPrimitives getDbDataPrimitives() {
            final List<DiagComm> l = new ArrayList<DiagComm>(comms.values());
            return new MCDDbDataPrimitives() {
                public long getCount() { return l.size(); }
                public MCDDbDataPrimitive getItemByIndex(long i) throws MCDException {
                    if (i < 0 || i >= l.size()) throw Errors.notFound("DIAG-COMM index " + i);
                    return l.get((int) i);
                }
            };
        }
        public MCDDbDiagServices getDbDiagServices() {
            return new MCDDbDiagServices() {
                public MCDDbDiagService getItemByName(String n) throws MCDException { return service(n); }
            };
        }
        public MCDDbServices getDbServices() {
            return new MCDDbServices() {
                public MCDDbService getItemByName(String n) throws MCDException { return service(n); }
            };
        }
        public MCDDbJobs getDbJobs() {
            return new MCDDbJobs() {
                // This only checks that a job of that name exists and returns nothing, unlike a
                // database lookup, which gives back the job object.
                public void getItemByName(String n) throws MCDException {
                    if (!(comms.get(n) instanceof Job)) throw Errors.notFound("job " + n);
                }
            };
        }
        public MCDDbFlashSessions getDbFlashSessions() {
            final List<Flash.Session> l = new ArrayList<Flash.Session>(flashSessions.values());
            return new MCDDbFlashSessions() {
                public long getCount() { return l.size(); }
                public MCDDbFlashSession getItemByIndex(long i) throws MCDException {
                    if (i < 0 || i >= l.size()) throw Errors.notFound("flash session index " + i);
                    return l.get((int) i);
                }
                public MCDDbFlashSession getItemByName(String n) throws MCDException {
                    if (!flashSessions.containsKey(n)) throw Errors.notFound("flash session " + n);
                    return flashSessions.get(n);
                }
            };
        }

        Service service(String n) throws MCDException {
            if (!(comms.get(n) instanceof Service)) throw Errors.notFound("service " + n);
            return (Service) comms.get(n);
        }
    }
}
