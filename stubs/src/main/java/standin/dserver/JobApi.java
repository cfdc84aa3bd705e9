// Stand-in for the D-server's job API handed to a running job (asam.d.MCDJobApi).
package standin.dserver;

import asam.d.*;

/** Progress, job info, value/error/exception factories and the final result of one job run. */
final class JobApi implements MCDJobApi {
    private final Link link;
    private final Link.JobPrim job;

    JobApi(Link link, Link.JobPrim job) { this.link = link; this.job = job; }

    public MCDValue createValue(int type) { return new Value(type); }
    public MCDError createError(int code, String text, int vendorCode, String vendorText, int severity) {
        return new Errors.Err(code, text, vendorCode, vendorText);
    }
    public MCDException createException(int type, int code, String text, int vendorCode, String vendorText, int severity) {
        return Errors.of(type, new Errors.Err(code, text, vendorCode, vendorText));
    }
    /**
     * The three release methods do nothing here, whereas a D-server frees the released object.
     */
    public void releaseError(MCDError e) { }
    public void releaseException(MCDException e) { }
    public void releaseValue(MCDValue v) { }

    public void sendFinalResult(MCDResult r) throws MCDException {
        if (!job.created.contains(r)) throw Errors.program("sendFinalResult: not a result of " + job.job.name);
        if (job.finalResult != null) throw Errors.program("sendFinalResult: final result already sent by " + job.job.name);
        job.finalResult = (Results.Result) r;
        link.say("[" + job.job.name + "] final result sent");
    }

    /**
     * The job info is only passed to link.say and is not kept on the job.
     */
    public void setJobInfo(MCDLogicalLink l, MCDJob j, String text) { info(j, text); }
    public void setJobInfoAsUnicodeString(MCDLogicalLink l, MCDJob j, String text) { info(j, text); }
    public void setProgress(MCDLogicalLink l, MCDJob j, short percent) { link.say("[" + name(j) + "] progress " + percent + "%"); }

    private void info(MCDJob j, String text) { link.say("[" + name(j) + "] info: " + text); }

    private String name(MCDJob j) { return j instanceof Link.JobPrim ? ((Link.JobPrim) j).job.name : String.valueOf(j); }
}
