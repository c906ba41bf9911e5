/*
 * Stand-in for the clinic platform's backend (not its code), written from the app's calls: SMS codes. A 6-digit code
 * is made per mobile, kept until it is used, and written to the log; nothing is sent.
 */
package standin.server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class Sms {
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public synchronized String send(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("SMS code for " + mobile + ": " + code);
        return code;
    }

    /** True when code is the one made for mobile; the code is then used up. */
    public synchronized boolean use(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    /** The code last made for mobile and not yet used, or null (what the log shows, for in-process callers). */
    public synchronized String current(String mobile) {
        return codes.get(mobile);
    }
}
