/*
 * Carries one sn string, set by the constructor and read back unchanged through getSn.
 */
package cn.lorvotra.app.events;

public class DeviceConnectedEvent {
    private String sn;

    public DeviceConnectedEvent(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }
}
