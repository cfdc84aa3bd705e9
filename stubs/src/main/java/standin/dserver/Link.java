// Stand-in for the D-server's logical link and its DIAG-COMM primitives (asam.d.MCDLogicalLink, MCDService, MCDJob, ...).
package standin.dserver;

import asam.d.*;
import asam.job.FlashJobTemplate;
import asam.job.SingleEcuJobTemplate;
import com.softing.dts.DtsHexService;
import standin.dserver.Parameters.ReqParam;
import standin.dserver.Parameters.ReqParams;
import standin.dserver.Results.Response;
import standin.dserver.Results.Result;
import standin.ecu.SimEcu;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The logical link to the simulated ECU. It creates primitives, holds the COMPARAM values (CP_*) of the
 * link, sends request PDUs to the ECU and decodes the answers. Primitive state after execution: 25089.
 * standin.dserver.refusedComParams = COMPARAMs (comma-separated) whose new value the interface refuses: executing the
 * protocol parameter set gives a result with an error and leaves the value as it was.
 */
public final class Link implements MCDLogicalLink {
    static final int STATE_IDLE = 25089;

    final Db.Location location;
    final SimEcu ecu;
    final PrintStream out;
    final Map<String, Value> comParams = new LinkedHashMap<String, Value>();
    private final List<Prim> removed = new ArrayList<Prim>();
    private final List<String> refusedComParams = Arrays.asList(System.getProperty("standin.dserver.refusedComParams", "").split(","));
    int depth;

    public Link(Db.Location location, SimEcu ecu, PrintStream out) {
        this.location = location;
        this.ecu = ecu;
        this.out = out;
        for (Db.Param p : location.comParams.values()) comParams.put(p.name, p.newValue(true));
    }

    void say(String s) {
        StringBuilder in = new StringBuilder();
        for (int i = 1; i < depth; i++) in.append("  ");
        out.println(in + s);
    }

    // ------------------------------------------------------------------ MCDLogicalLink
    public MCDDiagComPrimitive createDiagComPrimitiveByName(String name) throws MCDException {
        return create(location.comm(name));
    }

    public MCDDiagComPrimitive createDiagComPrimitiveByDbObject(MCDDbDiagComPrimitive db) throws MCDException {
        if (!(db instanceof Db.DiagComm) || location.comms.get(((Db.DiagComm) db).name) != db)
            throw Errors.notFound("DIAG-COMM not of this location: " + db);
        return create((Db.DiagComm) db);
    }

    private Prim create(Db.DiagComm c) throws MCDException {
        if (c instanceof Db.Service) return new ServicePrim((Db.Service) c);
        if (c instanceof Db.Job) return c.objectType == 1200 ? new FlashJobPrim((Db.Job) c) : new SingleJobPrim((Db.Job) c);
        throw Errors.notFound("DIAG-COMM " + c.name);
    }

    public MCDDiagComPrimitive createDiagComPrimitiveByType(int type) throws MCDException {
        switch (type) {
            case 1190: return new HexPrim();
            case 1193: return new ComParamPrim();
            case 1201: return new CommPrim(new Db.DiagComm("StartCommunication", "Start Communication", 1201), true);
            case 1202: return new CommPrim(new Db.DiagComm("StopCommunication", "Stop Communication", 1202), false);
            default: throw Errors.param("no primitive of type " + type);
        }
    }

    public MCDDiagComPrimitive createDiagComPrimitiveBySemanticAttribute(String semantic) throws MCDException {
        // Always throws "not found" in this stub; an ASAM MCD-3 D server creates the primitive of
        // the DIAG-COMM that has this semantic attribute.
        throw Errors.notFound("DIAG-COMM with semantic " + semantic);
    }

    public MCDDiagService createDynIdComPrimitiveByTypeAndDefinitionMode(int type, String mode) throws MCDException {
        // Always throws "not found" in this stub; an ASAM MCD-3 D server creates a dynamically
        // defined identifier primitive here.
        throw Errors.notFound("dynamic identifier primitive " + type + "/" + mode);
    }

    public MCDDbLogicalLink getDbObject() {
        return new MCDDbLogicalLink() {
            public MCDDbLocation getDbLocation() { return location; }
            public String getShortName() { return location.linkName; }
        };
    }

    public void removeDiagComPrimitive(MCDDiagComPrimitive p) throws MCDException {
        if (!(p instanceof Prim) || ((Prim) p).link() != this) throw Errors.param("primitive not of this link");
        // The primitive is only recorded here; its executeSync then throws a program error, while
        // every other call on it still works as before.
        removed.add((Prim) p);
    }

    // ------------------------------------------------------------------ COMPARAMs and the bus
    Value comParam(String name) throws MCDException {
        Value v = comParams.get(name);
        if (v == null) throw Errors.notFound("COMPARAM " + name);
        return v;
    }

    private String cpText(String name) throws MCDException { return comParam(name).getValueAsString(); }

