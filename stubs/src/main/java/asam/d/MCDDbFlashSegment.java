// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDDbFlashSegment {

    MCDFlashSegmentIterator createFlashSegmentIterator(long p0) throws MCDException;

    byte[] getBinaryData() throws MCDException;

    long getCompressedSize() throws MCDException;

    long getSourceStartAddress() throws MCDException;

    long getUncompressedSize() throws MCDException;

    void removeFlashSegmentIterator(MCDFlashSegmentIterator p0) throws MCDException;
}
