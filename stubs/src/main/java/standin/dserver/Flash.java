// Stand-in for the D-server's flash database objects (asam.d.MCDDbFlashSession, MCDDbFlashDataBlock, MCDDbFlashSegment,
// MCDDbFlashSecurity, MCDDbFlashIdent, MCDDbSpecialDataGroup): the ODX flash data of a location; the binary data come from
// a file the user names.
package standin.dserver;

import asam.d.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;

/**
 * The flash model. StandinDatabase builds the sessions (blocks, segments, securities, own idents); the bytes of
 * every segment are those of the flash data file of the location, which RunJob reads from the file the user names
 * (--flash FILE). A checksum security holds the CRC-32 of its block's bytes (big-endian, 4 bytes). Sessions and blocks
 * may carry special data groups (SDGs): a caption short name and data elements (semantic information, content).
 */
public final class Flash {
    private Flash() { }

    /** The binary data of the flash sessions of a location: the user's file. */
    public static final class Data {
        String fileName = "";
        byte[] bytes;

        public void set(String fileName, byte[] bytes) { this.fileName = fileName; this.bytes = bytes.clone(); }

        byte[] bytes() throws MCDException {
            if (bytes == null) throw Errors.notFound("binary data of the flash session: no flash data file (RunJob --flash FILE)");
            return bytes;
        }
    }

    @SafeVarargs static <T> List<T> list(T... items) { return new ArrayList<T>(Arrays.asList(items)); }

    static Value value(int type, Object v) { Value r = new Value(type); r.v = v; return r; }

    static long crc32(byte[] b) { CRC32 c = new CRC32(); c.update(b, 0, b.length); return c.getValue(); }

    // ------------------------------------------------------------------ session
    public static final class Session implements MCDDbFlashSession {
        final String name, flashKey;
        final List<Block> blocks;
        final List<Security> securities = new ArrayList<Security>();
        final List<Sdg> sdgs = new ArrayList<Sdg>();

        Session(String name, String flashKey, List<Block> blocks) { this.name = name; this.flashKey = flashKey; this.blocks = blocks; }

        Session sdg(String caption, String... semanticContentPairs) { sdgs.add(new Sdg(caption, semanticContentPairs)); return this; }
        /** The address and length format identifiers of erase, download (and check memory): the FW-SIGNATURE of security "ALFID". */
        Session alfid(byte... alfids) { securities.add(new Security("ALFID", null, alfids)); return this; }
        Session sa2(byte[] program) { securities.add(new Security("SA2", null, program)); return this; }
        /** A checksum security (CRC-32 of the block's bytes) for each block. */
        Session checksums() { for (Block b : blocks) securities.add(new Security("CRC32", b, null)); return this; }
        /** A signature security (SIG_DSDG2) for each block whose FW-SIGNATURE is not in the database: it comes from an FDS signature file. */
        Session externalSignatures() { for (Block b : blocks) securities.add(new Security("SIG_DSDG2", b, null)); return this; }

        public String getShortName() { return name; }
        public String getLongName() { return name; }
        public String getFlashKey() { return flashKey; }
        public boolean isDownload() { return true; }
        /**
         * In this stub it has no return value and does nothing, whereas the MCD-3D API returns the
         * priority of the flash session.
         */
        public void getPriority() { }
        /**
         * This also has an empty body and gives nothing, whereas the D-server API returns the
         * session classes of the flash session.
         */
        public void getDbFlashSessionsClasses() { }
        /**
         * It always throws here, so no flash job can be reached from a session of this stub; a
         * D-server returns the flash job that the session references.
         */
        public MCDDbFlashJob getDbFlashJob(MCDDbLocation l) throws MCDException {
            throw Errors.notFound("flash job (DIAG-COMM-SNREF) of " + name);
        }
        public MCDDbSpecialDataGroups getDbSDGs() { return sdgs(sdgs); }
        /**
         * The expected idents are always an empty collection in this stub, whatever the database
         * holds.
         */
        public MCDDbFlashIdents getDbExpectedIdents() { return idents(new ArrayList<Ident>()); }
        public MCDDbFlashSecurities getDbSecurities() { return securities(securities); }
        public MCDDbFlashDataBlocks getDbDataBlocks() {
            return new MCDDbFlashDataBlocks() {
                public long getCount() { return blocks.size(); }
                public MCDDbFlashDataBlock getItemByIndex(long i) throws MCDException {
                    if (i < 0 || i >= blocks.size()) throw Errors.notFound("data block index " + i);
                    return blocks.get((int) i);
                }
            };
        }
        @Override public String toString() { return name; }
    }

