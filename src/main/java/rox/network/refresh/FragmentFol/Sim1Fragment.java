/*
 * Shows the details of one SIM card in a fragment. onCreateView inflates the layout, and
 * onViewCreated binds the text views, sizes the rows through MyUtils.getParamsL and then calls
 * DisplayMobileNetworks. DisplayMobileNetworks builds one SimData per active subscription in
 * array_network_operators and copies the first one into a Sim1Data in array_sim_1. It then appends
 * a record read from the default TelephonyManager, which is used only when no subscription was
 * listed. Sim1DetailsView writes the single array_sim_1 entry to the text views, so the text views
 * must be bound before DisplayMobileNetworks runs.
 */
package rox.network.refresh.FragmentFol;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import rox.network.refresh.MyUtils;
import rox.network.refresh.R;

public class Sim1Fragment extends Fragment {
    private View rootView;
    /**
     * The record being filled. It is replaced by a new SimData on every loop pass and again for
     * the default section, so after DisplayMobileNetworks it refers to the last record added.
     */
    SimData network_operators_data;
    Sim1Data sim_1_data;

    /**
     * Cleared at the start of DisplayMobileNetworks, then holds one SimData per active
     * subscription in list order, followed by the default-SIM record. Its size after that last
     * append decides whether the default record is displayed.
     */
    ArrayList<SimData> array_network_operators = new ArrayList<>();
    /**
     * Holds at most one Sim1Data, because it is cleared before each add; Sim1DetailsView reads
     * only index 0.
     */
    ArrayList<Sim1Data> array_sim_1 = new ArrayList<>();

    LinearLayout laysignalstrength,layimei,layserial,layoperator,laycountry,laynetworktype,layoperatorcode,layroaming;
    TextView tv_signal_strength_value,tv_imei_number_value,tv_serial_number_value,tv_operator_value,tv_operator_code_value,tv_network_type_value,tv_country_iso_value,tv_data_roaming_value;

    public Sim1Fragment() {
        Log.d("Hello", "Hello");
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getArguments();
    }

    /**
     * Attaches an empty Bundle, so getArguments in onCreate and onViewCreated returns that bundle
     * rather than null for instances made here.
     */
    public static Sim1Fragment newInstance() {
        Sim1Fragment sim1Fragment = new Sim1Fragment();
        sim1Fragment.setArguments(new Bundle());
        return sim1Fragment;
    }

    public void onResume() {
        try {
            super.onResume();
        } catch (Exception e) {
            e.toString();
        }
    }



    @TargetApi(Build.VERSION_CODES.P)
    @SuppressLint({"MissingPermission", "HardwareIds", "SetTextI18n"})
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These lookups need the view inflated from fragment_sim1 by onCreateView; an id missing
        // from that layout gives null here, and the later setText on it would throw.
        tv_signal_strength_value=(TextView)view.findViewById(R.id.tv_signal_strength_value);
        tv_imei_number_value=(TextView)view.findViewById(R.id.tv_imei_number_value);
        tv_serial_number_value=(TextView)view.findViewById(R.id.tv_serial_number_value);
        tv_operator_value=(TextView)view.findViewById(R.id.tv_operator_value);
        tv_operator_code_value=(TextView)view.findViewById(R.id.tv_operator_code_value);
        tv_network_type_value=(TextView)view.findViewById(R.id.tv_network_type_value);
        tv_country_iso_value=(TextView)view.findViewById(R.id.tv_country_iso_value);
        tv_data_roaming_value=(TextView)view.findViewById(R.id.tv_data_roaming_value);
        //Linear

        layoperator=(LinearLayout)view.findViewById(R.id.layoperator);
        laycountry=(LinearLayout)view.findViewById(R.id.laycountry);
        laynetworktype=(LinearLayout)view.findViewById(R.id.laynetworktype);
        layoperatorcode=(LinearLayout)view.findViewById(R.id.layoperatorcode);
        laysignalstrength=(LinearLayout)view.findViewById(R.id.laysignalstrength);
        layroaming=(LinearLayout)view.findViewById(R.id.layroaming);
        layimei=(LinearLayout)view.findViewById(R.id.layimei);
        layserial=(LinearLayout)view.findViewById(R.id.layserial);

        // One LayoutParams instance is shared by all six rows, so a later change to it would
        // affect every one of them; the IMEI and serial rows get a separate instance built from
        // 1020 and 170.
        LinearLayout.LayoutParams LLP_base_linear = MyUtils.getParamsL(getActivity(), 490, 170);
        layoperator.setLayoutParams(LLP_base_linear);
        laycountry.setLayoutParams(LLP_base_linear);
        laynetworktype.setLayoutParams(LLP_base_linear);
        layoperatorcode.setLayoutParams(LLP_base_linear);
        laysignalstrength.setLayoutParams(LLP_base_linear);
        layroaming.setLayoutParams(LLP_base_linear);

