/*
 * Holds the text fields of one SIM's details. Every field starts as an empty string, so display
 * code can test its length without a null check, and the constructor sets the same empty defaults
 * again.
 */
package rox.network.refresh.FragmentFol;

public class Sim2Data {
    public String sim_imei = "";
    public String sim_serial_no = "";
    public String sim_operator_name = "";
    public String sim_network_operator_code = "";
    public String sim_network_type = "";
    public String sim_country_iso = "";
    public String data_roaming = "";
    public String sim_signal_strength = "";

    public Sim2Data() {
        this.sim_imei = "";
        this.sim_serial_no = "";
        this.sim_operator_name = "";
        this.sim_network_operator_code = "";
        this.sim_network_type = "";
        this.sim_country_iso = "";
        this.data_roaming = "";
        this.sim_signal_strength = "";
    }
}