    // ------------------------------------------------------------------ data block and its flash data
    public static final class Block implements MCDDbFlashDataBlock, MCDDbFlashData {
        final String name, type;
        final Data data;
        final List<Segment> segments = new ArrayList<Segment>();
        final List<Ident> ownIdents;
        final List<Sdg> sdgs = new ArrayList<Sdg>();

        /** A block of format 0x6B01 (binary), uncompressed and unencrypted, with one segment at the address. */
        Block(String name, String type, Data data, long address, Ident... ownIdents) {
            this.name = name; this.type = type; this.data = data; this.ownIdents = list(ownIdents);
            segments.add(new Segment(address, data));
        }

        Block sdg(String caption, String... semanticContentPairs) { sdgs.add(new Sdg(caption, semanticContentPairs)); return this; }

        public String getShortName() { return name; }
        public String getLongName() { return name; }
        public String getDataBlockType() { return type; }
        public MCDDbFlashData getDbFlashData() { return this; }
        /**
         * The filter collection is an anonymous object with no members of its own, so the stub has
         * no flash filters.
         */
        public MCDDbFlashFilters getDbFlashFilters() { return new MCDDbFlashFilters() { }; }
        /**
         * The securities here are always empty, because the stub keeps every security on the
         * session and none on a block.
         */
        public MCDDbFlashSecurities getDbSecurities() { return securities(new ArrayList<Security>()); }
        public MCDDbSpecialDataGroups getDbSDGs() { return sdgs(sdgs); }
        public MCDDbFlashIdents getDbOwnIdents() { return idents(ownIdents); }
        public MCDDbFlashSegments getDbFlashSegments() {
            return new MCDDbFlashSegments() {
                public long getCount() { return segments.size(); }
                public MCDDbFlashSegment getItemByIndex(long i) throws MCDException {
                    if (i < 0 || i >= segments.size()) throw Errors.notFound("segment index " + i);
                    return segments.get((int) i);
                }
            };
        }
        // MCDDbFlashData
        public String getDataFileName() { return data.fileName; }
        public int getDataFormat() { return 0x6B01; }
        public MCDValue getEncryptionCompressionMethod() { return value(3, new byte[] {0x00}); }
        @Override public String toString() { return name; }
    }

    // ------------------------------------------------------------------ segment
    public static final class Segment implements MCDDbFlashSegment {
        final long address;
        final Data data;

        Segment(long address, Data data) { this.address = address; this.data = data; }

        public long getSourceStartAddress() { return address; }
        public long getUncompressedSize() throws MCDException { return data.bytes().length; }
        public long getCompressedSize() throws MCDException { return data.bytes().length; }
        public byte[] getBinaryData() throws MCDException { return data.bytes().clone(); }
        /**
         * This does nothing in the stub; in a D-server it releases the iterator.
         */
        public void removeFlashSegmentIterator(MCDFlashSegmentIterator it) { }
        public MCDFlashSegmentIterator createFlashSegmentIterator(final long chunkSize) throws MCDException {
            if (chunkSize < 1) throw Errors.param("chunk size " + chunkSize);
            final byte[] b = getBinaryData();
            return new MCDFlashSegmentIterator() {
                int pos;
                public long getBinaryDataChunkSize() { return Math.min(chunkSize, b.length - pos); }
                public byte[] getFirstBinaryDataChunk() { pos = 0; return getNextBinaryDataChunk(); }
                public byte[] getNextBinaryDataChunk() {
                    int n = (int) Math.min(chunkSize, b.length - pos);
                    byte[] r = Arrays.copyOfRange(b, pos, pos + n);
                    pos += n;
                    return r;
                }
                public boolean hasNextBinaryDataChunk() { return pos < b.length; }
            };
        }
    }

    // ------------------------------------------------------------------ security
    public static final class Security implements MCDDbFlashSecurity {
        final String method;
        final Block block;        // the block a checksum is valid for
        final byte[] signature;   // FW-SIGNATURE (the SA2 program)

