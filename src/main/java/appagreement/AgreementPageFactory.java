package appagreement;

import androidx.fragment.app.DialogFragment;

import com.talberel.agreement.AgreementDialog;

import agreementconfig.AgreementCallback;

/**
 * The agreement page of this app: the agreement dialog.
 */
public class AgreementPageFactory {

    public static DialogFragment create(AgreementCallback callback, int agreementType) {
        return new AgreementDialog(callback, agreementType);
    }
}
