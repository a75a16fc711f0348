/*
 * Holds one SIM's details as public strings, each starting as an empty string, so no field is null
 * until code assigns one.
 */
package rox.network.refresh.FragmentFol;

public class Sim1Data
{
    public String sim_imei="",sim_serial_no="",sim_operator_name="",sim_network_operator_code="";
    public String sim_network_type="",sim_country_iso="",data_roaming="",sim_signal_strength="";
    public Sim1Data()
    {
        sim_imei="";
        sim_serial_no="";
        sim_operator_name="";
        sim_network_operator_code="";
        sim_network_type="";
        sim_country_iso="";
        data_roaming="";
        sim_signal_strength="";
    }
}
