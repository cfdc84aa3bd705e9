// Stand-in for the D-server's PDU coding: request parameters to bytes and response bytes to parameters.
package standin.dserver;

import asam.d.MCDException;
import standin.dserver.Parameters.ReqParam;
import standin.dserver.Parameters.ReqParams;
import standin.dserver.Parameters.RespParam;
import standin.dserver.Parameters.RespParams;

import java.io.ByteArrayOutputStream;
import java.util.List;

/** Generic encoder/decoder driven by the parameter definitions (bit cursor, most significant bit first). */
final class Codec {
    private Codec() { }

    // ------------------------------------------------------------------ encoding
    static byte[] encode(List<Db.Param> defs, ReqParams vals) throws MCDException {
        Writer w = new Writer();
        encode(defs, vals, w);
        if (w.bit != 0) throw Errors.param("request does not end on a byte boundary");
        return w.out.toByteArray();
    }

    private static void encode(List<Db.Param> defs, ReqParams vals, Writer w) throws MCDException {
        for (Db.Param d : defs) {
            ReqParam p = d.kind == Db.RESERVED ? null : vals.find(d.name);
            switch (d.kind) {
                case Db.RESERVED: w.bits(0, d.bits); break;
                case Db.CONST: w.bits(d.constValue, d.bits); break;
                case Db.VALUE:
                    if (!p.value.isSet() && d.lenRef != null && coded(vals.find(d.lenRef)) == 0) break;   // a byte field of length 0 needs no value
                    if (!p.value.isSet()) throw Errors.param("request parameter " + d.name + " has no value");
                    if (d.byteCoded()) {
                        byte[] b = p.value.v instanceof String ? ((String) p.value.v).getBytes() : (byte[]) p.value.v;
                        int n = d.bits > 0 ? d.bits / 8 : d.lenRef != null ? (int) coded(vals.find(d.lenRef)) : b.length;
                        w.bytes(fit(d, b, n));
                    } else {
                        long c = d.codedOf(p.value);
                        if (d.bits < 64 && (c >>> d.bits) != 0) throw Errors.param(d.name + ": " + p.value + " does not fit in " + d.bits + " bits");
                        w.bits(byteOrder(d, c), d.bits);
                    }
                    break;
                case Db.STRUCT: encode(d.kids, p.kids, w); break;
                // Field elements are written in the order given, with no count or length in front
                // of them.
                case Db.FIELD: for (ReqParam e : p.kids.list) encode(d.elem.kids, e.kids, w); break;
                case Db.TABLE: {
                    Db.Param row = row(d, vals.find(d.keyRef).value.v);
                    encode(row.kids, p.kids.find(row.name).kids, w);
                    break;
                }
                // Multiplexer definitions fall through to here, so a request that contains one
                // cannot be encoded; the decoder likewise treats one as a mismatch.
                default: throw Errors.param("cannot encode " + d.name);
            }
        }
    }

    /** The coded value with its bytes reversed if the parameter is coded low byte first (the same both ways). */
    private static long byteOrder(Db.Param d, long c) {
        if (!d.lowByteFirst) return c;
        long r = 0;
        for (int i = 0; i < d.bits / 8; i++, c >>>= 8) r = r << 8 | (c & 0xFF);
        return r;
    }

    private static long coded(ReqParam ref) throws MCDException { return ref.def.codedOf(ref.value); }

    /** A byte field written into n bytes: shorter values are right-aligned (leading zeros), longer ones are an error. */
    private static byte[] fit(Db.Param d, byte[] b, int n) throws MCDException {
        if (b.length == n) return b;
        if (b.length > n) throw Errors.param(d.name + ": " + b.length + " bytes given, " + n + " allowed");
        byte[] r = new byte[n];
        System.arraycopy(b, 0, r, n - b.length, b.length);
        return r;
    }

    private static Db.Param row(Db.Param table, Object key) throws MCDException {
        for (Db.Param r : table.kids) if (r.rowKey.equals(key)) return r;
        throw Errors.param(table.name + ": no table row for key " + key);
    }

    // ------------------------------------------------------------------ decoding
    /** Decodes a whole PDU; returns null if it does not match the definitions (constant or length mismatch). */
    static RespParams decode(List<Db.Param> defs, byte[] pdu) {
        Reader r = new Reader(pdu);
        RespParams out = new RespParams(null);
        try {
            if (!decode(defs, r, out) || r.pos * 8 + r.bit != pdu.length * 8) return null;
        } catch (RuntimeException e) {
            return null;
        }
        return out;
    }

