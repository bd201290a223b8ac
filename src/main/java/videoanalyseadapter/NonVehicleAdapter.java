/*
 * Turns non-vehicle captures into capture rows for the shared capture list adapter. The title is
 * the colour name and the type name, and the picture is the vehicle image.
 */
package videoanalyseadapter;

import android.content.Context;

import com.android.business.entity.vdoanalyse.VANonVehicleInfo;

/** The non-vehicle captures: colour and type, time, the vehicle's picture. */
public class NonVehicleAdapter extends CaptureAdapter<VANonVehicleInfo> {

    public NonVehicleAdapter(Context context) {
        super(context);
    }

    @Override
    protected String title(VANonVehicleInfo item) {
        // For example, colour "Red" and type "Bicycle" give "Red Bicycle".
        return item.carColorName + " " + item.carTypeName;
    }

    @Override
    protected long captureTime(VANonVehicleInfo item) {
        return item.captureTime;
    }

    @Override
    protected String picture(VANonVehicleInfo item) {
        return item.carImageUrl;
    }
}
