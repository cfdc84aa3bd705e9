// Stand-in for the D-server's runtime parameters (asam.d.MCDRequestParameter(s), MCDResponseParameter(s)).
package standin.dserver;

import asam.d.*;

import java.util.ArrayList;
import java.util.List;

/** Request and response parameters: a tree of values made from the database parameter definitions. */
final class Parameters {
    private Parameters() { }

    /** Checks a value against a definition and turns it into the stored form (text, Long, byte[], Boolean). */
    static Object normalize(Db.Param d, Value src) throws MCDException {
        Object o = src.v;
        if (o == null) throw Errors.param("no value given for " + d.name);
        if (d.texts != null) {
            if (o instanceof Long && d.texts.textOf((Long) o) != null) return d.texts.textOf((Long) o);
            if (o instanceof String && d.texts.codedOf((String) o) != null) return o;
            throw Errors.param("'" + src + "' is not a text of " + d.name + " " + d.texts.names());
        }
        Value tmp = new Value(d.dataType);
        if (o instanceof String && !Value.isText(d.dataType)) { tmp.setValueAsString((String) o); o = tmp.v; }
        if (Value.isBytes(d.dataType)) {
            if (o instanceof byte[]) return ((byte[]) o).clone();
        } else if (Value.isText(d.dataType)) {
            return String.valueOf(o instanceof byte[] ? Codec.hex((byte[]) o) : o);
        } else if (d.dataType == 19) {
            if (o instanceof Boolean) return o;
            if (o instanceof Long) return (Long) o != 0;
        } else if (d.dataType == 4 || d.dataType == 5) {
            if (o instanceof Number) return ((Number) o).doubleValue();
        } else {
            if (o instanceof Long) return o;
            if (o instanceof Boolean) return (Boolean) o ? 1L : 0L;
            if (o instanceof byte[] && ((byte[]) o).length <= 8) return Codec.bigEndian((byte[]) o);
        }
        throw Errors.param("value '" + src + "' does not fit " + d.name + " (data type " + d.dataType + ")");
    }

    // ------------------------------------------------------------------ request side
    static final class ReqParam implements MCDRequestParameter {
        final Db.Param def;
        final Value value;
        final ReqParams kids = new ReqParams();

        ReqParam(Db.Param def) {
            this.def = def;
            this.value = def.newValue(true);
            if (def.kind == Db.STRUCT || def.kind == Db.TABLE) kids.list.addAll(build(def.kids).list);
        }

        boolean leaf() { return def.kind == Db.VALUE || def.kind == Db.CONST; }

        public String getShortName() { return def.name; }
        public MCDDbRequestParameter getDbObject() { return def; }
        public int getType() { return def.typeCode(); }
        public MCDRequestParameters getParameters() { return kids; }
        public MCDValue createValue() { return def.newValue(false); }

        public MCDValue getValue() throws MCDException {
            if (!leaf()) throw Errors.param(def.name + " is a structure, it has no value");
            return value;
        }

        public void setValue(MCDValue v) throws MCDException {
            if (def.kind == Db.CONST) throw Errors.program(def.name + " is a constant");
            if (!leaf()) throw Errors.param(def.name + " is a structure, it takes no value");
            value.v = normalize(def, (Value) v);
        }

        public void addParameters(int n) throws MCDException {
            if (def.kind != Db.FIELD) throw Errors.param(def.name + " is not a field");
            for (int i = 0; i < n; i++) kids.list.add(new ReqParam(def.elem));
        }

        void reset() {
            Value d = def.newValue(true);
            value.v = d.v;
            if (def.kind == Db.FIELD) kids.list.clear();
            for (ReqParam k : kids.list) k.reset();
        }
    }

    static final class ReqParams implements MCDRequestParameters {
        final List<ReqParam> list = new ArrayList<ReqParam>();
        public long getCount() { return list.size(); }
        public ReqParam getItemByIndex(long i) throws MCDException {
            if (i < 0 || i >= list.size()) throw Errors.notFound("parameter index " + i);
            return list.get((int) i);
        }
        public ReqParam getItemByName(String n) throws MCDException {
            for (ReqParam p : list) if (p.def.name.equals(n)) return p;
            throw Errors.notFound("parameter " + n);
        }
        /** The parameters that hold a value (given or default) or are structures: what a job is handed. */
        ReqParams given() {
            ReqParams ps = new ReqParams();
            for (ReqParam p : list) if (!p.leaf() || p.value.v != null) ps.list.add(p);
            return ps;
        }
        ReqParam find(String n) {
            for (ReqParam p : list) if (p.def.name.equals(n)) return p;
            return null;
        }
        public String[] getNames() {
            String[] s = new String[list.size()];
            for (int i = 0; i < s.length; i++) s[i] = list.get(i).def.name;
            return s;
        }
    }