        LinearLayout.LayoutParams LLP_base_linear1 = MyUtils.getParamsL(getActivity(), 1020, 170);
        layimei.setLayoutParams(LLP_base_linear1);
        layserial.setLayoutParams(LLP_base_linear1);

        // DisplayMobileNetworks must stay after the findViewById calls, because it ends in
        // Sim1DetailsView, which writes to these text views.
        Update(getArguments());
        DisplayMobileNetworks();
    }

    @SuppressLint("WrongConstant")
    public String getNetworkClass(Context context) {
        switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "Unknown";
            default:
                return "Unknown";
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void DisplayMobileNetworks() {
        this.array_network_operators.clear();
        String sim_operator_name;
        String sim_country_iso;
        String sim_serial_no;
        String sim_network_operator_code;
        // Fallback for the default section, used only when the secure setting holds a value other
        // than 0 or 1.
        String data_roaming ="OFF";
        try {
            // Below API 22 or without the permission, this block is skipped and only the
            // default-SIM section runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                List<SubscriptionInfo> subsInfoList = SubscriptionManager.from(this.getContext()).getActiveSubscriptionInfoList();
                // Declared outside the loop, so a getDataRoaming value matching neither constant
                // keeps the previous subscription's status, or "OFF" on the first pass.
                String data_roaming1 = "OFF";
                // Declared outside the loop so that, after it, it still holds the slot-0 IMEI for
                // the SIM 1 record.
                String sim_imei_1="";
                // A null subscription list gives zero passes, leaving array_network_operators
                // empty.
                for (int i = 0; subsInfoList != null && i < subsInfoList.size(); i++) {
                    sim_operator_name = subsInfoList.get(i).getCarrierName().toString().trim();
                    sim_country_iso = subsInfoList.get(i).getCountryIso().trim();
                    sim_serial_no = subsInfoList.get(i).getIccId().trim();
                    // Read as text from API 29, so an MNC's leading zeros stay: MCC 404 with MNC
                    // "05" gives "40405". Before that only the ints exist, and the zeros are lost.
                    sim_network_operator_code = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Objects.toString(subsInfoList.get(i).getMccString(), "") + Objects.toString(subsInfoList.get(i).getMncString(), "") : "" + subsInfoList.get(i).getMcc() + subsInfoList.get(i).getMnc();
                    int data_roaming_type = subsInfoList.get(i).getDataRoaming();
                    String sim_number="";
                    if (subsInfoList.get(i).getNumber() != null && subsInfoList.get(i).getNumber().trim().length() > 0) {
                        sim_number = subsInfoList.get(i).getNumber().trim();
                    }
                    if (data_roaming_type == SubscriptionManager.DATA_ROAMING_DISABLE) {
                        data_roaming1 = "OFF";
                    } else if (data_roaming_type == SubscriptionManager.DATA_ROAMING_ENABLE) {
                        data_roaming1 = "ON";
                    }
                    TelephonyManager telephonyManager1 = (TelephonyManager) this.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                    // Reads slots 0 and 1 whatever i is, so every subscription record carries the
                    // same two IMEIs.
                    sim_imei_1 = telephonyManager1.getDeviceId(0).trim();
                    // Null on a single-SIM phone, which has no slot 1.
                    String sim_imei_2 = telephonyManager1.getDeviceId(1) == null ? "" : telephonyManager1.getDeviceId(1).trim();
                    String sim_network_type = this.getNetworkClass(getContext());
                    String signalStrength1="";
                    List<CellInfo> cellInfoList = telephonyManager1.getAllCellInfo();
                    // Pairs cell entry i with subscription i, and only when the list has that many
                    // entries and that entry is registered. Otherwise, or for a cell type other
                    // than WCDMA, GSM or LTE, the strength stays empty and is later shown as "-".
                    if (cellInfoList != null && i < cellInfoList.size() && cellInfoList.get(i).isRegistered()) {
                        if (cellInfoList.get(i) instanceof CellInfoWcdma) {
                            // The dBm value becomes plain text, for example -85 gives "-85", and
                            // Sim1DetailsView later turns it into "-85 Dbm".
                            signalStrength1 =String.valueOf(((CellInfoWcdma)telephonyManager1.getAllCellInfo().get(i)).getCellSignalStrength().getDbm());
                        } else if (cellInfoList.get(i) instanceof CellInfoGsm) {
                            signalStrength1 =String.valueOf(((CellInfoGsm)telephonyManager1.getAllCellInfo().get(i)).getCellSignalStrength().getDbm());
                        } else if (cellInfoList.get(i) instanceof CellInfoLte) {
                           signalStrength1 =String.valueOf(((CellInfoLte)telephonyManager1.getAllCellInfo().get(i)).getCellSignalStrength().getDbm());
                        }
                    }
                    // A new object on each pass keeps list entries from sharing one record.
                    this.network_operators_data  = new SimData();
                    this.network_operators_data .sim_operator_name = sim_operator_name;
                    this.network_operators_data .sim_country_iso = sim_country_iso;
                    this.network_operators_data .sim_serial_no = sim_serial_no;
                    this.network_operators_data .sim_network_operator_code = sim_network_operator_code;
                    this.network_operators_data .sim_network_type = sim_network_type;

                    this.network_operators_data .data_roaming = data_roaming1;
                    this.network_operators_data .sim_imei_1 = sim_imei_1;
                    this.network_operators_data .sim_imei_2 = sim_imei_2;
                    this.network_operators_data .sim_signal_strength = signalStrength1;

                    this.array_network_operators.add(this.network_operators_data);

                }

                // SIM 1 is the first active subscription, whatever their count. With none, this
                // branch shows nothing and the default-SIM section below fills the view.
                if (this.array_network_operators.size() >= 1) {
                    this.array_sim_1.clear();
                    this.sim_1_data = new Sim1Data();
                    this.sim_1_data.sim_operator_name = this.array_network_operators.get(0).sim_operator_name;
                    this.sim_1_data.sim_country_iso = this.array_network_operators.get(0).sim_country_iso;
                    this.sim_1_data.sim_serial_no = this.array_network_operators.get(0).sim_serial_no;
                    this.sim_1_data.sim_network_operator_code = this.array_network_operators.get(0).sim_network_operator_code;
                    this.sim_1_data.sim_network_type = this.array_network_operators.get(0).sim_network_type;
                    this.sim_1_data.data_roaming = this.array_network_operators.get(0).data_roaming;
                    // Same value as the first entry's sim_imei_1, because every entry received the
                    // slot-0 IMEI.
                    this.sim_1_data.sim_imei = sim_imei_1;
                    this.sim_1_data.sim_signal_strength =this.array_network_operators.get(0).sim_signal_strength.trim();
                    this.array_sim_1.add(this.sim_1_data);
                    Sim1DetailsView();
                }
            }
            // Default SIM details from TelephonyManager
            String data_roaming_status;
            // This section runs even when the subscription block has already filled the view; its
            // record is shown only if that block added nothing.
            TelephonyManager telephonyManager = (TelephonyManager) this.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            sim_operator_name = telephonyManager.getSimOperatorName().trim();
            sim_country_iso = telephonyManager.getSimCountryIso().trim();
            // A null serial becomes "" and is shown as "-".
            sim_serial_no = telephonyManager.getSimSerialNumber() == null ? "" : telephonyManager.getSimSerialNumber().trim();
            sim_network_operator_code = telephonyManager.getNetworkOperator().trim();
            // getInt without a default throws SettingNotFoundException when the setting is absent.
            // The outer catch then skips the rest of this section, leaving any earlier
            // subscription display in place.
            int data_roaming_type = Settings.Secure.getInt(getContext().getContentResolver(), "data_roaming");
            String sim_imei = telephonyManager.getDeviceId().trim();
            String mobile_number="";
            String sim_network_type = this.getNetworkClass(getContext());
            String signalStrength ="";
            List<CellInfo> cellInfoList = telephonyManager.getAllCellInfo();
            // Only the first cell entry is considered for the default SIM.
            if (cellInfoList != null && cellInfoList.size() > 0 && cellInfoList.get(0).isRegistered()) {
                if (cellInfoList.get(0) instanceof CellInfoWcdma) {
                    signalStrength =String.valueOf(((CellInfoWcdma)telephonyManager.getAllCellInfo().get(0)).getCellSignalStrength().getDbm());
                } else if (cellInfoList.get(0) instanceof CellInfoGsm) {
                    signalStrength =String.valueOf(((CellInfoGsm)telephonyManager.getAllCellInfo().get(0)).getCellSignalStrength().getDbm());
                } else if (cellInfoList.get(0) instanceof CellInfoLte) {
                    signalStrength =String.valueOf(((CellInfoLte)telephonyManager.getAllCellInfo().get(0)).getCellSignalStrength().getDbm());
                }
            }
            if (telephonyManager.getLine1Number() != null && telephonyManager.getLine1Number().trim().length() > 0) {
                mobile_number = telephonyManager.getLine1Number();
            }
            // 0 gives "OFF" and 1 gives "ON"; any other value takes the "OFF" fallback.
            if (data_roaming_type == 0) {
                data_roaming_status = "OFF";
            } else if (data_roaming_type == 1) {
                data_roaming_status = "ON";
            } else {
                data_roaming_status = data_roaming;
            }
            this.network_operators_data  = new SimData();
            this.network_operators_data .sim_operator_name = sim_operator_name;
            this.network_operators_data .sim_country_iso = sim_country_iso;
            this.network_operators_data .sim_serial_no = sim_serial_no;
            this.network_operators_data .sim_network_operator_code = sim_network_operator_code;
            this.network_operators_data .sim_network_type = sim_network_type;
            this.network_operators_data .data_roaming = data_roaming_status;
            this.network_operators_data .sim_imei_1 = sim_imei;
            this.network_operators_data .sim_imei_2 = "";
            this.network_operators_data .sim_signal_strength = signalStrength;

            this.array_network_operators.add(this.network_operators_data);
            // After the append, a size of 1 means the loop added nothing, so the default record at
            // index 0 is shown. With two subscriptions the size is 3, and the SIM 1 display from
            // the first entry stays.
            if (this.array_network_operators.size() <= 1) {
                this.array_sim_1.clear();
                this.sim_1_data = new Sim1Data();
                this.sim_1_data.sim_operator_name = this.array_network_operators.get(0).sim_operator_name;
                this.sim_1_data.sim_country_iso = this.array_network_operators.get(0).sim_country_iso;
                this.sim_1_data.sim_serial_no = this.array_network_operators.get(0).sim_serial_no;
                this.sim_1_data.sim_network_operator_code = this.array_network_operators.get(0).sim_network_operator_code;
                this.sim_1_data.sim_network_type = this.array_network_operators.get(0).sim_network_type;
                this.sim_1_data.data_roaming = this.array_network_operators.get(0).data_roaming;
                this.sim_1_data.sim_imei = sim_imei;

                this.sim_1_data.sim_signal_strength =this.array_network_operators.get(0).sim_signal_strength.trim();
                this.array_sim_1.add(this.sim_1_data);
                Sim1DetailsView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Formats the single array_sim_1 entry for display: an empty field becomes "-", a non-empty
     * signal strength gets " Dbm" appended, and the country code is upper-cased.
     */
    private void Sim1DetailsView() {

        if (this.array_sim_1.size() > 0) {
            CharSequence sim_signal_strength = this.array_sim_1.get(0).sim_signal_strength;
            CharSequence sim_imei = this.array_sim_1.get(0).sim_imei;
            CharSequence sim_serial_no = this.array_sim_1.get(0).sim_serial_no;
            CharSequence sim_operator_name = this.array_sim_1.get(0).sim_operator_name;
            CharSequence sim_network_operator_code = this.array_sim_1.get(0).sim_network_operator_code;
            CharSequence sim_network_type = this.array_sim_1.get(0).sim_network_type;

            // Upper-casing runs before the empty check, so "in" shows as "IN" and an empty code
            // still becomes "-".
            CharSequence sim_country_iso = this.array_sim_1.get(0).sim_country_iso.toUpperCase();
            CharSequence data_roaming = this.array_sim_1.get(0).data_roaming;

            // For example, "" shows "-" and "-85" shows "-85 Dbm".
            if ( sim_signal_strength.length()==0)
            {
               sim_signal_strength="-";
            }
            else {
                sim_signal_strength=sim_signal_strength + " Dbm";
            }
            if (sim_imei.length() == 0) {
                sim_imei = "-";
            }
            if (sim_serial_no.length() == 0) {
                sim_serial_no = "-";
            }

            if (sim_operator_name.length() == 0) {
                sim_operator_name = "-";
            }
            if (sim_network_operator_code.length() == 0) {
                sim_network_operator_code = "-";
            }
            if (sim_network_type.length() == 0) {
                sim_network_type = "-";
            }
            if (sim_country_iso.length() == 0) {
                sim_country_iso = "-";
            }

            if (data_roaming.length() == 0) {
                data_roaming = "-";
            }

            // Logs the formatted strength at error level, including the "-" placeholder.
            Log.e("sim_signal_strength", "" + sim_signal_strength);
            tv_signal_strength_value.setText(sim_signal_strength) ;

            tv_imei_number_value.setText(sim_imei) ;

            tv_serial_number_value.setText(sim_serial_no) ;

            tv_operator_value.setText(sim_operator_name) ;

            tv_operator_code_value.setText(sim_network_operator_code) ;

            tv_network_type_value.setText(sim_network_type) ;

            tv_country_iso_value.setText(sim_country_iso) ;

            tv_data_roaming_value.setText(data_roaming) ;


        }
    }


    /**
     * If inflation throws, the exception is printed and rootView keeps its earlier value, which is
     * null on the first call, and that value is returned.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_sim1, container, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }
    public void Update(Bundle newArguments) {

    }
}
