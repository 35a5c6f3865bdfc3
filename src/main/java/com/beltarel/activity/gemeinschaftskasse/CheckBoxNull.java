/*
 * A check box for collective rows, fixed as unchecked and disabled, with a tooltip saying these
 * rows cannot be marked.
 */
package com.beltarel.activity.gemeinschaftskasse;

import com.beltarel.lib.ui.MagicInputCheckBox;

public class CheckBoxNull extends MagicInputCheckBox {

  public CheckBoxNull() {
    super();
    setSelected(false);
    setEnabled(false);
    setToolTipText("Sammelbuchungen können nicht markiert werden");
  }

}
