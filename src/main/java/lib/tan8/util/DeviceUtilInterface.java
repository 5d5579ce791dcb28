/*
 * Declares one method that returns a device identifier as a string.
 */
package lib.tan8.util;

public interface DeviceUtilInterface {
	public String getDeviceId();
}
