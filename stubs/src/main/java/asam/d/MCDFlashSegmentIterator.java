// Stand-in for the diagnostic server's job API (asam.d), written from this project's call sites.
package asam.d;

public interface MCDFlashSegmentIterator {

    long getBinaryDataChunkSize() throws MCDException;

    byte[] getFirstBinaryDataChunk() throws MCDException;

    byte[] getNextBinaryDataChunk() throws MCDException;

    boolean hasNextBinaryDataChunk() throws MCDException;
}
