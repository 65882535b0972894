// Stand-in for Facebook Audience Network (not served here; no ad service is rebuilt): no ad ever loads or shows.
package com.facebook.ads;

public class AdError {
}
