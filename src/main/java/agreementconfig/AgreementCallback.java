package agreementconfig;

/**
 * The agreement dialog's own buttons: agree (true) or reject (false).
 */
public interface AgreementCallback {
    void onAgreementChoice(boolean agreed);
}
