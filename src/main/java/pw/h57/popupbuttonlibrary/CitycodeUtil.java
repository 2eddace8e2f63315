package pw.h57.popupbuttonlibrary;

/**
 * Holder type of the area pickers' unused citycodeUtil field; the pickers parse the codes
 * themselves.
 */
public class CitycodeUtil {
}
