/*
 * Tests VendorSpecificMCD20002StandardImpl against fakes of the asam.d interfaces built with
 * java.lang.reflect.Proxy. Each fake is a lambda that answers by method name and falls back to one
 * default answer for every other call. The tests cover four behaviours: the response state derived
 * from request and response PDUs, row selection in a table parameter, text-table lookup by coded
 * value, and setting suppress-positive-response on a service's request PDU. The tests keep no
 * state between them.
 */
package com.evrirel.mcd.joblibrary2.util.dserver.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import asam.d.MCDDbParameter;
import asam.d.MCDException;
import asam.d.MCDInterval;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDService;
import asam.d.MCDTextTableElement;
import asam.d.MCDTextTableElements;
import asam.d.MCDValue;

import com.evrirel.mcd.joblibrary2.util.logging.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class VendorSpecificImplTest {

    /** A fake of an API interface: the handler answers every call; a null answer stands for void. */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> pInterface, InvocationHandler pHandler) {
        // The proxy implements only the given interface, and every call on it goes to the handler.
        return (T) Proxy.newProxyInstance(pInterface.getClassLoader(), new Class<?>[] { pInterface }, pHandler);
    }

    /**
     * The logger fake answers every call with null, so logging has no effect in these tests.
     */
    private final VendorSpecificImpl vendorSpecific = new VendorSpecificMCD20002StandardImpl(
            fake(Logger.class, (p, m, a) -> null), null);

    /**
     * Taking ints lets bytes above 0x7F be written as plain hex literals. The (byte) cast keeps
     * the low 8 bits, so 0xC0 is stored as -64.
     */
    private static byte[] pdu(int... pBytes) {
        byte[] bytes = new byte[pBytes.length];
        for (int i = 0; i < pBytes.length; i++) {
            bytes[i] = (byte) pBytes[i];
        }
        return bytes;
    }

    @Test
    public void responseStateComesFromTheServiceIdentifiersOfRequestAndResponse() {
        byte[] request = pdu(0x31, 0x01, 0x02, 0x02);
        // 26625 is 0x6801 and 26626 is 0x6802. The first comes from the positive answer 0x71 (0x31
        // + 0x40), the second from the negative answer 0x7F that echoes SID 0x31.
        assertEquals(26625, vendorSpecific.determineResponseStateFromPdus(request, pdu(0x71, 0x01, 0x02, 0x02)));
        assertEquals(26626, vendorSpecific.determineResponseStateFromPdus(request, pdu(0x7F, 0x31, 0x22)));
        // A negative or positive response to another service does not answer this request.
        assertEquals(-1, vendorSpecific.determineResponseStateFromPdus(request, pdu(0x7F, 0x22, 0x31)));
        // 0x62 is 0x22 + 0x40, a positive answer to another service, so it gets the same -1 as a
        // wrong echoed SID.
        assertEquals(-1, vendorSpecific.determineResponseStateFromPdus(request, pdu(0x62, 0xF1, 0x90)));
        // An empty response gives -1 rather than failing.
        assertEquals(-1, vendorSpecific.determineResponseStateFromPdus(request, pdu()));
        // The SID plus 0x40 wraps within a byte, e.g. 0xC0 answers 0x80.
        assertEquals(26625, vendorSpecific.determineResponseStateFromPdus(pdu(0x80), pdu(0xC0)));
    }

    /** A request parameter of the given type whose nested parameters are the given ones. */
    private static MCDRequestParameter parameter(String pName, int pType, MCDRequestParameter... pNested) {
        // The nested collection is built once, so every getParameters call returns the same
        // object.
        MCDRequestParameters nested = parameters(pNested);
        return fake(MCDRequestParameter.class, (p, m, a) -> m.getName().equals("getShortName") ? pName
                : m.getName().equals("getType") ? (Object) pType : m.getName().equals("getParameters") ? nested : null);
    }

    /**
     * The handler ignores which method is called and treats each call as a lookup by the short
     * name in its first argument.
     */
    private static MCDRequestParameters parameters(MCDRequestParameter... pParameters) {
        List<MCDRequestParameter> list = Arrays.asList(pParameters);
        return fake(MCDRequestParameters.class, (p, m, a) -> {
            for (MCDRequestParameter parameter : list) {
                if (parameter.getShortName().equals(a[0])) {
                    return parameter;
                }
            }
            // An unknown name throws MCDException. The test at 548 expects this exception from the
            // whole call.
            throw new MCDException(null);
        });
    }

    @Test
    public void tableKeyValueSelectsTheRowNamedAfterItOrTheStructureItself() throws MCDException {
        // The key value "VW Data Set Version Number" must select this row and not the other row of
        // the table.
        MCDRequestParameter versionRow = parameter("TABROW_VWDataSetVersiNumbe", 17);
        MCDRequestParameter table = parameter("Param_DataRecor", 17,
                parameter("TABROW_VWDataSetNumbeOrECUDataContaNumbe", 17), versionRow);
        MCDRequestParameter structure = parameter("Param_LinkRecor", 3);
        MCDRequestParameters requestParameters = parameters(table, structure);

        assertSame(versionRow, vendorSpecific.getTableStructParameterByTableKeyValue(requestParameters,
                "Param_DataRecor", "VW Data Set Version Number"));
        // For the parameter named structure, the key value is not matched against any row, and the
        // parameter itself is returned.
        assertSame(structure, vendorSpecific.getTableStructParameterByTableKeyValue(requestParameters,
                "Param_LinkRecor", "Transition Mode"));
    }

    @Test(expected = MCDException.class)
    public void tableKeyValueWithoutRowFails() throws MCDException {
        // The table has no row for this key value, so the lookup must end in MCDException.
        vendorSpecific.getTableStructParameterByTableKeyValue(parameters(parameter("Param_DataRecor", 17)),
                "Param_DataRecor", "VW EOL Configuration");
    }

    private static MCDValue uint32(long pValue) {
        // Every call on this value returns the boxed long, whichever getter the implementation
        // uses.
        return fake(MCDValue.class, (p, m, a) -> pValue);
    }

    private static MCDTextTableElement element(String pLongName, long pLower, long pUpper) {
        // getLowerLimit returns the lower value, and every other call returns the upper one.
        MCDInterval interval = fake(MCDInterval.class,
                (p, m, a) -> m.getName().equals("getLowerLimit") ? uint32(pLower) : uint32(pUpper));
        // getLongName returns the name, and every other call returns the interval.
        return fake(MCDTextTableElement.class, (p, m, a) -> m.getName().equals("getLongName") ? pLongName : interval);
    }

    @Test
    public void codedValueSelectsTheTextTableElementWhoseIntervalHoldsIt() throws MCDException {
        // The intervals are 0..0, 1..1 and 2..0x7F. So 0 selects "Correct Result", 0x40 (64) lies
        // in 2..127 and selects "Reserved", and 0x80 (128) lies in no interval and gives null.
        List<MCDTextTableElement> elements = Arrays.asList(element("Correct Result", 0, 0),
                element("Incorrect Result", 1, 1), element("Reserved", 2, 0x7F));
        // getCount returns a boxed long. Every other call is taken as an indexed get whose Long
        // argument picks the element.
        MCDTextTableElements textTable = fake(MCDTextTableElements.class,
                (p, m, a) -> m.getName().equals("getCount") ? (Object) (long) elements.size()
                        : elements.get(((Long) a[0]).intValue()));
        // getTextTableElements returns the table, and every other call returns the parameter name.
        MCDDbParameter dbParameter = fake(MCDDbParameter.class,
                (p, m, a) -> m.getName().equals("getTextTableElements") ? textTable : "Param_RoutiStatu");

        assertEquals("Correct Result", vendorSpecific.getTextTableElementOfDbParameterByCodedValueUint32(dbParameter, 0)
                .getLongName());
        assertEquals("Reserved", vendorSpecific.getTextTableElementOfDbParameterByCodedValueUint32(dbParameter, 0x40)
                .getLongName());
        assertNull(vendorSpecific.getTextTableElementOfDbParameterByCodedValueUint32(dbParameter, 0x80));
    }

    @Test
    public void suppressPositiveResponseSetsTheTopBitOfTheSubFunctionAndEntersThePdu() throws MCDException {
        // pdus[0] holds the current value of the PDU, and pdus[1] records the bytes that enterPDU
        // received.
        byte[][] pdus = new byte[][] { pdu(0x10, 0x02), null };
        MCDValue pduValue = fake(MCDValue.class, (p, m, a) -> {
            if (m.getName().equals("setBytefield")) {
                pdus[0] = (byte[]) a[0];
            }
            // Every call returns a copy, so the implementation changes the stored PDU only through
            // setBytefield.
            return pdus[0].clone();
        });
        MCDRequest request = fake(MCDRequest.class, (p, m, a) -> {
            if (m.getName().equals("enterPDU")) {
                pdus[1] = ((MCDValue) a[0]).getBytefield();
            }
            return pduValue;
        });
        // Every call on the service returns the same request, and every call on the request
        // returns the same PDU value.
        MCDService service = fake(MCDService.class, (p, m, a) -> request);

        vendorSpecific.setSuppressPositiveResponseUnchecked(service);

        // The subfunction 0x02 becomes 0x02 | 0x80 = 0x82. SID 0x10 is unchanged, and only the PDU
        // that was entered back is checked.
        assertArrayEquals(pdu(0x10, 0x82), pdus[1]);
    }
}
