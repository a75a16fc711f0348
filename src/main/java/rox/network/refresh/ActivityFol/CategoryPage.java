/*
 * Shows a menu of four feature tiles, each opening another screen: storage info, phone info,
 * refresh signal and signal info. onCreate sets fullscreen and inflates the layout, then calls
 * init, which looks up the views and sizes them through resize, and then click, which wires the
 * listeners. That order matters because both the sizes and the listeners are applied to fields
 * that init fills. Each tile has an image button and a surrounding layout, and a tap on the layout
 * is forwarded to its button so both open the same page.
 */
package rox.network.refresh.ActivityFol;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import rox.network.refresh.MyUtils;
import rox.network.refresh.R;

    public class CategoryPage extends AppCompatActivity {


        /**
         * Activity context used for the Intents and the MyUtils calls; the anonymous listeners
         * reach it as CategoryPage.this.cn.
         */
        Context cn = this;

        ImageView btnrefreshsignal;
        ImageView btnphoneinfo;
        RelativeLayout layphoneinfo;
        ImageView btnstorageinfo;
        RelativeLayout laystorageinfo;
        ImageView btnsignalinfo;
        RelativeLayout laysignalinfo;
        RelativeLayout layrefreshsignal;
        ImageView btnback;


        protected void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.category_page);


            init();
            click();

        }

        /**
         * Must run after init, otherwise every field used here is still null and
         * setOnClickListener throws a NullPointerException.
         */
        void click() {

            btnstorageinfo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CategoryPage.this.startActivity(new Intent(CategoryPage.this.cn, StorageInfoPage.class));
                }
            });

            btnphoneinfo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CategoryPage.this.startActivity(new Intent(CategoryPage.this.cn, PhoneInfoPage.class));
                }
            });

            btnrefreshsignal.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CategoryPage.this.startActivity(new Intent(CategoryPage.this.cn, RefreshSignalPage.class));
                }
            });

            btnsignalinfo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CategoryPage.this.startActivity(new Intent(CategoryPage.this.cn, SignalInfoPage.class));
                }
            });


            // performClick runs the button's own listener, so each tile's destination is defined
            // once, on its button, and the surrounding layout reuses it.
            layrefreshsignal.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CategoryPage.this.btnrefreshsignal.performClick();
                }
            });

            layphoneinfo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CategoryPage.this.btnphoneinfo.performClick();
                }
            });

            laystorageinfo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CategoryPage.this.btnstorageinfo.performClick();
                }
            });

            laysignalinfo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CategoryPage.this.btnsignalinfo.performClick();
                }
            });


            // The back arrow behaves like the system back key; onBackPressed is not overridden in
            // this class, so it finishes this screen and returns to the one that opened it.
            btnback.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onBackPressed();
                }
            });

        }


        /**
         * The refresh tile's layout is looked up as R.id.layrefresh, not layrefreshsignal, so the
         * XML must keep that id. The method ends by calling resize, which needs every field found
         * here to be set.
         */
        void init() {
            btnrefreshsignal = (ImageView) findViewById(R.id.btnrefreshsignal);
            btnphoneinfo = (ImageView) findViewById(R.id.btnphoneinfo);
            layphoneinfo = (RelativeLayout) findViewById(R.id.layphoneinfo);
            btnstorageinfo = (ImageView) findViewById(R.id.btnstorageinfo);
            laystorageinfo = (RelativeLayout) findViewById(R.id.laystorageinfo);
            btnsignalinfo = (ImageView) findViewById(R.id.btnsignalinfo);
            laysignalinfo = (RelativeLayout) findViewById(R.id.laysignalinfo);
            layrefreshsignal = (RelativeLayout) findViewById(R.id.layrefresh);
            btnback = (ImageView) findViewById(R.id.btnback);

            resize();
        }

        void resize() {
            // One LayoutParams object is shared by all four buttons, so they get the same size
            // from the value 196 and the same bottom-right alignment inside their RelativeLayout
            // tiles. Changing a rule on it later changes it for all four.
            RelativeLayout.LayoutParams pBtn = MyUtils.getParamsRSquare(cn, 196);
            pBtn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            pBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            btnrefreshsignal.setLayoutParams(pBtn);
            btnphoneinfo.setLayoutParams(pBtn);
            btnstorageinfo.setLayoutParams(pBtn);
            btnsignalinfo.setLayoutParams(pBtn);

            // The four tiles also share one params object, built from 948 and 420, while the back
            // button gets its own from 60 and 60.
            LinearLayout.LayoutParams pcan = MyUtils.getParamsL(cn, 948, 420);
            layrefreshsignal.setLayoutParams(pcan);
            layphoneinfo.setLayoutParams(pcan);
            laystorageinfo.setLayoutParams(pcan);
            laysignalinfo.setLayoutParams(pcan);

            LinearLayout.LayoutParams pbtnback = MyUtils.getParamsL(cn, 60, 60);
            btnback.setLayoutParams(pbtnback);

        }
    }
