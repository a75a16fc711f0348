package rox.network.refresh.FragmentFol;

/**
 * One active subscription's details as read in DisplayMobileNetworks. Every field starts as an
 * empty string, so a fresh instance never holds null.
 */
public class SimData
{
    public String sim_operator_name="",sim_country_iso="",sim_serial_no="",sim_network_operator_code="";
    public String sim_network_type="",data_roaming="",sim_imei_1="",sim_imei_2="",sim_signal_strength="";
    public SimData()
    {
        sim_operator_name="";
        sim_country_iso="";
        sim_serial_no="";
        sim_network_operator_code="";
        sim_network_type="";
        data_roaming="";
        sim_imei_1="";
        sim_imei_2="";
        sim_signal_strength="";
    }
}
