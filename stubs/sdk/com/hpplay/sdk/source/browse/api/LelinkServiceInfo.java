/* Stand-in for the Lebo cast SDK's LelinkServiceInfo (not served by any registry): a found cast
   device; the stand-in never finds one. */
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
}
