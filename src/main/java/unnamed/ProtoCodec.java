package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;

/**
 * Writes and reads ProtoMessage in the protocol-buffer wire format.
 */
public class ProtoCodec {

    /** size must be msg.getSize(). */
    public static byte[] serialize(ProtoMessage msg, int size) {
        byte[] bytes = new byte[size];
        try {
            CodedOutputStream out = CodedOutputStream.newInstance(bytes);
            msg.writeTo(out);
            out.checkNoSpaceLeft();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return bytes;
    }

    /** Merges the fields in buf into msg; unknown fields are skipped. False for broken data. */
    public static boolean parse(ProtoMessage msg, byte[] buf, int offset, int length) {
        try {
            CodedInputStream in = CodedInputStream.newInstance(buf, offset, length);
            int tag;
            while ((tag = in.readTag()) != 0) {
                if (!msg.mergeField(in, tag) && !in.skipField(tag)) {
                    break;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
