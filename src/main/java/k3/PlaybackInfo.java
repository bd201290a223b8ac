package k3;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import v5.AgreementPageFactory;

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
