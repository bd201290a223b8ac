/*
 * Supplies CaptureAdapter with the title, the capture time and the picture of each VAHumanInfo.
 */
package adapter;

import android.content.Context;

import com.android.business.entity.vdoanalyse.VAHumanInfo;

import videoanalysedata.DictionaryCache;
import videoanalyseadapter.CaptureAdapter;

/** The people captures: gender, coat and trousers colours, time, the person's picture. */
public class PeopleAdapter extends CaptureAdapter<VAHumanInfo> {

    public PeopleAdapter(Context context) {
        super(context);
    }

    @Override
    protected String title(VAHumanInfo item) {
        // The gender code is looked up as a string key: with "1" mapped to a name, gender 1 puts
        // that name and a space before the colours, and an unmapped code adds no prefix.
        String gender = DictionaryCache.getInstance().getGenderNameMap().get(String.valueOf(item.gender));
        return (gender == null ? "" : gender + " ") + item.coatColorName + " / " + item.trousersColorName;
    }

    @Override
    protected long captureTime(VAHumanInfo item) {
        return item.captureTime;
    }

    @Override
    protected String picture(VAHumanInfo item) {
        return item.humanImageUrl;
    }
}
