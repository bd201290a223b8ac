/*
 * Turns vehicle captures into capture rows for the shared capture list adapter. The title is
 * plate, colour and type, and the picture is the plate image.
 */
package videoanalyseadapter;

import android.content.Context;

import com.android.business.entity.vdoanalyse.VAVehicleInfo;

/** The vehicle captures: plate, colour and type, time, the plate picture. */
public class StateInfo extends CaptureAdapter<VAVehicleInfo> {

    public StateInfo(Context context) {
        super(context);
    }

    @Override
    protected String title(VAVehicleInfo item) {
        // For example, plate "A12345", colour "White" and type "Car" give "A12345 White Car".
        return item.plate + " " + item.carColorName + " " + item.carTypeName;
    }

    @Override
    protected long captureTime(VAVehicleInfo item) {
        return item.captureTime;
    }

    @Override
    protected String picture(VAVehicleInfo item) {
        return item.plateImageUrl;
    }
}
