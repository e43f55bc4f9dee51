// Stand-in for RongCloud IM (io.rong, kit 2.x shape): the kit's context. The stand-in needs no set-up,
// so the instance always exists.
package io.rong.imkit;

public class RongContext {

    private static final RongContext INSTANCE = new RongContext();

    private RongContext() {
    }

    public static RongContext getInstance() {
        return INSTANCE;
    }
}
