package component;

import android.os.Bundle;

import com.talberel.base.BaseFragment;
import com.talberel.passengerflowcomponent.fragment.DorreVioFrameFragment;

/**
 * Builds the passenger-flow pages: a frame of day/week/month/year pages for the mode its
 * arguments name ("KEY_FRAME_FRAGMENT_MODE": 0 channels, 1 rule).
 */
public class PassengerFlowComponentManager {
    private static final PassengerFlowComponentManager instance = new PassengerFlowComponentManager();

    public static PassengerFlowComponentManager getInstance() {
        return instance;
    }

    public BaseFragment createFrameFragment(Bundle bundle) {
        DorreVioFrameFragment fragment = new DorreVioFrameFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
