/*
 * Declares an empty utility class with no fields or methods.
 */
package gogo.wps.utils;

public class VibrationUtils {
}
