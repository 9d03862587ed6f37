/*
 * Lookup table that turns each GeneratedMessageLite.MethodToInvoke constant's ordinal into a case
 * label from 1 to 8, so a switch can branch on those constants. Ordinals whose constants are not
 * listed keep the array's default of 0.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;

/** Maps the ordinals of the {@code GeneratedMessageLite.MethodToInvoke} constants to switch case labels. */
public class GeneratedSwitchMap {
    /**
     * Sized from values().length at class load, so every ordinal of the runtime enum has a slot;
     * e.g. with eight constants the array holds eight ints.
     */
    public static final int[] $SwitchMap$unnamed$f20$k = new int[GeneratedMessageLite.MethodToInvoke.values().length];

    static {
        // Each assignment sits in its own try so that a constant missing from the enum at runtime,
        // which raises NoSuchFieldError, skips only that one entry and the rest of the table still
        // loads.
        try {
            $SwitchMap$unnamed$f20$k[GeneratedMessageLite.MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$f20$k[GeneratedMessageLite.MethodToInvoke.IS_INITIALIZED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$f20$k[GeneratedMessageLite.MethodToInvoke.MAKE_IMMUTABLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$f20$k[GeneratedMessageLite.MethodToInvoke.NEW_BUILDER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$f20$k[GeneratedMessageLite.MethodToInvoke.VISIT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$f20$k[GeneratedMessageLite.MethodToInvoke.MERGE_FROM_STREAM.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$f20$k[GeneratedMessageLite.MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$f20$k[GeneratedMessageLite.MethodToInvoke.GET_PARSER.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }
}
