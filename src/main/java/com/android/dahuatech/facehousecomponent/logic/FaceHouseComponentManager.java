package com.android.dahuatech.facehousecomponent.logic;

import androidx.fragment.app.Fragment;

import com.android.dahuatech.facehousecomponent.check.db.FaceDBManagerFragment;

/**
 * The face component's pages that other modules show inside their own screens.
 */
public class FaceHouseComponentManager {

    private static class Instance {
        static FaceHouseComponentManager instance = new FaceHouseComponentManager();
    }

    public static FaceHouseComponentManager getInstance() {
        return Instance.instance;
    }

    /**
     * The face page a tab of another module shows: the face repositories.
     */
    public Fragment getFacePreviewFragment() {
        return new FaceDBManagerFragment();
    }
}
