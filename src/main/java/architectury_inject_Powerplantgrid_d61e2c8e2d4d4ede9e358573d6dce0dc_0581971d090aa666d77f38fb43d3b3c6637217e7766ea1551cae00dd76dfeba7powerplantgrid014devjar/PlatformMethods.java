/*
 * Reports the build's platform target as a fixed string, with no runtime detection.
 */
package architectury_inject_Powerplantgrid_d61e2c8e2d4d4ede9e358573d6dce0dc_0581971d090aa666d77f38fb43d3b3c6637217e7766ea1551cae00dd76dfeba7powerplantgrid014devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        // Constant result, so every call returns the same non-null value.
        return "neoforge";
    }
}
