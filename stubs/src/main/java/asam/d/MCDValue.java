// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDValue {

    void clear() throws MCDException;

    Object getAsciistring() throws MCDException;

    byte[] getBytefield() throws MCDException;

    int getDataType() throws MCDException;

    long getLength() throws MCDException;

    long getUint32() throws MCDException;

    String getValueAsString() throws MCDException;

    void setBitfield(byte[] p0) throws MCDException;

    void setBoolean(boolean p0) throws MCDException;

    void setBytefield(byte[] p0) throws MCDException;

    void setFloat32(float p0) throws MCDException;

    void setFloat64(double p0) throws MCDException;

    void setInt16(short p0) throws MCDException;

    void setInt32(int p0) throws MCDException;

    void setInt64(long p0) throws MCDException;

    void setInt8(byte p0) throws MCDException;

    void setUint16(int p0) throws MCDException;

    void setUint32(long p0) throws MCDException;

    void setUint64(java.math.BigInteger p0) throws MCDException;

    void setUint8(short p0) throws MCDException;

    void setUnicode2string(String p0) throws MCDException;

    void setValueAsString(String p0) throws MCDException;
}
