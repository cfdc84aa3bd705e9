// Stand-in for the D-server's value object (asam.d.MCDValue): one typed value of a parameter or the job API.
package standin.dserver;

import asam.d.MCDException;
import asam.d.MCDValue;

import java.math.BigInteger;

/**
 * A typed value. Data types (the numbers the jobs compare): 1 ASCII, 2 bitfield, 3 bytefield, 4 float32,
 * 5 float64, 7 int32, 11 uint32, 14 unicode, 18 text table, 19 boolean. Numbers are held as Long, byte
 * fields as byte[], texts as String. A value made by a database parameter knows it and checks texts
 * against the parameter's text table.
 */
public final class Value implements MCDValue {
    final int type;
    final Db.Param def;
    Object v;

    public Value(int type) { this(type, null); }

    Value(int type, Db.Param def) { this.type = type; this.def = def; }

    Value copy() {
        Value c = new Value(type, def);
        c.v = v instanceof byte[] ? ((byte[]) v).clone() : v;
        return c;
    }

    boolean isSet() { return v != null; }

    static boolean isText(int t) { return t == 1 || t == 14 || t == 18; }
    static boolean isBytes(int t) { return t == 2 || t == 3; }

    private Object need() throws MCDException {
        if (v == null) throw Errors.param("value is not set" + (def == null ? "" : " (" + def.name + ")"));
        return v;
    }

    // ---- getters
    public void clear() { v = null; }
    public Object getAsciistring() throws MCDException { return getValueAsString(); }
    public int getDataType() { return type; }

    public byte[] getBytefield() throws MCDException {
        Object o = need();
        if (o instanceof byte[]) return ((byte[]) o).clone();
        throw Errors.param("value of type " + type + " is not a byte field");
    }

    public long getLength() {
        if (v instanceof byte[]) return ((byte[]) v).length;
        if (def != null && def.bits > 0 && isBytes(type)) return def.bits / 8;
        if (v instanceof String) return ((String) v).length();
        return def != null && def.bits > 0 ? (def.bits + 7) / 8 : 0;
    }

    public long getUint32() throws MCDException {
        Object o = need();
        if (o instanceof Long) return (Long) o & 0xFFFFFFFFL;
        if (o instanceof Boolean) return (Boolean) o ? 1 : 0;
        if (o instanceof Double) return ((Double) o).longValue();
        if (o instanceof byte[] && ((byte[]) o).length <= 4) return Codec.bigEndian((byte[]) o);
        throw Errors.param("value '" + getValueAsString() + "' is not a number");
    }

    long toLong() throws MCDException {
        Object o = need();
        if (o instanceof Long) return (Long) o;
        return getUint32();
    }

    public String getValueAsString() throws MCDException {
        Object o = need();
        if (o instanceof byte[]) return Codec.hex((byte[]) o);
        if (o instanceof Boolean) return (Boolean) o ? "TRUE" : "FALSE";
        return String.valueOf(o);
    }

    // ---- setters
    public void setBitfield(byte[] b) { v = b.clone(); }
    public void setBytefield(byte[] b) { v = b.clone(); }
    public void setBoolean(boolean b) { v = b; }
    public void setFloat32(float f) { v = (double) f; }
    public void setFloat64(double d) { v = d; }
    public void setInt8(byte b) { v = (long) b; }
    public void setInt16(short s) { v = (long) s; }
    public void setInt32(int i) { v = (long) i; }
    public void setInt64(long l) { v = l; }
    public void setUint8(short s) { v = (long) (s & 0xFF); }
    public void setUint16(int i) { v = (long) (i & 0xFFFF); }
    public void setUint32(long l) { v = l & 0xFFFFFFFFL; }
    public void setUint64(BigInteger b) { v = b.longValue(); }
    public void setUnicode2string(String s) throws MCDException { setValueAsString(s); }

    /** Text to value by data type: numbers decimal or 0x-hex, byte fields as hex, texts checked against the text table. */
    public void setValueAsString(String s) throws MCDException {
        if (s == null) throw Errors.param("null text");
        String t = s.trim();
        try {
            if (def != null && def.texts != null) {
                if (def.texts.codedOf(s) == null)
                    throw Errors.param("'" + s + "' is not a text of " + def.name + " " + def.texts.names());
                v = s;
            } else if (isText(type)) {
                v = s;
            } else if (isBytes(type)) {
                v = Codec.parseHex(t);
            } else if (type == 19) {
                if (!t.equalsIgnoreCase("true") && !t.equalsIgnoreCase("false") && !t.equals("1") && !t.equals("0"))
                    throw Errors.param("'" + s + "' is not a boolean");
                v = t.equalsIgnoreCase("true") || t.equals("1");
            } else if (type == 4 || type == 5) {
                v = Double.parseDouble(t);
            } else {
                v = t.toLowerCase().startsWith("0x") ? Long.parseLong(t.substring(2), 16) : Long.parseLong(t);
            }
        } catch (NumberFormatException e) {
            throw Errors.param("'" + s + "' is not a value of data type " + type);
        }
    }

    @Override public String toString() {
        if (v == null) return "(not set)";
        if (v instanceof byte[]) return Codec.hex((byte[]) v);
        return v instanceof Boolean ? ((Boolean) v ? "TRUE" : "FALSE") : String.valueOf(v);
    }
}
