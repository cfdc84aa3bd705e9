// Stand-in for the D-server's job start (what a tester does through the server): run one job against the simulated ECU.
package standin.dserver;

import asam.d.MCDException;
import standin.dserver.Parameters.ReqParam;
import standin.dserver.Parameters.ReqParams;
import standin.dserver.Parameters.RespParam;
import standin.ecu.SimEcu;

import java.io.PrintStream;

/**
 * java -cp target/classes standin.dserver.RunJob [--location BV_NAME[.EV_NAME]] [--flash FILE] JOB-SHORT-NAME [IPA_Name=value ...] [IPA_Struct.Param_Name=value ...]
 * --flash FILE: the bytes of the flash sessions' segments; a flash job gets the session named by IPA_FlashSessiName.
 * Values are text, converted by the parameter's data type (numbers decimal or 0x-hex, byte fields hex).
 * Prints the request/response PDUs as the ECU sees them, progress and job info, and the final result.
 * Exit status 0 when the job sent a final result.
 */
public final class RunJob {
    private RunJob() { }

    public static void main(String[] args) {
        System.exit(run(args, System.out));
    }

    /** Runs a job; returns the exit status. */
    public static int run(String[] args, PrintStream out) {
        String locationName = StandinDatabase.BASE_VARIANT, flashFile = null;
        while (args.length > 1 && (args[0].equals("--location") || args[0].equals("--flash"))) {
            if (args[0].equals("--location")) locationName = args[1];
            else flashFile = args[1];
            args = java.util.Arrays.copyOfRange(args, 2, args.length);
        }
        if (args.length == 0) {
            out.println("usage: RunJob [--location BV_NAME[.EV_NAME]] [--flash FILE] JOB-SHORT-NAME [IPA_Name=value ...] [IPA_Struct.Param_Name=value ...]");
            return 2;
        }
        SimEcu ecu = new SimEcu();
        ecu.setTrace(out);
        String[] variants = locationName.split("\\.");
        Db.Location location = StandinDatabase.build(variants[0], variants.length > 1 ? variants[1] : null);
        if (flashFile != null) {
            try {
                location.flashData.set(flashFile, java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(flashFile)));
            } catch (java.io.IOException e) {
                out.println("error: cannot read the flash data file " + flashFile + ": " + e);
                return 2;
            }
        }
        Link link = new Link(location, ecu, out);
        try {
            Link.JobPrim job = (Link.JobPrim) link.createDiagComPrimitiveByName(args[0]);
            for (int i = 1; i < args.length; i++) {
                int eq = args[i].indexOf('=');
                if (eq < 0) throw Errors.param("argument '" + args[i] + "' is not NAME=value");
                ReqParams ps = job.params;
                ReqParam p = null;
                for (String part : args[i].substring(0, eq).split("\\.")) {
                    p = ps.getItemByName(part);
                    ps = p.kids;
                }
                p.getValue().setValueAsString(args[i].substring(eq + 1));
            }
            ReqParam session = job.params.find("IPA_FlashSessiName");   // a flash job gets the flash session named there
            if (job instanceof Link.FlashJobPrim && session != null && session.value.isSet() && !session.value.toString().isEmpty())
                ((Link.FlashJobPrim) job).setSession(location.getDbFlashSessions().getItemByName(session.value.toString()));
            out.println("job " + job.job.name + " (" + job.job.className + ") on " + location.key.getString());
            Results.Result r = (Results.Result) job.executeSync();
            out.println("result: type " + r.getType() + (r.hasError() ? ", error " + r.error : ""));
            for (Results.Response resp : r.responses.list)
                for (RespParam p : resp.params.list) print(out, "  ", p);
            return job.finalResult != null ? 0 : 1;
        } catch (MCDException e) {
            out.println("error: " + e.getError());
            return 2;
        } catch (ClassCastException e) {
            out.println("error: " + args[0] + " is not a job");
            return 2;
        }
    }

    static void print(PrintStream out, String prefix, RespParam p) {
        String name = prefix + p.name;
        if (p.leaf()) {
            out.println(name + " = " + p.value);
        } else if (p.def.kind == Db.FIELD) {
            if (p.kids.list.isEmpty()) out.println(name + " = (no elements)");
            for (int i = 0; i < p.kids.list.size(); i++)
                for (RespParam k : p.kids.list.get(i).kids.list) print(out, name + "[" + i + "].", k);
        } else {
            for (RespParam k : p.kids.list) print(out, name + ".", k);
        }
    }
}