    /** Sends one request and builds the result; svc == null for a hex service (no response parameters). */
    Result transmit(byte[] pdu, Db.Service svc, boolean spr) throws MCDException {
        boolean functional = svc != null && svc.functional || "Functional".equals(cpText("CP_RequestAddrMode"));
        byte[] resp = ecu.receive(pdu, functional, comParam("CP_Baudrate").toLong());
        if (pdu.length >= 2 && (pdu[0] & 0xFF) == 0x87 && (pdu[1] & 0x7F) == 0x03 && "Enabled".equals(cpText("CP_ChangeSpeedCtrl"))) {
            comParam("CP_Baudrate").v = comParam("CP_ChangeSpeedRate").toLong();
            say("     (link now at " + comParam("CP_Baudrate") + " baud)");
        }
        if (resp == null) {
            Errors.Err e = spr ? null : new Errors.Err(Errors.TIMEOUT, "no response", Errors.P2_TIMEOUT, "no response from the ECU within P2");
            return new Result(Results.NO_RESPONSE, e, null);
        }
        Result r = new Result(Results.NORMAL, null, null);
        Parameters.RespParams params = null;
        int state;
        if (resp.length >= 3 && (resp[0] & 0xFF) == 0x7F && resp[1] == pdu[0]) {
            state = Results.NEGATIVE;
            if (svc != null) params = Codec.decode(Db.NEGATIVE, resp);
        } else {
            state = resp.length > 0 && (resp[0] & 0xFF) == ((pdu[0] & 0xFF) | 0x40) ? Results.POSITIVE : Results.NEGATIVE;
            if (svc != null && state == Results.POSITIVE) params = Codec.decode(svc.response, resp);
        }
        Response x = new Response(location.key, resp, state, params != null ? params : new Parameters.RespParams(null));
        x.error = svc != null && params == null;
        if (x.error) say("     (response does not match the database layout of " + svc.name + ")");
        r.responses.list.add(x);
        return r;
    }

    // ------------------------------------------------------------------ primitives
    /** Common part of all primitives. */
    abstract class Prim implements MCDDiagComPrimitive {
        final Db.DiagComm db;
        ReqParams params = new ReqParams();
        final List<MCDError> errors = new ArrayList<MCDError>();
        int state = STATE_IDLE;

        Prim(Db.DiagComm db) { this.db = db; }

        Link link() { return Link.this; }

        abstract Result run() throws MCDException;
        byte[] pdu() throws MCDException { return new byte[0]; }
        void enterPDU(byte[] b) throws MCDException { throw Errors.program(db.name + " takes no PDU"); }

        public MCDResult executeSync() throws MCDException {
            if (removed.contains(this)) throw Errors.program(db.name + " has been removed from the link");
            errors.clear();
            Result r = run();
            if (r.hasError()) errors.add(r.error);
            state = STATE_IDLE;
            return r;
        }
        /**
         * Does nothing in this stub, since executeSync runs to its end before it returns; in the
         * ASAM MCD-3 D interface, cancel stops a queued or running primitive.
         */
        public void cancel() { }
        public MCDDbDiagComPrimitive getDbObject() { return db; }
        public int getObjectType() { return db.objectType; }
        public int getState() { return state; }
        public MCDErrors getErrors() {
            final List<MCDError> l = new ArrayList<MCDError>(errors);
            return new MCDErrors() {
                public long getCount() { return l.size(); }
                public MCDError getItemByIndex(long i) throws MCDException {
                    if (i < 0 || i >= l.size()) throw Errors.notFound("error index " + i);
                    return l.get((int) i);
                }
            };
        }
        public MCDRequest getRequest() {
            return new MCDRequest() {
                public MCDValue createValue() { return new Value(3); }
                public void enterPDU(MCDValue v) throws MCDException { Prim.this.enterPDU(v.getBytefield()); }
                public MCDValue getPDU() throws MCDException { Value v = new Value(3); v.v = pdu(); return v; }
                public MCDRequestParameters getRequestParameters() { return params; }
            };
        }
    }

    /** A diagnostic service of the database (1198). */
    final class ServicePrim extends Prim implements MCDService {
        final Db.Service svc;
        byte[] entered;   // a PDU entered directly replaces the encoding of the parameters
        ServicePrim(Db.Service svc) { super(svc); this.svc = svc; params = Parameters.build(svc.request); }
        @Override byte[] pdu() throws MCDException { return entered != null ? entered.clone() : Codec.encode(svc.request, params); }
        /** An MCD 2.00.02 interface (as this one) takes the whole PDU of a service, starting with its SID, as getPDU gives it. */
        @Override void enterPDU(byte[] b) { entered = b.clone(); }
        Result run() throws MCDException {
            byte[] p = pdu();
            boolean spr = params.find("Param_SupprPositRespoMessaIndicBit") != null && p.length > 1 && (p[1] & 0x80) != 0;
            return transmit(p, svc, spr);
        }
        public void resetToDefaultValues() { entered = null; for (ReqParam p : params.list) p.reset(); }
        /**
         * The mode is ignored in this stub, unlike an ASAM MCD-3 D server, where it sets how the
         * service is sent and whether responses are awaited.
         */
        public void setRuntimeTransmissionMode(int mode) { }
    }

