/*
 * A bottom multi-select dialog item that carries one integer value with a getter and setter.
 */
package alarm;

import com.talberel.ui.dialog.BottomMutilSelectDialog;

public class AlarmIntFilterItem extends BottomMutilSelectDialog.SelectItem {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
