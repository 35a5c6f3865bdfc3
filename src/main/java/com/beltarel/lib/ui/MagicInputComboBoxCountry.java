/*
 * Combo box listing European countries as a two-letter code plus German name, converting between a
 * code and the selected entry. getCountry returns the first two characters of the selection, and
 * setCountry selects the first entry whose text starts with the given code.
 */
package com.beltarel.lib.ui;

import javax.swing.DefaultComboBoxModel;

public class MagicInputComboBoxCountry extends MagicInputComboBox {

    private final String[] country = {
            "AT - Österreich",
            "BE - Belgien",
            "BG - Bulgarien",
            "CH - Schweiz",
            "CY - Zypern",
            "CZ - Tschechien",
            "DE - Deutschland",
            "DK - Dänemark",
            "EE - Estland",
            "ES - Spanien",
            "FI - Finnland",
            "FR - Frankreich",
            "GB - Vereinigtes Königreich",
            "GR - Griechenland",
            "HR - Kroatien",
            "HU - Ungarn",
            "IE - Irland",
            "IT - Italien",
            "LI - Liechtenstein",
            "LT - Litauen",
            "LU - Luxemburg",
            "LV - Lettland",
            "MT - Malta",
            "NL - Niederlande",
            "NO - Norwegen",
            "PL - Polen",
            "PT - Portugal",
            "RO - Rumänien",
            "SE - Schweden",
            "SI - Slowenien",
            "SK - Slowakei"
    };


    public MagicInputComboBoxCountry() {
        this.setModel( new DefaultComboBoxModel<String>(country) );
    }



    public String getCountry() {
        // Every entry begins with its two-letter code, so substring(0, 2) turns the selection "DE
        // - Deutschland" into "DE".
        return getSelectedItem().toString().substring(0, 2);
    }


    public void setCountry(String iso) {
        this.setSelectedIndex(getIndex(iso) );
    }


    /**
     * Prefix match on the whole entry text, case-sensitive: "DE" finds index 6, but "de" matches
     * nothing and, like null, which skips the loop, falls through to the return below.
     */
    private int getIndex(String search) {
        int i=0;

        if (search != null) {
            for (String items : country) {
                if (items.startsWith(search)) {
                    return i;
                }
                i++;
            }
        }

        // Ist die Suche erfolglos dann wird Deutschland (index=6) zurueckgeliefert.
        return 6;
    }

}
