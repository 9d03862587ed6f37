/*
 * Three message types read themselves from protocol-buffer wire data field by field, and the
 * header and string list also compute their size and write themselves back. ProtoCodec.parse reads
 * each tag and offers it to mergeField, and skips the field when mergeField returns false.
 * ProtoCodec.serialize needs getSize first, since it allocates exactly that many bytes and fails
 * if any are left over. The header nests its string list as one length-delimited field, so writing
 * it serializes the list to bytes first.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The protocol-buffer messages of the rule database: its header (a list of strings), a rule
 * record and an int value. Each reads its own fields; the header and its string list also write
 * theirs. ProtoCodec runs them.
 */
public class ProtoMessage {
    /** Field 1. */
    public StringList strings;

    public int getSize() {
        // Size of the nested list as a byte field: tag, length prefix and body. For one string
        // "ab" the list is 1+1+2 = 4 bytes, so the header is 1+1+4 = 6. A null list gives 0, which
        // matches writeTo writing nothing.
        return strings == null ? 0 : CodedOutputStream.computeByteArraySize(1, ProtoCodec.serialize(strings, strings.getSize()));
    }

    public void writeTo(CodedOutputStream out) throws IOException {
        if (strings != null) {
            out.writeByteArray(1, ProtoCodec.serialize(strings, strings.getSize()));
        }
    }

    /** Reads one field of tag; false leaves it to be skipped. */
    public boolean mergeField(CodedInputStream in, int tag) throws IOException {
        // A tag packs the field number above three wire-type bits, so 1 << 3 | 2 is 10: field 1,
        // length-delimited.
        if (tag == (1 << 3 | 2)) {
            byte[] bytes = in.readByteArray();
            // A fresh list replaces any earlier one, so when field 1 appears twice only the last
            // copy's strings remain.
            strings = new StringList();
            ProtoCodec.parse(strings, bytes, 0, bytes.length);
            return true;
        }
        return false;
    }

    /** Repeated string, field 1. */
    public static class StringList extends ProtoMessage {
        public final List<String> values = new ArrayList<String>();

        @Override
        public int getSize() {
            int size = 0;
            for (String value : values) {
                size += CodedOutputStream.computeStringSize(1, value);
            }
            return size;
        }

        @Override
        public void writeTo(CodedOutputStream out) throws IOException {
            for (String value : values) {
                out.writeString(1, value);
            }
        }

        @Override
        public boolean mergeField(CodedInputStream in, int tag) throws IOException {
            if (tag == (1 << 3 | 2)) {
                // Each occurrence appends, so the order of the strings and any duplicates are
                // kept.
                values.add(in.readString());
                return true;
            }
            return false;
        }
    }

    /** int32, field 1. */
    public static class IntValue extends ProtoMessage {
        public int value;

        @Override
        public boolean mergeField(CodedInputStream in, int tag) throws IOException {
            // Wire type 0 is varint, so this tag is 8.
            if (tag == (1 << 3)) {
                value = in.readInt32();
                return true;
            }
            return false;
        }
    }

    /**
     * A rule of the special scan (JunkScanTask.ScanRule): data name 1, type 2, sub path 3, file
     * name 4, suffix 5, category 6.
     */
    public static class Record extends ProtoMessage {
        /**
         * Strings start empty rather than null, so a field absent from the data reaches the rule
         * as an empty string.
         */
        public String dataName = "";
        public int type;
        public String subPath = "";
        public String fileName = "";
        public String suffix = "";
        public String category = "";

        @Override
        public boolean mergeField(CodedInputStream in, int tag) throws IOException {
            switch (tag) {
                case 1 << 3 | 2:
                    dataName = in.readString();
                    return true;
                case 2 << 3:
                    type = in.readInt32();
                    return true;
                case 3 << 3 | 2:
                    subPath = in.readString();
                    return true;
                case 4 << 3 | 2:
                    fileName = in.readString();
                    return true;
                case 5 << 3 | 2:
                    suffix = in.readString();
                    return true;
                case 6 << 3 | 2:
                    category = in.readString();
                    return true;
                default:
                    // Unknown tags return false, so ProtoCodec.parse skips them and keeps reading.
                    return false;
            }
        }

        public JunkScanTask.ScanRule toRule() {
            JunkScanTask.ScanRule rule = new JunkScanTask.ScanRule();
            rule.dataName = dataName;
            rule.type = type;
            rule.subPath = subPath;
            rule.fileName = fileName;
            rule.suffix = suffix;
            rule.category = category;
            return rule;
        }
    }
}
