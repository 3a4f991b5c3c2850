/* Stand-in for the Lebo cast SDK's IConnectListener (not served by any registry): the app only
   declares a field of this type, and no device is ever connected. */
package com.hpplay.sdk.source.api;

public interface IConnectListener {
}
