/* Stand-in for the AndroidAutoSize library's ExternalAdaptManager (not served by any registry):
   records the activities excluded from adaptation. */
package me.jessyan.autosize.external;

import java.util.HashSet;
import java.util.Set;

public class ExternalAdaptManager {
    private final Set<String> cancelAdaptActivities = new HashSet<>();

    public synchronized ExternalAdaptManager addCancelAdaptOfActivity(Class<?> targetClass) {
        cancelAdaptActivities.add(targetClass.getCanonicalName());
        return this;
    }
}
