/*
 * Gives a random cooldown of one hour plus up to one more hour, from 3,600,000 to 7,199,999 ms.
 */
package app.login2;

import java.util.Random;
import java.util.concurrent.TimeUnit;

class LoginTimeouts {

    public static long randomLoginTimeout() {
        return TimeUnit.HOURS.toMillis(1) +
                new Random().nextInt((int) TimeUnit.HOURS.toMillis(1));
    }


}
