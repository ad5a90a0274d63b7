/*
 * Reuses the cup fragment's whole fetch and tab flow with only its three hooks changed: another
 * feed, another header name, and conTabla false, so the page count equals the number of phases.
 */
package com.valtedex.ligaboliviana;

import com.valtedex.utils.Util;

/**
 * Copa Sudamericana: one tab per phase listing its matches, and no standings tab.
 */
public class CopaSudamericanaActivity extends CopaLibertadoresActivity {

    @Override
    protected String url() {
        return Util.urlCopaSudamericana;
    }

    @Override
    protected String nombre() {
        return "Copa Sudamericana";
    }

    @Override
    protected boolean conTabla() {
        return false;
    }
}
