/* Stand-in for the Aliyun player SDK's InfoCode (not served by any registry): the info kinds the
   app reads. */
package com.aliyun.player.bean;

public enum InfoCode {
    CurrentPosition,
    BufferedPosition
}
