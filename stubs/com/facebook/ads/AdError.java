// Stand-in for the Facebook Audience Network SDK: an ad error.
package com.facebook.ads;

public class AdError {
}
