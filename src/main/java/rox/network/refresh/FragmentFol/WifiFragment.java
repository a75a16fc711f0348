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
import android.widget.LinearLayout;
import android.widget.TextView;

import rox.network.refresh.MyUtils;
import rox.network.refresh.R;

/**
 * Shows the connected Wi-Fi's name, signal strength, link speed and IP address in four rows,
 * filled once when the view is created.
 */
public class WifiFragment extends Fragment {

    LinearLayout layssid,laywifisignal,laylinkspeed,layip;
    TextView tv_ssid_value,tv_wifi_signal_value,tv_link_speed_value,tv_ip_value;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wifi, container, false);
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tv_ssid_value=(TextView)view.findViewById(R.id.tv_ssid_value);
        tv_wifi_signal_value=(TextView)view.findViewById(R.id.tv_wifi_signal_value);
        tv_link_speed_value=(TextView)view.findViewById(R.id.tv_link_speed_value);
        tv_ip_value=(TextView)view.findViewById(R.id.tv_ip_value);

        layssid=(LinearLayout)view.findViewById(R.id.layssid);
        laywifisignal=(LinearLayout)view.findViewById(R.id.laywifisignal);
        laylinkspeed=(LinearLayout)view.findViewById(R.id.laylinkspeed);
        layip=(LinearLayout)view.findViewById(R.id.layip);

        LinearLayout.LayoutParams LLP_base_linear = MyUtils.getParamsL(getActivity(), 1020, 170);
        layssid.setLayoutParams(LLP_base_linear);
        laywifisignal.setLayoutParams(LLP_base_linear);
        laylinkspeed.setLayoutParams(LLP_base_linear);
        layip.setLayoutParams(LLP_base_linear);

        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        int ip = info.getIpAddress();
        tv_ssid_value.setText(Sim2Fragment.orDash(info.getSSID()));
        tv_wifi_signal_value.setText(info.getRssi() + " dBm");
        tv_link_speed_value.setText(info.getLinkSpeed() + " Mbps");
        tv_ip_value.setText(ip == 0 ? "-" : Formatter.formatIpAddress(ip));
    }
}
