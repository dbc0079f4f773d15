// Stand-in for the Google Mobile Ads SDK, which no registry here serves: there is no ad server,
// so every ad load fails. Only the members that the app calls.
package com.google.android.gms.ads;

public class AdError {
}