    /** A hex service (1190): the PDU is the service id (if set) followed by the entered bytes. */
    final class HexPrim extends Prim implements DtsHexService {
        Byte sid;
        byte[] entered = new byte[0];
        HexPrim() { super(new Db.DiagComm("HexService", "Hex Service", 1190)); }
        public void setServiceID(byte id) { sid = id; }
        @Override void enterPDU(byte[] b) { entered = b.clone(); }
        @Override byte[] pdu() {
            if (sid == null) return entered.clone();
            byte[] r = new byte[entered.length + 1];
            r[0] = sid;
            System.arraycopy(entered, 0, r, 1, entered.length);
            return r;
        }
        Result run() throws MCDException {
            byte[] p = pdu();
            if (p.length == 0) throw Errors.param("hex service without PDU");
            return transmit(p, null, false);
        }
        public void resetToDefaultValues() { entered = new byte[0]; }
    }

    /** The protocol parameter set (1193): the link's COMPARAMs; executing it writes them to the link. */
    final class ComParamPrim extends Prim implements MCDProtocolParameterSet {
        ComParamPrim() {
            super(new Db.DiagComm("ProtocolParameterSet", "Protocol Parameter Set", 1193));
            params = Parameters.build(new ArrayList<Db.Param>(location.comParams.values()));
            fetchValuesFromInterface();
        }
        public void fetchValueFromInterface(String name) throws MCDException {
            params.getItemByName(name).value.v = comParam(name).copy().v;
        }
        public void fetchValuesFromInterface() {
            for (ReqParam p : params.list) p.value.v = comParams.get(p.def.name).copy().v;
        }
        Result run() {
            for (ReqParam p : params.list) {
                Value cur = comParams.get(p.def.name);
                if (p.value.isSet() && !String.valueOf(p.value).equals(String.valueOf(cur))) {
                    if (refusedComParams.contains(p.def.name))
                        return new Result(Results.NORMAL, new Errors.Err(Errors.PARAMETER, "parameter error", 0, p.def.name + " refused"), null);
                    say("     (" + p.def.name + " = " + p.value + ")");
                    cur.v = p.value.copy().v;
                }
            }
            return new Result(Results.NORMAL, null, null);
        }
    }

    /** Start / stop communication (1201 / 1202). */
    final class CommPrim extends Prim implements MCDStartCommunication, MCDStopCommunication {
        final boolean start;
        CommPrim(Db.DiagComm db, boolean start) { super(db); this.start = start; }
        Result run() { say("     (" + (start ? "start" : "stop") + " communication)"); return new Result(Results.NORMAL, null, null); }
    }

    /** A job (1197 / 1200): runs the job class named in the database with this very primitive. */
    abstract class JobPrim extends Prim implements MCDJob {
        final Db.Job job;
        final List<Result> created = new ArrayList<Result>();
        Result finalResult;

        JobPrim(Db.Job job) { super(job); this.job = job; params = Parameters.build(job.inputs); }

        public MCDResult createResult(int type, int code, String text, int vendorCode, String vendorText, int severity) {
            Result r = new Result(type, new Errors.Err(code, text, vendorCode, vendorText), job.outputs);
            created.add(r);
            return r;
        }
        /**
         * Does nothing in this stub; an ASAM MCD-3 D server frees the result that the job created.
         */
        public void releaseResult(MCDResult r) { }

        abstract void call(Object instance, JobApi api) throws Exception;

        Result run() {
            finalResult = null;
            depth++;
            String failure = null;
            say("[" + job.name + "] start " + job.className);
            try {
                call(Class.forName(job.className).newInstance(), new JobApi(Link.this, this));
            } catch (Throwable t) {
                failure = t.toString();
                say("[" + job.name + "] job ended with " + failure);
            } finally {
                say("[" + job.name + "] end" + (finalResult == null ? " without a final result" : ""));
                depth--;
            }
            if (finalResult != null) return finalResult;
            return new Result(Results.NORMAL, new Errors.Err(Errors.COMMUNICATION, "no final result", Errors.NO_JOB_RESULT,
                    "the job sent no final result" + (failure == null ? "" : ": " + failure)), job.outputs);
        }
    }

    final class SingleJobPrim extends JobPrim implements MCDSingleEcuJob {
        SingleJobPrim(Db.Job job) { super(job); }
        void call(Object o, JobApi api) throws Exception {
            ((SingleEcuJobTemplate) o).execute(params.given(), api, Link.this, this);
        }
    }

    final class FlashJobPrim extends JobPrim implements MCDFlashJob {
        MCDDbFlashSession session;
        FlashJobPrim(Db.Job job) { super(job); }
        public void setSession(MCDDbFlashSession s) { session = s; }
        void call(Object o, JobApi api) {
            ((FlashJobTemplate) o).execute(params.given(), api, Link.this, this, session);
        }
    }
}
