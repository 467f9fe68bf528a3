// Stand-in for the Facebook Audience Network SDK's Ad (ad service, not available here).
package com.facebook.ads;

public interface Ad {
}
