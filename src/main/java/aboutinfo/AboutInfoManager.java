package aboutinfo;

import android.content.Context;
import android.content.Intent;

import com.mm.dss.vims.R;
import com.talberel.agreement.AgreementActivity;
import com.talberel.settingcomponet.OpenSourceLicenseActivity;

/**
 * The pages the about screen opens besides the agreements.
 */
public class AboutInfoManager {
    private static final AboutInfoManager INSTANCE = new AboutInfoManager();

    public static AboutInfoManager getInstance() {
        return INSTANCE;
    }

    /** Opens the page of the app's versions and what each changed. */
    public void openVersionHistory(Context context) {
        AgreementActivity.openLocalAgreement(context, "file:///android_asset/www/version_history.html",
                context.getString(R.string.about_version_history));
    }

    /** Opens the open-source licence page. */
    public void openLicense(Context context) {
        context.startActivity(new Intent(context, OpenSourceLicenseActivity.class));
    }
}
