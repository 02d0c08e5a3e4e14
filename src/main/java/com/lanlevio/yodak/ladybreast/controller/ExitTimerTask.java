/*
 * Ends the whole process with exit status 0 when its timer fires.
 */
package com.lanlevio.yodak.ladybreast.controller;

import java.util.TimerTask;

final class ExitTimerTask extends TimerTask {
    @Override
    public void run() {
        System.exit(0);
    }
}
