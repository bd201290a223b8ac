package agreementflow;

import android.content.Context;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.mm.dss.vims.R;
import com.talberel.agreement.AgreementActivity;

import appagreement.AgreementPageFactory;

/**
 * The user agreement: where its pages are, and the dialog that asks for it.
 */
public class PlaybackInfo {
    /** Builds the dialog that shows the agreement of the given type and reports the choice. */
    public interface AgreementPage {
        DialogFragment create(agreementconfig.AgreementCallback callback, int agreementType);
    }

    private static final PlaybackInfo INSTANCE = new PlaybackInfo();

    public final String licenseUrl = "file:///android_asset/agreement/license.html";
    public final String privacyUrl = "file:///android_asset/agreement/privacy.html";

    public static PlaybackInfo getInstance() {
        return INSTANCE;
    }

    /** Opens the service agreement (the software licence) page. */
    public void openServiceProtocol(Context context) {
        AgreementActivity.openLocalAgreement(context, licenseUrl, context.getString(R.string.software_license_agreement));
    }

    /** Opens the privacy agreement page. */
    public void openPrivacyProtocol(Context context) {
        AgreementActivity.openLocalAgreement(context, privacyUrl, context.getString(R.string.privacy_policy));
    }

    public void showAgreement(FragmentManager manager, final AgreementCallback callback, int agreementType,
                              AgreementPage page) {
        page.create(new agreementconfig.AgreementCallback() {
            @Override
            public void onAgreementChoice(boolean agreed) {
                callback.onAgreementResult(agreed);
            }
        }, agreementType).show(manager, "AgreementDialog");
    }

    /**
     * As showAgreement; on acceptance afterAgreed runs first, then the callback hears of it.
     */
    public void showAgreementDialog(FragmentManager manager, final AgreementCallback callback, int agreementType,
                                    final Runnable afterAgreed) {
        showAgreement(manager, new AgreementCallback() {
            @Override
            public void onAgreementResult(boolean accepted) {
                if (accepted) {
                    afterAgreed.run();
                }
                callback.onAgreementResult(accepted);
            }
        }, agreementType, AgreementPageFactory::create);
    }
}
