package agreementflow;

/**
 * A screen that asked for the agreement: told whether the user accepted it.
 */
public interface AgreementCallback {
    void onAgreementResult(boolean accepted);
}
