/*
 * Entry screen with a start button that opens StartPage once the permissions listed in the
 * constructor pass MyUtils.checkPermission.
 */
package rox.network.refresh;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import rox.network.refresh.ActivityFol.StartPage;

public class MainActivity extends AppCompatActivity {

    Context cn = this;
    String[] permission;

    Button btnstart;

    /**
     * Fills the permission list before onCreate runs, because both onCreate and the start button
     * pass it to MyUtils.checkPermission.
     */
    public MainActivity() {
        this.permission = new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);

        init();
        click();
        // Checked once at launch with the result ignored; the start button checks again and opens
        // StartPage only when the check returns true.
        MyUtils.checkPermission(this.cn, this.permission);
    }

    void click() {
        this.btnstart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (MyUtils.checkPermission(MainActivity.this.cn, MainActivity.this.permission)) {
                    MainActivity.this.startActivity(new Intent(MainActivity.this.cn, StartPage.class));
                }
            }
        });
    }

    void init() {
        this.btnstart = (Button) findViewById(R.id.btnstart);

    }
}
