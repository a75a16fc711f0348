// Stand-in for the AdMob SDK's AdRequest, which no registry here serves: a plain value.
package com.google.android.gms.ads;

public class AdRequest {
}
