/*
 * A bottom multi-select dialog item that also carries an AlarmDealwithType, stored through its one
 * setter.
 */
package alarm;

import com.android.business.entity.AlarmDealwithType;
import com.talberel.ui.dialog.BottomMutilSelectDialog;

public class AlarmDealwithFilterItem extends BottomMutilSelectDialog.SelectItem {
    private AlarmDealwithType dealwithType;

    public void setDealwithType(AlarmDealwithType dealwithType) {
        this.dealwithType = dealwithType;
    }
}
