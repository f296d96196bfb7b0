/*
 * Reports the platform this build targets: getCurrentTarget always returns the fixed string
 * "neoforge".
 */
package architectury_inject_dextrous_movement_common_83a5152f484c4e83b9eac764bd304ebf_1ccb173e3efd208c3206008ab48e9ad6c066fb86ffa43dcae7ebbcc24a3d5230dextrous_movementcommon1001211devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