    private static boolean decode(List<Db.Param> defs, Reader r, RespParams out) {
        for (Db.Param d : defs) {
            switch (d.kind) {
                case Db.RESERVED: r.bits(d.bits); break;
                case Db.CONST: {
                    long c = r.bits(d.bits);
                    if (c != d.constValue) return false;
                    out.list.add(leaf(d, c));
                    break;
                }
                case Db.VALUE:
                    if (d.byteCoded()) {
                        int n = d.bits > 0 ? d.bits / 8 : d.lenRef != null ? (int) (long) (Long) out.find(d.lenRef).coded.v : r.left();
                        byte[] b = r.bytes(n);
                        RespParam p = new RespParam(d);
                        // Text values lose trailing NUL bytes and spaces, so a padded fixed-length
                        // ASCII field comes back shorter than its coded length.
                        p.value.v = d.dataType == 1 ? new String(b).replaceAll("[\\x00 ]+$", "") : b;
                        out.list.add(p);
                    } else {
                        out.list.add(leaf(d, byteOrder(d, r.bits(d.bits))));
                    }
                    break;
                case Db.STRUCT: {
                    RespParam p = new RespParam(d);
                    p.kids.list.clear();
                    if (!decode(d.kids, r, p.kids)) return false;
                    out.list.add(p);
                    break;
                }
                case Db.FIELD: {
                    RespParam p = new RespParam(d);
                    // Every field is read as one that runs to the end of the PDU: elements repeat
                    // while a whole byte is left, and no element count is taken from the PDU.
                    while (r.left() > 0) {
                        RespParam e = new RespParam(d.elem);
                        e.kids.list.clear();
                        if (!decode(d.elem.kids, r, e.kids)) return false;
                        p.kids.list.add(e);
                    }
                    out.list.add(p);
                    break;
                }
                case Db.TABLE: {
                    RespParam key = out.find(d.keyRef);
                    Db.Param row = null;
                    for (Db.Param x : d.kids) if (key != null && x.rowKey.equals(key.value.v)) row = x;
                    if (row == null) return false;
                    RespParam p = new RespParam(d), rp = new RespParam(row);
                    rp.kids.list.clear();
                    if (!decode(row.kids, r, rp.kids)) return false;
                    p.kids.list.add(rp);
                    out.list.add(p);
                    break;
                }
                default: return false;
            }
        }
        return true;
    }

    private static RespParam leaf(Db.Param d, long c) {
        RespParam p = new RespParam(d);
        p.value.v = d.physOf(c);
        p.coded = new Value(11);
        p.coded.v = c;
        return p;
    }

    // ------------------------------------------------------------------ bits and bytes
    private static final class Writer {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int cur, bit;
        void bits(long v, int n) {
            for (int i = n - 1; i >= 0; i--) {
                cur = cur << 1 | (int) (v >>> i & 1);
                if (++bit == 8) { out.write(cur); cur = 0; bit = 0; }
            }
        }
        void bytes(byte[] b) throws MCDException {
            if (bit != 0) throw Errors.param("byte field does not start on a byte boundary");
            out.write(b, 0, b.length);
        }
    }

    private static final class Reader {
        final byte[] b;
        int pos, bit;
        Reader(byte[] b) { this.b = b; }
        int left() { return b.length - pos - (bit + 7) / 8; }
        long bits(int n) {
            long v = 0;
            for (int i = 0; i < n; i++) {
                if (pos >= b.length) throw new IndexOutOfBoundsException("PDU too short");
                v = v << 1 | (b[pos] >> (7 - bit) & 1);
                if (++bit == 8) { bit = 0; pos++; }
            }
            return v;
        }
        byte[] bytes(int n) {
            if (bit != 0 || n < 0 || pos + n > b.length) throw new IndexOutOfBoundsException("PDU too short");
            byte[] r = new byte[n];
            System.arraycopy(b, pos, r, 0, n);
            pos += n;
            return r;
        }
    }

    // ------------------------------------------------------------------ helpers
    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(sb.length() == 0 ? "" : " ").append(String.format("%02X", x & 0xFF));
        return sb.toString();
    }

    static byte[] parseHex(String s) {
        String h = s.replaceAll("0[xX]", "").replaceAll("[\\s:,]", "");
        if (h.length() % 2 != 0) h = "0" + h;
        byte[] r = new byte[h.length() / 2];
        for (int i = 0; i < r.length; i++) r[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
        return r;
    }

    static long bigEndian(byte[] b) {
        long v = 0;
        for (byte x : b) v = v << 8 | (x & 0xFF);
        return v;
    }
}
