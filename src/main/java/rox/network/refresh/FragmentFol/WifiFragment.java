/*
 * Shows the current Wi-Fi connection's details, read once from WifiManager in onViewCreated and
 * written through Sim2Fragment.show, so any blank value appears as "-".
 */
package rox.network.refresh.FragmentFol;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import rox.network.refresh.MyUtils;
import rox.network.refresh.R;

/**
 * Shows the connected Wi-Fi's name, signal strength, link speed and IP address in four rows,
 * filled once when the view is created.
 */
public class WifiFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wifi, container, false);
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int[] rows = {R.id.layssid, R.id.laywifisignal, R.id.laylinkspeed, R.id.layip};
        for (int row : rows) {
            // All four rows take the full 1020-unit design width, scaled to the screen by
            // MyUtils.getParamsL.
            view.findViewById(row).setLayoutParams(MyUtils.getParamsL(getActivity(), 1020, 170));
        }

        // Taken from the application context rather than the activity's.
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        int ip = info.getIpAddress();
        Sim2Fragment.show(view, R.id.tv_ssid_value, info.getSSID());
        // The units are appended here, so these two rows are never blank: an RSSI of -60 shows as
        // "-60 dBm".
        Sim2Fragment.show(view, R.id.tv_wifi_signal_value, info.getRssi() + " dBm");
        Sim2Fragment.show(view, R.id.tv_link_speed_value, info.getLinkSpeed() + " Mbps");
        // An address of 0 means none is assigned and becomes "-" through show. Otherwise the int
        // is read low byte first, so 0x0100A8C0 shows as 192.168.0.1.
        Sim2Fragment.show(view, R.id.tv_ip_value, ip == 0 ? "" : Formatter.formatIpAddress(ip));
    }
}
