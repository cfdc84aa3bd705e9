// Stand-in for the D-server's results (asam.d.MCDResult, MCDResponses, MCDResponse, MCDResultState).
package standin.dserver;

import asam.d.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Results of services and jobs. Numbers: result type 1793 no response, 1794 normal; execution state 25345 all positive, 25346 not. */
final class Results {
    static final int NO_RESPONSE = 1793, NORMAL = 1794;
    static final int ALL_POSITIVE = 25345, NOT_ALL_POSITIVE = 25346;
    static final int POSITIVE = 26625, NEGATIVE = 26626;

    private Results() { }

    static final class Result implements MCDResult {
        final int type;
        final Errors.Err error;
        final Responses responses = new Responses(this);
        final List<Db.Param> outputs;   // job results: the job's output parameters

        Result(int type, Errors.Err error, List<Db.Param> outputs) {
            this.type = type;
            this.error = error != null ? error : new Errors.Err(Errors.NO_ERROR, "no error", 0, "");
            this.outputs = outputs != null ? outputs : Collections.<Db.Param>emptyList();
        }

        public MCDError getError() { return error; }
        public MCDResponses getResponses() { return responses; }
        public int getType() { return type; }
        public boolean hasError() { return error.isError(); }
        public MCDResultState getResultState() {
            return new MCDResultState() {
                public int getExecutionState() {
                    if (hasError()) return NOT_ALL_POSITIVE;
                    for (Response r : responses.list) if (r.state != POSITIVE) return NOT_ALL_POSITIVE;
                    return ALL_POSITIVE;
                }
            };
        }
    }

    static final class Responses implements MCDResponses {
        final Result owner;
        final List<Response> list = new ArrayList<Response>();
        Responses(Result owner) { this.owner = owner; }

        public MCDResponse add(MCDDbLocation location) throws MCDException { return add(location, true); }
        public MCDResponse add(MCDDbLocation location, boolean positive) throws MCDException {
            if (!(location instanceof Db.Location)) throw Errors.param("not a location of this database");
            Response r = new Response(((Db.Location) location).key, new byte[0], positive ? POSITIVE : NEGATIVE,
                    Parameters.instantiate(owner.outputs));
            list.add(r);
            return r;
        }
        public long getCount() { return list.size(); }
        public MCDResponse getItemByIndex(long i) throws MCDException {
            if (i < 0 || i >= list.size()) throw Errors.notFound("response index " + i);
            return list.get((int) i);
        }
    }

    static final class Response implements MCDResponse {
        final MCDAccessKey key;
        final byte[] message;
        final int state;
        final Parameters.RespParams params;
        boolean error;

        Response(MCDAccessKey key, byte[] message, int state, Parameters.RespParams params) {
            this.key = key; this.message = message; this.state = state; this.params = params;
        }
        public MCDAccessKey getAccessKeyOfLocation() { return key; }
        /**
         * Every response made by add here carries an empty message, while a D-server's response
         * message holds the response PDU the ECU sent.
         */
        public MCDValue getResponseMessage() { Value v = new Value(3); v.v = message.clone(); return v; }
        public MCDResponseParameters getResponseParameters() { return params; }
        public int getState() { return state; }
        public boolean hasError() { return error; }
    }
}
