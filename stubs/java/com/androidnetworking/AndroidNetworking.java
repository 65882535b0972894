// Stand-in for Fast Android Networking (com.amitshekhar.android), which is not served here:
// only the GET requests that the app makes.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {
    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }
}
