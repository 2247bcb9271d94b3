/* Stand-in for the relative-time formatter the app uses under the obfuscated name com.github.a.a.b_2 (a "time ago"
 * formatter): hands on to the served PrettyTime (org.ocpsoft.prettytime.PrettyTime). a(Date) is format(Date). */
package com.github.a.a;

import org.ocpsoft.prettytime.PrettyTime;

import java.util.Date;

public class b_2 {
    private final PrettyTime prettyTime = new PrettyTime();

    // format(Date), e.g. "3 hours ago"
    public String a(Date date) {
        return prettyTime.format(date);
    }
}
