/*
 * Reports the loader target as a fixed string: getCurrentTarget always returns "neoforge".
 */
package architectury_inject_cobblemoneditor_common_9897d00d347544b2b09e6470171ddae4_ee9e6960671310d5f87ee91fb68da5ef2f941da1d1a10af41538f28375144d03cobblemoneditorcommon122devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
