package com.beltarel.lib.ui;

import com.beltarel.lib.interfaces.InterfaceEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

/**
 * MagicReg- ComboBox für die Auswahl des Landes auf Basis von ISO Codes.
 */
public class MagicRegCountry extends MagicInputComboBox {
	
	/**
	 * Must be registered before the first selection change, because every change calls click() on
	 * it.
	 */
	public InterfaceEvent callBackObjekt = null;
	public void regEventOnChange(InterfaceEvent callBackObj) {
		callBackObjekt = callBackObj;
	}
	
	
	/**
	 * Index 0 is the placeholder. Every other entry starts with its two-letter ISO code, and
	 * getCountry and getIndex rely on that.
	 */
	private final String[] country = { 
		  "  < Bitte Land auswählen >  "
		, "AT - Österreich"
		, "BE - Belgien"
		, "BG - Bulgarien"
		, "CH - Schweiz"
		, "CY - Zypern"
		, "CZ - Tschechien"
		, "DE - Deutschland"
		, "DK - Dänemark"
		, "EE - Estland"
		, "ES - Spanien"
		, "FI - Finnland"
		, "FR - Frankreich"
		, "GB - Vereinigtes Königreich"
		, "GR - Griechenland"
		, "HR - Kroatien"
		, "HU - Ungarn"
		, "IE - Irland"
		, "IT - Italien"
		, "LI - Liechtenstein"
		, "LT - Litauen"
		, "LU - Luxemburg"
		, "LV - Lettland"
		, "MT - Malta"
		, "NL - Niederlande"
		, "NO - Norwegen"
		, "PL - Polen"
		, "PT - Portugal"
		, "RO - Rumänien"
		, "SE - Schweden"
		, "SI - Slowenien"
		, "SK - Slowakei"
	};
	
	
	/**
	 * MagicReg- ComboBox für die Auswahl des Landes auf Basis von ISO Codes. 
	 */
	public MagicRegCountry() {
		this.setModel(new DefaultComboBoxModel<String>(country));
		this.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				callBackObjekt.click();
			}
		});
	}
	
	
	public String getCountry() {
		// Returns the first two characters: "AT - Österreich" gives "AT", and the placeholder
		// gives two spaces.
		return this.getSelectedItem().toString().substring(0,2);
	}
	
	
	public void setCountry(String iso) {
		this.setSelectedIndex(getIndex(iso));
	}
	
	/**
	 * Gibt den Index des Landes zurück oder Deutschland falls nicht gefunden.
	 * @param search ISO Code (DE, AT, CH)
	 * @return Index in Combobox
	 */
	private int getIndex(final String search) {
		int i=0;
		if( search!=null ) {
			for (String items : country) {
				if(items.startsWith(search)) {
					return i;
				}
				i++;
			}
		}
		// Falls back to index 7, "DE - Deutschland", when search is null or matches nothing. This
		// number must change if entries are inserted before DE.
		return 7;
	}
	
}