        Security(String method, Block block, byte[] signature) { this.method = method; this.block = block; this.signature = signature; }

        public MCDValue getSecurityMethod() { return value(1, method); }
        public MCDValue getValidity() throws MCDException {
            if (block == null) throw Errors.notFound("VALIDITY-FOR of security " + method);
            return value(1, block.name);
        }
        public MCDValue getFlashwareSignature() throws MCDException {
            if (signature == null) throw Errors.notPresent("FW-SIGNATURE of security " + method);
            return value(3, signature.clone());
        }
        public MCDValue getFlashwareChecksum() throws MCDException {
            if (block == null) throw Errors.notFound("FW-CHECKSUM of security " + method);
            long c = crc32(block.data.bytes());
            return value(3, new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
        }
    }

    // ------------------------------------------------------------------ own ident: expected value, read by a service's response parameter
    public static final class Ident implements MCDDbFlashIdent, MCDDbIdentDescription {
        final String name, expected, service, responseParameter;

        Ident(String name, String expected, String service, String responseParameter) {
            this.name = name; this.expected = expected; this.service = service; this.responseParameter = responseParameter;
        }

        public String getShortName() { return name; }
        public String getLongName() { return name; }
        public MCDValues getIdentValues() {
            return new MCDValues() {
                public long getCount() { return 1; }
                public MCDValue getItemByIndex(long i) throws MCDException {
                    if (i != 0) throw Errors.notFound("ident value index " + i);
                    return value(1, expected);
                }
            };
        }
        public MCDDbIdentDescription getReadDbIdentDescription() { return this; }
        public MCDDbDataPrimitive getDbDataPrimitive(MCDDbLocation l) throws MCDException {
            return ((Db.Location) l).service(service);
        }
        public MCDDbResponseParameter getDbResponseParameter(MCDDbLocation l) throws MCDException {
            for (Db.Param p : ((Db.Location) l).service(service).response)
                if (p.name.equals(responseParameter)) return p;
            throw Errors.notFound("response parameter " + responseParameter + " of " + service);
        }
    }

    // ------------------------------------------------------------------ special data group: caption and data elements (SI, content)
    public static final class Sdg implements MCDDbSpecialDataGroup, MCDDbSpecialDataGroupCaption {
        final String caption;
        final List<MCDDbSpecialDataElement> elements = new ArrayList<MCDDbSpecialDataElement>();

        Sdg(String caption, String... semanticContentPairs) {
            this.caption = caption;
            for (int i = 0; i < semanticContentPairs.length; i += 2) {
                final String si = semanticContentPairs[i], content = semanticContentPairs[i + 1];
                elements.add(new MCDDbSpecialDataElement() {
                    public String getSemanticInformation() { return si; }
                    public String getContent() { return content; }
                });
            }
        }

        public MCDDbSpecialDataGroupCaption getCaption() { return this; }
        public String getShortName() { return caption; }
        public long getCount() { return elements.size(); }
        public MCDDbSpecialData getItemByIndex(long i) throws MCDException {
            if (i < 0 || i >= elements.size()) throw Errors.notFound("SD index " + i + " of " + caption);
            return elements.get((int) i);
        }
    }

    // ------------------------------------------------------------------ collections
    static MCDDbSpecialDataGroups sdgs(final List<Sdg> l) {
        return new MCDDbSpecialDataGroups() {
            public long getCount() { return l.size(); }
            public MCDDbSpecialDataGroup getItemByIndex(long i) throws MCDException {
                if (i < 0 || i >= l.size()) throw Errors.notFound("SDG index " + i);
                return l.get((int) i);
            }
        };
    }

    static MCDDbFlashSecurities securities(final List<Security> l) {
        return new MCDDbFlashSecurities() {
            public long getCount() { return l.size(); }
            public MCDDbFlashSecurity getItemByIndex(long i) throws MCDException {
                if (i < 0 || i >= l.size()) throw Errors.notFound("security index " + i);
                return l.get((int) i);
            }
        };
    }

    static MCDDbFlashIdents idents(final List<Ident> l) {
        return new MCDDbFlashIdents() {
            public long getCount() { return l.size(); }
            public MCDDbFlashIdent getItemByIndex(long i) throws MCDException {
                if (i < 0 || i >= l.size()) throw Errors.notFound("ident index " + i);
                return l.get((int) i);
            }
        };
    }
}
