// Stand-in for the rensabex camera SDK (no registry serves it): its log switch.
package com.rensabex.logmanage;

public class LogManagerWD {
    public static int LOG_SWITCH = 0;
}
