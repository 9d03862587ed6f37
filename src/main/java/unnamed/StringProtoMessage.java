/*
 * Protobuf-lite message with one string field, number 1, kept in value and defaulting to the empty
 * string. GeneratedMessageLite drives it through dynamicMethod. That method creates instances and
 * builders, merges from a stream, and hands out the shared immutable DEFAULT_INSTANCE and a lazily
 * built parser. An empty value counts as unset: it is neither sized nor written, so such a message
 * encodes to zero bytes.
 */
package unnamed;

import java.io.IOException;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class StringProtoMessage extends GeneratedMessageLite<StringProtoMessage, StringProtoMessage.ProtoMessageBuilder> implements MessageLiteOrBuilder {

    public static StringProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Starts from DEFAULT_INSTANCE and adds no setters of its own.
     */
    public static final class ProtoMessageBuilder extends GeneratedMessageLite.Builder<StringProtoMessage, StringProtoMessage.ProtoMessageBuilder>
            implements MessageLiteOrBuilder {
        public ProtoMessageBuilder() {
            super(DEFAULT_INSTANCE);
        }

    }

    /**
     * Built and made immutable in the static block, before the builder constructor or the parser
     * can read it.
     */
    public static final StringProtoMessage DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new StringProtoMessage();
        DEFAULT_INSTANCE.makeImmutable();
    }



    /**
     * Presence is judged by emptiness, so VISIT, getSerializedSize and writeTo all test isEmpty.
     */
    public String value = "";

    public String getValue() {
        return value;
    }



    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new StringProtoMessage();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new ProtoMessageBuilder();
            }
            // Merges other into this through the visitor, giving for each side whether its value
            // is non-empty.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                StringProtoMessage other = (StringProtoMessage) arg1;
                value = visitor.visitString(
                        !value.isEmpty(), value,
                        !other.value.isEmpty(), other.value);
                return this;
            }
            // Reads tags until tag 0, the end of input, or until skipField returns false. Tag 10
            // is field 1 with wire type 2 (length-delimited), since (1 << 3) | 2 = 10; other
            // fields are skipped.
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry =
                        (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                value = input.readString();
                                break;
                            }
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.setUnfinishedMessage(this);
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // Plain I/O errors are rewrapped as InvalidProtocolBufferException with
                        // this partly read message attached, then thrown inside a RuntimeException
                        // like parse errors.
                        InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e.getMessage());
                        exception.setUnfinishedMessage(this);
                        throw new RuntimeException(exception);
                    } finally {
                    }
                }
            }
            // MERGE_FROM_STREAM has no return and falls through into this case after its loop, so
            // it also returns DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            // Double-checked locking on the volatile PARSER. The unlocked read serves the usual
            // case, and the re-read inside the lock keeps two racing threads from each building a
            // parser.
            case GET_PARSER: {
                Parser<StringProtoMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (StringProtoMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser =
                                    new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
        }
        throw new UnsupportedOperationException();
    }

    /**
     * -1 in memoizedSerializedSize means not yet computed. Example: value "abc" gives 1 tag byte +
     * 1 length byte + 3 bytes = 5.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (!value.isEmpty()) {
            size += CodedOutputStream.computeStringSize(1, getValue());
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {


        if (!value.isEmpty()) {
            output.writeString(1, getValue());
        }
    }

    public static volatile Parser<StringProtoMessage> PARSER;



    public static Parser<StringProtoMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