    static ReqParams build(List<Db.Param> defs) {
        ReqParams ps = new ReqParams();
        for (Db.Param d : defs) if (d.kind != Db.RESERVED) ps.list.add(new ReqParam(d));
        return ps;
    }

    // ------------------------------------------------------------------ response side
    static final class RespParam implements MCDResponseParameter {
        final Db.Param def;
        final String name;
        final Value value;
        Value coded;
        final RespParams kids;

        RespParam(Db.Param def) {
            this.def = def;
            this.name = def.name;
            this.value = def.newValue(def.kind == Db.CONST);
            this.kids = new RespParams(this);
            if (def.kind == Db.STRUCT) for (Db.Param k : def.kids) if (k.kind != Db.RESERVED) kids.list.add(new RespParam(k));
        }

        boolean leaf() { return def.kind == Db.VALUE || def.kind == Db.CONST; }

        public String getShortName() { return name; }
        public int getType() { return def.typeCode(); }
        public int getDataType() { return leaf() ? def.valueType() : def.typeCode(); }
        public MCDResponseParameters getParameters() { return kids; }
        /**
         * The error is always null and hasError is always false, so this stub never reports an
         * error on a response parameter, unlike a D-server, which reports one there.
         */
        public MCDError getError() { return null; }
        public boolean hasError() { return false; }

        public MCDValue getValue() throws MCDException {
            if (!leaf()) throw Errors.param(name + " is a structure, it has no value");
            return value;
        }

        public MCDValue getCodedValue() throws MCDException {
            if (coded != null) return coded;
            if (!leaf() || !value.isSet()) throw Errors.param(name + " has no coded value");
            Value c = new Value(Value.isBytes(def.dataType) || def.dataType == 1 ? 3 : 11);
            if (def.byteCoded()) c.v = value.v instanceof String ? ((String) value.v).getBytes() : value.v;
            else c.v = def.codedOf(value);
            return c;
        }

        public void setValue(MCDValue v) throws MCDException {
            if (!leaf()) throw Errors.param(name + " is a structure, it takes no value");
            value.v = normalize(def, (Value) v);
        }
    }

    static final class RespParams implements MCDResponseParameters {
        final RespParam owner;
        final List<RespParam> list = new ArrayList<RespParam>();
        RespParams(RespParam owner) { this.owner = owner; }

        public long getCount() { return list.size(); }
        public RespParam getItemByIndex(long i) throws MCDException {
            if (i < 0 || i >= list.size()) throw Errors.notFound("parameter index " + i);
            return list.get((int) i);
        }
        public RespParam getItemByName(String n) throws MCDException {
            for (RespParam p : list) if (p.name.equals(n)) return p;
            throw Errors.notFound("parameter " + n);
        }
        RespParam find(String n) {
            for (RespParam p : list) if (p.name.equals(n)) return p;
            return null;
        }
        public String[] getNames() {
            String[] s = new String[list.size()];
            for (int i = 0; i < s.length; i++) s[i] = list.get(i).name;
            return s;
        }

        /** Adds an element to a field. */
        public RespParam addElement() throws MCDException {
            if (owner == null || owner.def.kind != Db.FIELD) throw Errors.param("addElement: not the parameters of a field");
            RespParam e = new RespParam(owner.def.elem);
            list.add(e);
            return e;
        }

        /** Selects the branch (case) of a multiplexer; a multiplexer holds one branch. */
        public RespParam addMuxBranch(String caseName) throws MCDException {
            if (owner == null || owner.def.kind != Db.MUX) throw Errors.param("addMuxBranch: not the parameters of a multiplexer");
            RespParam b = new RespParam(owner.def.kid(caseName));
            list.clear();
            list.add(b);
            return b;
        }
    }

    static RespParams instantiate(List<Db.Param> defs) {
        RespParams ps = new RespParams(null);
        for (Db.Param d : defs) if (d.kind != Db.RESERVED) ps.list.add(new RespParam(d));
        return ps;
    }
}
