/*
 * Fills a screen of details for the second active subscription. onCreateView inflates the shared
 * fragment_sim1 layout. onViewCreated sizes its rows, keeps the root view and then calls
 * DisplayMobileNetworks. That method checks the phone-state permission, reads subscription,
 * telephony and cell data into a new Sim2Data, and hands off to Sim2DetailsView. Sim2DetailsView
 * reads both sim_2_data and rootView, so both must be set before it runs. The static show helper
 * writes each value, and WifiFragment reuses it.
 */
package rox.network.refresh.FragmentFol;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Objects;

import rox.network.refresh.MyUtils;
import rox.network.refresh.R;

/**
 * Shows the details of the SIM in slot 2 in the eight rows of fragment_sim1, filled once when the
 * view is created.
 */
public class Sim2Fragment extends Fragment {
    /**
     * Kept from onViewCreated so that Sim2DetailsView can find the value TextViews after the data
     * has been read.
     */
    private View rootView;
    Sim2Data sim_2_data;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sim1, container, false);
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        int[] rows = {R.id.laysignalstrength, R.id.layoperator, R.id.layoperatorcode, R.id.laynetworktype, R.id.laycountry, R.id.layroaming};
        for (int row : rows) {
            // Widths and heights are in units of a 1080 x 1920 design and are scaled by
            // MyUtils.getParamsL; on a 720 x 1280 screen, 490 x 170 becomes 326 x 113 pixels.
            view.findViewById(row).setLayoutParams(MyUtils.getParamsL(getActivity(), 490, 170));
        }
        // The IMEI and serial rows get the full 1020-unit width instead of the 490 units of the
        // paired rows above.
        view.findViewById(R.id.layimei).setLayoutParams(MyUtils.getParamsL(getActivity(), 1020, 170));
        view.findViewById(R.id.layserial).setLayoutParams(MyUtils.getParamsL(getActivity(), 1020, 170));

        // Runs last, after rootView is set, because the display step reads it.
        DisplayMobileNetworks();
    }

    /**
     * Reads the second active subscription. With fewer than two, or without READ_PHONE_STATE, the
     * rows stay empty.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void DisplayMobileNetworks() {
        try {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            List<SubscriptionInfo> subsInfoList = SubscriptionManager.from(getContext()).getActiveSubscriptionInfoList();
            if (subsInfoList == null || subsInfoList.size() < 2) {
                return;
            }
            // Index 1 is the second entry, in the order the list is returned.
            SubscriptionInfo info = subsInfoList.get(1);
            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);

            this.sim_2_data = new Sim2Data();
            this.sim_2_data.sim_operator_name = info.getCarrierName().toString().trim();
            this.sim_2_data.sim_country_iso = info.getCountryIso().trim();
            this.sim_2_data.sim_serial_no = info.getIccId().trim();
            // As text from API 29, so an MNC's leading zeros stay.
            this.sim_2_data.sim_network_operator_code = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Objects.toString(info.getMccString(), "") + Objects.toString(info.getMncString(), "") : "" + info.getMcc() + info.getMnc();
            // The network type comes from getNetworkClass on a new, unattached Sim1Fragment, given
            // this fragment's context.
            this.sim_2_data.sim_network_type = new Sim1Fragment().getNetworkClass(getContext());
            // Any roaming value other than these two leaves data_roaming as Sim2Data set it.
            if (info.getDataRoaming() == SubscriptionManager.DATA_ROAMING_DISABLE) {
                this.sim_2_data.data_roaming = "OFF";
            } else if (info.getDataRoaming() == SubscriptionManager.DATA_ROAMING_ENABLE) {
                this.sim_2_data.data_roaming = "ON";
            }
            // Slot index 1 asks for the second slot's device ID; the MissingPermission suppression
            // relies on the READ_PHONE_STATE check at the top.
            this.sim_2_data.sim_imei = telephonyManager.getDeviceId(1);

            // The cells come in slot order, so SIM 2's is the second registered one.
            List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
            int registered = 0;
            for (int i = 0; cellInfoList != null && i < cellInfoList.size(); i++) {
                CellInfo cellInfo = cellInfoList.get(i);
                // Unregistered cells are skipped before the counter moves, because the ||
                // short-circuits. The first registered cell makes registered 1, and 1 < 2 skips
                // it. The second makes it 2 and falls through.
                if (!cellInfo.isRegistered() || ++registered < 2) {
                    continue;
                }
                if (cellInfo instanceof CellInfoWcdma) {
                    this.sim_2_data.sim_signal_strength = String.valueOf(((CellInfoWcdma) cellInfo).getCellSignalStrength().getDbm());
                } else if (cellInfo instanceof CellInfoGsm) {
                    this.sim_2_data.sim_signal_strength = String.valueOf(((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm());
                } else if (cellInfo instanceof CellInfoLte) {
                    this.sim_2_data.sim_signal_strength = String.valueOf(((CellInfoLte) cellInfo).getCellSignalStrength().getDbm());
                }
                // Stops at the second registered cell even when its type is none of the three,
                // which leaves the signal reading unset.
                break;
            }
            // Called only after every read has succeeded, so a failure part-way leaves all rows as
            // inflated rather than partly filled.
            Sim2DetailsView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every empty field is shown as "-", and a signal reading gets " Dbm".
     */
    private void Sim2DetailsView() {
        String sim_signal_strength = this.sim_2_data.sim_signal_strength;
        // "-85" becomes "-85 Dbm", while an empty reading passes "" so that show writes "-" rather
        // than a bare " Dbm".
        show(rootView, R.id.tv_signal_strength_value, sim_signal_strength.length() == 0 ? "" : sim_signal_strength + " Dbm");
        show(rootView, R.id.tv_imei_number_value, this.sim_2_data.sim_imei);
        show(rootView, R.id.tv_serial_number_value, this.sim_2_data.sim_serial_no);
        show(rootView, R.id.tv_operator_value, this.sim_2_data.sim_operator_name);
        show(rootView, R.id.tv_operator_code_value, this.sim_2_data.sim_network_operator_code);
        show(rootView, R.id.tv_network_type_value, this.sim_2_data.sim_network_type);
        // Upper-cased for display, so "in" shows as "IN".
        show(rootView, R.id.tv_country_iso_value, this.sim_2_data.sim_country_iso.toUpperCase());
        show(rootView, R.id.tv_data_roaming_value, this.sim_2_data.data_roaming);
    }

    /**
     * Static and package-visible so that WifiFragment can fill its own rows with the same
     * placeholder rule; the cast requires id to name a TextView under view.
     */
    static void show(View view, int id, String value) {
        ((TextView) view.findViewById(id)).setText(value == null || value.length() == 0 ? "-" : value);
    }
}
